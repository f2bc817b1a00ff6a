/*
 * Does the upload work off the UI thread: copies the rendered video into the upload folder,
 * uploads the copy and reports the outcome to a handler. Retryable failures are tried again up to
 * five attempts, while any other caught exception ends the run at once. The result travels in one
 * Message whose bundle holds either "videoId" or "error".
 */
package com.ixlenor.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixlenor.animation.Utils;
import com.selectsoft.talkypathdfree.R;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

final class UploadRunnable implements Runnable {
	final YoutubeActivity activity;
	private final Handler handler;

	UploadRunnable(YoutubeActivity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public final void run() {
		StringBuffer sourcePath = new StringBuffer(Utils.rootPath);
		sourcePath.append(this.activity.getResources().getString(R.string.path)).append(this.activity.getResources().getString(R.string.app_name)).append(this.activity.getResources().getString(R.string.avi));
		StringBuffer copyPath = new StringBuffer(Utils.uploadDir).append(this.activity.getResources().getString(R.string.app_name)).append(this.activity.getResources().getString(R.string.avi));
		// Copies the video from under rootPath into uploadDir; the upload reads the copy.
		Utils.copyFile(sourcePath.toString(), copyPath.toString());
		
		File videoFile;
		Message message;
		Bundle bundle;
		videoFile = new File(copyPath.toString());
		// Each exit path sends this single Message once and then leaves the run.
		message = new Message();
		bundle = new Bundle();

		int maxAttempts,attempt;
		String videoId;
		maxAttempts=5;
		videoId=null;
		attempt=0;
		// The bundle is attached first; entries put into it later still reach the handler because
		// the message holds this same bundle.
		message.setData(bundle);
		do {
			// With maxAttempts = 5, up to five attempts run; on the fifth retryable failure
			// attempt == maxAttempts, so the code reports the error and stops.
			if (attempt > maxAttempts || videoId != null)
				break;
			attempt++;
			try {
				videoId = activity.uploadFile(videoFile);
				assert videoId != null;
				// Jumps to the loop check, which exits now that videoId is set.
				continue;
			} catch (RetryableUploadException exception) {
				if (attempt < maxAttempts) {
					// Attempts 1 to 4 only log and loop back for another upload.
					Log.w(YoutubeActivity.TAG, exception.getMessage());
					Log.d(YoutubeActivity.TAG, String.format("Upload retry :%d.", new Object[] { attempt }));
				} else {
					Log.d(YoutubeActivity.TAG, "Giving up");
					Log.e(YoutubeActivity.TAG, exception.getMessage());
					// The retryable message is wrapped only to print a stack trace; the bundle
					// gets the same text.
					IOException ioexception = new IOException(exception.getMessage());
					ioexception.printStackTrace();
					bundle.putString("error", ioexception.getMessage());
					handler.sendMessage(message);
					return;
				}
			} catch (IOException ioexception) {
				// Other failures are not retried: their message goes to the handler at once.
				ioexception.printStackTrace();
				bundle.putString("error", ioexception.getMessage());
				handler.sendMessage(message);
				return;
			} catch (UploadException uploadexception) {
				uploadexception.printStackTrace();
				bundle.putString("error", uploadexception.getMessage());
				handler.sendMessage(message);
				return;
			} catch (SAXException saxexception) {
				saxexception.printStackTrace();
				bundle.putString("error", saxexception.getMessage());
				handler.sendMessage(message);
				return;
			} catch (ParserConfigurationException parserconfigurationexception) {
				parserconfigurationexception.printStackTrace();
				bundle.putString("error", parserconfigurationexception.getMessage());
				handler.sendMessage(message);
				return;
			}
		} while (true);

		// On success no error entry is set, so the handler sees the videoId and finishes the
		// upload.
		bundle.putString("videoId", videoId);
		handler.sendMessage(message);
	}
}
