/*
 * Keeps one shared uploader that init sets up with a Context, an e built from the facebook string
 * resource, and a requester wrapping it. uploadVideo reads a whole video file into memory and
 * passes it, with title, description, filename and facebook.b() as access_token, to requester.a as
 * a POST to me/videos. init must run first, since uploadVideo uses the context and requester it
 * sets.
 */
package com.ixlenor.facebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.c.a.e;
import com.ixlenor.animation.Utils;
import com.selectsoft.talkypathdfree.R;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

public final class VideoUploader {
	private static VideoUploader instance;
	private e facebook = null;
	private com.c.a.a_2 requester = null;
	private Context context;
	private String description;
	private static final String[] PERMISSIONS =
        new String[] {"publish_stream", "read_stream"};

	private VideoUploader() {
		VideoUploader.instance = this;
	}
	
	public static VideoUploader getInstance() {
		if (instance == null){
			new VideoUploader();
		}
		return instance;
	}
	
	/**
	 * Copies in 1024-byte chunks until read returns -1; an empty stream gives an empty array, and
	 * the caller closes the stream.
	 */
	private static byte[] readStream(InputStream stream) throws IOException {
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
 
		byte[] buffer = new byte[1024];
		int len;
		while ((len = stream.read(buffer)) != -1){
		      byteStream.write(buffer, 0, len);
		}
		return byteStream.toByteArray();
	}
	
	public void init(Context context){
		this.context = context;
		facebook = new e(context.getResources().getString(R.string.facebook));
		requester = new com.c.a.a_2(facebook);
		// Passes PERMISSIONS and a LoginDialogListener, whose results reach MainActivity's
		// handler; the cast throws if the context is not an Activity.
		facebook.a((Activity) this.context, PERMISSIONS, new LoginDialogListener(this));
	}
	
	public void setDescription(String descr){
		description = descr;
	}
	
	public void uploadVideo(){
		try {
			// Path is the concatenation of Utils.rootPath and three string resources; a missing file
			// ends in the IOException branch and nothing is posted.
			final String filePath = (Utils.rootPath + context.getResources().getString(R.string.path)) + context.getResources().getString(R.string.app_name) + context.getResources().getString(R.string.avi);
			FileInputStream is = new FileInputStream(filePath);
	        byte[] video;
	        try {
	        	video = readStream(is);
	        } finally {
	        	is.close();
	        }
	        
	        Bundle params = new Bundle();
	        params.putString("access_token", facebook.b());
	        params.putString("title", context.getResources().getString(R.string.app_name));
	        // A null description, as before any setDescription call, is sent as an empty string.
	        params.putString("description", description == null ? "" : description);
	        params.putString("filename", context.getResources().getString(R.string.app_name) + context.getResources().getString(R.string.avi));
	        params.putByteArray("video", video);
	            
	        // getInstance returns this same object, since the private constructor is only reached
	        // through getInstance.
	        getInstance().requester.a("me/videos", params, "POST", new PostRequestListener((this)));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
