/*
 * Runs the main screen of a talking character: onCreate builds the drawing surface, the buttons
 * and three reusable dialogs, and onClick handles each click by checking which view was clicked.
 * Speech takes one of two paths, chosen by Utils.useSpeechEngine: live text-to-speech through
 * speakAndMark, or a prepared sound through playProcessedSound. onSpeechDone or resetSpeech then
 * restore the idle animation and the controls. State is shared through static fields on Utils and
 * GameSave and through the static instance, and UI work is posted with runOnUiThread or sent as
 * numbered messages to handler. For the rec dialog actions, capture runs first when
 * SessionRecorder is not in state 3; a request flag remembers the action, and the done dialog's OK
 * button carries it out.
 */
package com.ixlenor.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ads.session.AppHolder;
import com.google.tts.TextToSpeechBeta;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.mopub.mobileads.MoPubView.BannerAdListener;
import com.ixlenor.animation.AdBanner;
import com.ixlenor.animation.AnimationManager;
import com.ixlenor.animation.GameSave;
import com.ixlenor.animation.SessionRecorder;
import com.ixlenor.animation.TalkGroup;
import com.ixlenor.animation.TalkLoader;
import com.ixlenor.animation.Utils;
import com.ixlenor.audio.AudioRecorder;
import com.ixlenor.audio.SoundPlayer;
import com.ixlenor.billing.BillingManager;
import com.ixlenor.database.TalkDao;
import com.ixlenor.database.TalkRecord;
import com.ixlenor.facebook.VideoUploader;
import com.ixlenor.view.GameSurfaceView;
import com.selectsoft.talkypathdfree.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * The activity is the click listener for every button, including the rec dialog buttons and the ad
 * layout. It is also the touch listener of the drawing surface and the banner listener, whose
 * callbacks here are empty.
 */
public class MainActivity extends Activity implements OnClickListener,
		OnTouchListener, BannerAdListener {
	/**
	 * Set to the running activity in onCreate; the shift branch of onClick reads flags and calls
	 * methods through it rather than through this.
	 */
	public static MainActivity instance = null;

	/**
	 * Created in onCreate with ttsListener; the pencil button only opens text input while this is
	 * non-null.
	 */
	public TextToSpeechBeta tts = null;

	Button recordButton = null;
	private Button infoButton = null;
	private Button randomButton = null;
	private Button shiftButton = null;
	private Button pencilButton = null;
	Button face0Button = null;
	Button face1Button = null;
	Button face2Button = null;
	TextView loadingPlanText;
	ProgressBar loadingBar;
	TextView vidiconTimeView = null;

	/**
	 * Request codes passed to startActivityForResult, so onActivityResult can tell the email
	 * chooser apart from the video upload screen.
	 */
	private final int emailRequestCode = 1;
	private final int youtubeRequestCode = 2;

	LinearLayout adLayout = null;

	AlertDialog recDialog = null;
	AlertDialog uploadDialog = null;

	/**
	 * Blocks the random and shift buttons and playRandomTalk while set; onSpeechDone clears it
	 * along with isInterrupted.
	 */
	public boolean isLocked;
	public boolean isInterrupted;
	public boolean randomTalkPending;
	public boolean inputTextPending;
	public boolean listTalkPending;
	/**
	 * Becomes true on the first press of the record button; after that, each press tries to stop
	 * recording.
	 */
	boolean recording;
	/**
	 * Request flags set when a rec dialog action must wait for capture; the done dialog's OK
	 * button clears and acts on the first one set, in the order email, facebook, save, youtube.
	 */
	boolean emailRequested;
	boolean facebookRequested;
	boolean youtubeRequested;
	boolean saveRequested;
	/**
	 * True while the face button shows the speaking face; onSpeechDone and resetSpeech clear it
	 * and switch the button back to GameSave.characterStyle.
	 */
	private boolean speechPending;

	public final short dimAlpha = 100;
	public final short fullAlpha = 255;
	/**
	 * Tracks whether the controls are enabled now, so setControlsAlpha can skip calls that would
	 * not change anything.
	 */
	private boolean controlsEnabled = true;

	private TextToSpeechBeta.OnInitListener ttsListener = new MainTtsInitListener(this);
	/**
	 * On the first Back press onKeyDown sets exitPressed and schedules exitTask 2000 ms later
	 * unless exitTimerSuppressed is set; a second press while exitPressed is still set finishes
	 * the activity.
	 */
	Boolean exitPressed = false;
	Boolean exitTimerSuppressed = false;
	Timer exitTimer = null;
	TimerTask exitTask = new ResetFlagsTimerTask(this);
	private final String adUnitId = "YOUR_AD_UNIT_ID";
	AdBanner adView;
	AlertDialog doneDialog = null;
	private Button doneOkButton = null;
	TextView dialogTitleView = null;
	TextView dialogTextView = null;

	/**
	 * Gets the Back key before the activity in both onBackPressed and onKeyDown; it is also
	 * started and stopped along with the activity.
	 */
	public AppHolder adHelper;

	/**
	 * Receives the numbered messages this class sends: 9 for loading progress, 10 from
	 * showControls, and 102 and 104 from onResume.
	 */
	public Handler handler = new MainActivityHandler(this);
	AlertDialog loadingDialog = null;

	/**
	 * Passing dimAlpha disables and dims all eight buttons; any other value enables them. A call
	 * that matches the current state returns early, so calling with 100 twice changes the buttons
	 * only once.
	 */
	void setControlsAlpha(int alpha) {
		if (alpha == dimAlpha) {
			if (!controlsEnabled) {
				return;
			}

			controlsEnabled = false;
		} else {
			if (controlsEnabled) {
				return;
			}

			controlsEnabled = true;
		}

		recordButton.setEnabled(controlsEnabled);
		infoButton.setEnabled(controlsEnabled);
		randomButton.setEnabled(controlsEnabled);
		shiftButton.setEnabled(controlsEnabled);
		pencilButton.setEnabled(controlsEnabled);
		face0Button.setEnabled(controlsEnabled);
		face1Button.setEnabled(controlsEnabled);
		face2Button.setEnabled(controlsEnabled);

		recordButton.getBackground().setAlpha(alpha);
		infoButton.getBackground().setAlpha(alpha);
		randomButton.getBackground().setAlpha(alpha);
		shiftButton.getBackground().setAlpha(alpha);
		face0Button.getBackground().setAlpha(alpha);
		face1Button.getBackground().setAlpha(alpha);
		face2Button.getBackground().setAlpha(alpha);
		pencilButton.getBackground().setAlpha(alpha);
	}

	/**
	 * Reuses doneDialog built in onCreate, with the title shown.
	 */
	void showMessageDialog(String message) {
		dialogTitleView.setVisibility(View.VISIBLE);
		dialogTextView.setText(message);
		doneDialog.show();
	}

	/**
	 * Starts speech with the given face. The busy flags, the face-button update, the dimmed UI and
	 * the talking animation are set only when the engine accepts the text. If the engine refuses it,
	 * the screen stays as it was.
	 */
	private void speakAndMark(String text, byte face) {
		if (tts.speak(text, TextToSpeech.QUEUE_FLUSH, null) == TextToSpeech.SUCCESS) {
			Utils.isTtsSpeaking = true;
			speechPending = true;
			showFaceButton(face);
			setUiAlpha(dimAlpha);
			AnimationManager.getInstance(this).playTalk(face);
		}
	}

	/**
	 * Posts FaceButtonRunnable so the face button changes on the UI thread, whichever thread calls
	 * this.
	 */
	private void showFaceButton(byte face) {
		runOnUiThread(new FaceButtonRunnable(this, face));
	}

	/**
	 * true hides the dialog title and false shows it; the text is upload_ok either way.
	 */
	void showSaveResult(boolean result) {
		if (result) {
			dialogTitleView.setVisibility(View.INVISIBLE);
		} else {
			dialogTitleView.setVisibility(View.VISIBLE);
		}

		dialogTextView.setText(R.string.upload_ok);
		doneDialog.show();
	}

	/**
	 * Nulling adView after destroy makes refreshAd, showAd and onStop skip the banner from then
	 * on.
	 */
	void removeAdBanner() {
		if (adLayout != null) {
			adLayout.setVisibility(View.GONE);

			if (adView != null) {
				adView.setVisibility(View.INVISIBLE);
				adView.destroy();
				adView = null;
			}
		}
	}

	/**
	 * When processAndPlay returns false nothing plays, so onSpeechDone runs at once to unlock the
	 * UI.
	 */
	private void playProcessedSound() {
		if (!SoundPlayer.getInstance().processAndPlay(this)) {
			onSpeechDone();
		}
	}

	/**
	 * Counts the records stored under "List"; a null or empty result counts as 0.
	 */
	private int getListSize() {
		Vector<TalkRecord> list = TalkDao.getInstance(this).getTalks("List");

		if (list == null || list.isEmpty()) {
			return 0;
		}

		return list.size();
	}

	/**
	 * Resets the progress to 0 through message 9 before the loading dialog appears, then runs
	 * StartCaptureRunnable on a new thread so the UI thread is not blocked.
	 */
	private void startRecordingFlow() {
		sendProgress((byte) 0);
		loadingDialog.show();

		Thread thread = new Thread(new StartCaptureRunnable(this));
		thread.start();
	}

	/**
	 * The attached stream URI is built from resource strings around Utils.rootPath. Its result
	 * comes back through onActivityResult with emailRequestCode.
	 */
	final void shareByEmail() {
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.setType("audio/wav");
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, (String[]) null);
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				getResources().getString(R.string.app_name));
		emailIntent.putExtra(
				android.content.Intent.EXTRA_STREAM,
				Uri.parse(new StringBuffer()
						.append(getResources().getString(R.string.file))
						.append(Utils.rootPath)
						.append(getResources().getString(R.string.path))
						.append(getResources().getString(R.string.app_name))
						.append(getResources().getString(R.string.avi))
						.toString()));

		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

		String title = "Send Via Email";
		Intent chooser = Intent.createChooser(emailIntent, title);
		startActivityForResult(chooser, emailRequestCode);
	}

	// Finds the first file name without a numbered suffix clash and opens the save screen
	final void saveVideo() {
		// A suffix of -1 means no suffix. If "Name.ext" exists but "Name(0).ext" does not, the
		// title becomes "Name(0)". After 10001 names that all exist, saveName stays null and no
		// save screen opens.
		int suffix = -1;
		String appName = getResources().getString(R.string.app_name);
		String saveName = null;
		int i = -1;

		while (i < 10000) {
			StringBuffer fileName = new StringBuffer(Utils.saveDir);
			fileName.append(appName);

			if (suffix != -1) {
				fileName.append("(");
				fileName.append(suffix);
				fileName.append(")");
			}

			fileName.append(Utils.videoExtension);
			File fileCheck = new File(fileName.toString());

			if (fileCheck.exists()) {
				suffix++;
				i++;
			} else {
				StringBuffer fileTitle = new StringBuffer(appName);

				if (suffix != -1) {
					fileTitle.append("(");
					fileTitle.append(suffix);
					fileTitle.append(")");
				}

				saveName = fileTitle.toString();
				break;
			}
		}

		if (saveName != null) {
			Bundle bundle = new Bundle();
			// Only the title without directory or extension goes to the save screen, under the key
			// "text".
			bundle.putString("text", saveName);

			Intent saveIntent = new Intent(this, SaveVedioActivity.class);
			saveIntent.putExtras(bundle);
			startActivity(saveIntent);
		}
	}

	/**
	 * A RESULT_OK return is handled in onActivityResult with showSaveResult(true).
	 */
	final void openYoutube() {
		Intent goToActivity = new Intent(this, YoutubeActivity.class);
		startActivityForResult(goToActivity, youtubeRequestCode);
	}

	/**
	 * The dialog is posted to the UI thread; the record button's second press calls this.
	 */
	public final void stopRecording() {
		runOnUiThread(new ShowDialogRunnable(this));
	}

	/**
	 * Message what = 9 carries the loading progress (percent) under the key "index" to the handler.
	 */
	public final void sendProgress(byte percent) {
		Message myMessage = new Message();
		myMessage.what = 9;
		myMessage.getData().putByte("index", percent);
		handler.sendMessage(myMessage);
	}

	/**
	 * Unlike speakAndMark, this sets no flags, starts no animation and ignores the result of
	 * speak.
	 */
	public final void speakNow(String textToSpeak) {
		if (tts.isSpeaking()) {
			tts.stop();
		}

		tts.speak(textToSpeak, TextToSpeech.QUEUE_FLUSH, null);
	}

	public final void setUiAlpha(short alpha) {
		runOnUiThread(new MainShortRunnable(this, alpha));
	}

	protected final void setKeepScreenOn(boolean keepOn) {
		runOnUiThread(new KeepScreenOnRunnable(this, keepOn));
	}

	// Replaces every "&" with "and" before synthesizing the text to a file
	public final boolean synthesizeToFile(String text, String fileName) {
		// Example: "a&b" finds & at 1, appends "a and ", leaves "b", and yields "a and b". A
		// leading & as in "&x" yields "and x". Spaces already around the & stay, so "a & b" gets
		// doubled spaces.
		String remaining = text;
		int ampIndex = remaining.indexOf("&");
		StringBuilder finalData = new StringBuilder();

		while (ampIndex != -1) {
			if (ampIndex != 0) {
				finalData.append(remaining.substring(0, ampIndex)).append(
						" and ");
			} else {
				finalData.append("and ");
			}

			if (ampIndex < remaining.length()) {
				remaining = remaining.substring(ampIndex + 1);
				ampIndex = remaining.indexOf("&");
			}
		}

		finalData.append(remaining);

		return tts.synthesizeToFile(finalData.toString(), null, fileName) == TextToSpeech.SUCCESS;
	}

	public final void refreshAd() {
		if (adView != null) {
			adView.refresh();
		}
	}

	public final void showAd() {
		if (adView != null) {
			adView.setVisibility(View.VISIBLE);
		}
	}

	public final void clearAdBackground() {
		if (adLayout != null) {
			if (adLayout.getBackground() != null) {
				adLayout.setBackgroundDrawable(null);
			}
		}
	}

	/**
	 * The controls come back only when the rec dialog is closed, so they are not shown beneath it.
	 */
	public final void onSpeechDone() {
		AnimationManager.getInstance(this).resetIdle();
		isLocked = false;
		isInterrupted = false;

		if (!recDialog.isShowing()) {
			showControls();
		}

		if (speechPending) {
			speechPending = false;
			showFaceButton(GameSave.characterStyle);
		}
	}

	/**
	 * Picks a talk weighted by how many talks each unlocked group holds, then speaks it or
	 * synthesizes it to a file.
	 */
	public final void speakRandom() {
		String[] playData = null;

		if (GameSave.unlockedIds != null && !GameSave.unlockedIds.isEmpty()) {
			Vector<int[]> facesPool = new Vector<int[]>();
			int faceTotal = 0;

			for (int i = 0; i < GameSave.unlockedIds.size(); i++) {
				// Id 1 stands for the talks saved in "List" and is weighted by their count. Other
				// ids match a TalkGroup whose entries are stored in pairs, face then text, so the
				// group's weight is entries.size() / 2.
				if (GameSave.unlockedIds.get(i) != 1) {
					for (TalkGroup fileGroup : TalkLoader.talkGroups) {
						if (Integer.parseInt(fileGroup.key) == GameSave.unlockedIds
								.get(i)) {
							int[] facesItem = new int[2];
							faceTotal = faceTotal + fileGroup.entries.size()
									/ 2;
							facesItem[0] = fileGroup.entries.size() / 2;
							facesItem[1] = Integer.parseInt(fileGroup.key);
							facesPool.add(facesItem);
							break;
						}
					}
				} else {
					int[] facesItem = new int[2];
					faceTotal = faceTotal + getListSize();
					facesItem[0] = getListSize();
					facesItem[1] = GameSave.unlockedIds.get(i);
					facesPool.add(facesItem);
				}
			}

			int bounds = 0;
			int baseIndex = 0;
			boolean done = false;
			int targetPick = Utils.randomInt(faceTotal);
			byte poolItemIndex = 0;

			// Walks cumulative weights. With pool [[3,5],[2,1]] and targetPick 4: 4 >= 0+3 moves
			// on with base 3, 4 < 3+2 picks id 1. With targetPick 1 group 5 is picked, and pair
			// (1-0) gives entries 2 and 3. A targetPick of 0 always picks the first item.
			while (!done && poolItemIndex < facesPool.size()) {
				int[] facesItem = facesPool.get(poolItemIndex);

				if (targetPick != 0 && targetPick >= baseIndex + facesItem[0]) {
					baseIndex = baseIndex + facesItem[0];
					poolItemIndex++;
				} else {
					done = true;

					if (facesItem[1] != 1) {
						for (TalkGroup fileGroup : TalkLoader.talkGroups) {
							if (Integer.parseInt(fileGroup.key) == facesItem[1]) {
								// The stored face is one-based, so 1 is subtracted before it
								// becomes the byte face.
								playData = new String[] {
										String.valueOf((byte) (Byte
												.parseByte(fileGroup.entries
														.get((targetPick - baseIndex) * 2)) - 1)),
										fileGroup.entries
												.get((targetPick - baseIndex) * 2 + 1) };
								break;
							}
						}
					} else if (facesItem[0] != 0) {
						Vector<TalkRecord> list = TalkDao.getInstance(this).getTalks("List");

						if (list == null || list.isEmpty()) {
							playData = null;
						} else {
							playData = new String[2];
							poolItemIndex = (byte) Utils.randomInt(list.size());
							playData[0] = list
									.elementAt(poolItemIndex).face;
							playData[1] = list.elementAt(poolItemIndex).text;
						}
					} else {
						// The saved list has weight 0, so the current face and the default random
						// text are used.
						playData = new String[] {
								String.valueOf(GameSave.characterStyle),
								Utils.getString(this, R.string.randomtalk) };
					}

				}
			}

			GameSave.randomTalkFace = Byte.parseByte(playData[0]);
		} else {
			// No unlocked ids: speak the default random text with the current face; playData[0]
			// stays unset and is not read.
			GameSave.randomTalkFace = GameSave.characterStyle;
			playData = new String[2];
			playData[1] = Utils.getString(this, R.string.randomtalk);
		}

		if (Utils.useSpeechEngine) {
			speakAndMark(playData[1], GameSave.randomTalkFace);
		} else {
			// Without the speech engine the text is written to a file named by random_tts under
			// Utils.rootPath instead of being spoken.
			synthesizeToFile(
					playData[1],
					new StringBuilder().append(Utils.rootPath)
							.append(Utils.getString(this, R.string.random_tts))
							.toString());
		}
	}

	public final void hideRecordUi() {
		runOnUiThread(new ResetRecordRunnable(this));
	}

	/**
	 * Lets the screen turn off again, then has the handler show the controls through message 10.
	 */
	public final void showControls() {
		setKeepScreenOn(false);
		handler.sendEmptyMessage(10);
	}

	/**
	 * Keeps the screen on; the audio recorder runs only without the speech engine, so only then is
	 * it stopped.
	 */
	public final void stopListening() {
		setKeepScreenOn(true);

		if (!Utils.useSpeechEngine) {
			AudioRecorder.getInstance().stopRecording();
		}
	}

	public final void playListenAnimation() {
		if (!Utils.useSpeechEngine)
			AnimationManager.getInstance(this).playAnimation((byte) 10);
	}

	/**
	 * Only acts while the listening state is active: dims the UI and returns the character to
	 * idle.
	 */
	public final void endListenAnimation() {
		if (!Utils.useSpeechEngine) {
			if (AnimationManager.getInstance(this).isListening()) {
				setUiAlpha(dimAlpha);
				AnimationManager.getInstance(this).resetIdle();
			}
		}
	}

	/**
	 * Utils.isTakeProcessing set here makes onClick ignore every click until it is cleared.
	 */
	public final void startExport() {
		if (!Utils.useSpeechEngine) {
			Utils.isTakePending = true;
			Utils.isTakeProcessing = true;
			Utils.stopSpeech();
			Thread connectionTh = new Thread(new ConnectRunnable(this));
			connectionTh.start();
		}
	}

	/**
	 * Unlike onSpeechDone, this clears Utils.isTtsSpeaking and restores full alpha but leaves
	 * isLocked and isInterrupted alone.
	 */
	public final void resetSpeech() {
		Utils.isTtsSpeaking = false;
		AnimationManager.getInstance(this).resetIdle();
		setUiAlpha(fullAlpha);
		if (speechPending) {
			speechPending = false;
			showFaceButton(GameSave.characterStyle);
		}
	}

	public final void playRandomTalk() {
		if (Utils.useSpeechEngine) {
			setUiAlpha(dimAlpha);
			stopListening();
			speakRandom();
		} else {
			// randomTalkPending and isLocked let only one prepared random talk play at a time; the
			// face button, the progress UI and the talk animation change before the sound starts.
			if (!randomTalkPending && !isLocked) {
				isInterrupted = true;
				randomTalkPending = true;
				speechPending = true;
				showFaceButton(GameSave.randomTalkFace);
				runOnUiThread(new MainProgressRunnable(this));
				stopListening();
				AnimationManager.getInstance(this).playTalk(GameSave.randomTalkFace);
				Utils.stopSpeech();
				playProcessedSound();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Coming back from the email chooser shows the soft keyboard if the input method is not
		// active and reopens the rec dialog, which was dismissed before sharing.
		if (requestCode == emailRequestCode) {
			InputMethodManager mgr = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);

			if (!mgr.isActive()) {
				mgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
						InputMethodManager.HIDE_NOT_ALWAYS);
			}

			recDialog.show();
		} else if (requestCode == youtubeRequestCode && resultCode == RESULT_OK) {
			showSaveResult(true);
		}
	}

	@Override
	public void onBackPressed() {
		if (!adHelper.onBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onBannerClicked(MoPubView banner) {
	}

	@Override
	public void onBannerCollapsed(MoPubView banner) {
	}

	@Override
	public void onBannerExpanded(MoPubView banner) {
	}

	@Override
	public void onBannerFailed(MoPubView banner, MoPubErrorCode error) {
	}

	@Override
	public void onBannerLoaded(MoPubView banner) {
	}

	/**
	 * Every click is ignored while a take is processing (see startExport).
	 */
	@Override
	public void onClick(View v) {
		if (Utils.isTakeProcessing) {
			return;
		}

		if (v.equals(recordButton)) {
			// The first press starts a session: record state 1, start time, stop button image and
			// SessionRecorder state 1. If the character was listening, listening ends and the
			// controls come back.
			if (!recording) {
				recording = true;
				Utils.recordState = 1;
				Utils.recordStartTime = System.currentTimeMillis();
				recordButton.setBackgroundResource(R.anim.button_rec_stop);
				SessionRecorder.getInstance().setState((byte) 1);

				if (AnimationManager.getInstance(this).isListening()) {
					stopListening();
					AnimationManager.getInstance(this).resetIdle();
					showControls();
				}
			} else {
				// A stop press less than 1000 ms after the start is ignored, so a press 500 ms in
				// does nothing.
				if ((System.currentTimeMillis() - Utils.recordStartTime) < 1000) {
					return;
				}

				stopRecording();
			}
		} else if (v.equals(infoButton)) {
			if (AnimationManager.getInstance(this).isListening()) {
				stopListening();
			}

			if (SessionRecorder.getInstance().getState() == 1) {
				hideRecordUi();
			}

			Intent infoIntent = new Intent(this, InfoActivity.class);
			startActivity(infoIntent);
			Utils.stopSpeech();
		} else if (v.equals(randomButton)) {
			// Random only runs when the character is idle or listening and nothing is locked; the
			// controls are dimmed and speech and listening stop before an animation starts.
			if (!AnimationManager.getInstance(this).isIdle()
					&& !AnimationManager.getInstance(this).isListening())
				return;

			if (isLocked) {
				return;
			}

			setControlsAlpha(dimAlpha);
			Utils.stopSpeech();
			stopListening();

			// With achievement2, no speech engine and no lite edition, one of animations 12, 13
			// and 9 is picked at random; otherwise it is always 9.
			if (GameSave.achievement2 && !Utils.useSpeechEngine
					&& !Utils.isLiteEdition) {
				byte randId = (byte) Utils.randomInt(3);
				if (randId == 0) {
					AnimationManager.getInstance(this).playAnimation((byte) 12);
				} else if (randId == 1) {
					AnimationManager.getInstance(this).playAnimation((byte) 13);
				} else if (randId == 2) {
					AnimationManager.getInstance(this).playAnimation((byte) 9);
				}
			} else {
				AnimationManager.getInstance(this).playAnimation((byte) 9);
			}
		} else if (v.equals(shiftButton)) {
			if (!AnimationManager.getInstance(this).isIdle()
					&& !AnimationManager.getInstance(this).isListening())
				return;

			if (instance.isLocked) {
				return;
			}

			isInterrupted = true;
			stopListening();
			AnimationManager.getInstance(this).resetIdle();

			// Without the engine, the prepared sound plays with the face of Utils.currentTalk when
			// it is set and non-negative, else with the current style. With the engine,
			// currentTalk's text or the talkinput default is spoken.
			if (!Utils.useSpeechEngine) {
				instance.inputTextPending = true;
				instance.setUiAlpha(instance.dimAlpha);

				if (Utils.currentTalk != null
						&& Byte.parseByte(Utils.currentTalk.face) >= 0)
					AnimationManager.getInstance(this).playTalk(Byte.parseByte(Utils.currentTalk.face));
				else
					AnimationManager.getInstance(this).playTalk(GameSave.characterStyle);

				Utils.stopSpeech();
				instance.playProcessedSound();
			} else {
				Utils.stopSpeech();

				if (Utils.currentTalk != null) {
					String text = Utils.currentTalk.text;
					instance.speakAndMark(text, GameSave.characterStyle);
				} else {
					String text = Utils.getString(this, R.string.talkinput);
					instance.speakAndMark(text, GameSave.characterStyle);
				}
			}
		} else if (v.equals(pencilButton)) {
			// Text input needs the speech object; if it has not been created, only a toast is
			// shown.
			if (tts != null) {
				if (SessionRecorder.getInstance().getState() == 1) {
					hideRecordUi();
				}

				if (AnimationManager.getInstance(this).isListening()) {
					stopListening();
					AnimationManager.getInstance(this).resetIdle();
				}

				Intent textInputIntent = new Intent(this,
						TextInputActivity.class);
				startActivity(textInputIntent);
			} else {
				Toast.makeText(this, R.string.tts_download, Toast.LENGTH_SHORT).show();
			}
		} else if (v.equals(face0Button)) {
			// Each face button stores its style, plays that face's animation only if the character
			// is listening or idle, and shows its own button as selected and disabled so it cannot
			// be pressed again.
			GameSave.characterStyle = 0;
			Utils.stopSpeech();

			if (AnimationManager.getInstance(this).isListening()) {
				stopListening();
				AnimationManager.getInstance(this).playAnimation((byte) 0);
				showControls();
			} else if (AnimationManager.getInstance(this).isIdle()) {
				AnimationManager.getInstance(this).playAnimation((byte) 0);
				showControls();
			}

			face0Button.setBackgroundResource(R.anim.button_face_0_on);
			face1Button.setBackgroundResource(R.anim.button_face_1);
			face2Button.setBackgroundResource(R.anim.button_face_2);
			face0Button.setEnabled(false);
			face1Button.setEnabled(true);
			face2Button.setEnabled(true);
		} else if (v.equals(face1Button)) {
			GameSave.characterStyle = 1;
			Utils.stopSpeech();

			if (AnimationManager.getInstance(this).isListening()) {
				stopListening();
				AnimationManager.getInstance(this).playAnimation((byte) 3);
				showControls();
			} else if (AnimationManager.getInstance(this).isIdle()) {
				AnimationManager.getInstance(this).playAnimation((byte) 3);
				showControls();
			}

			face0Button.setBackgroundResource(R.anim.button_face_0);
			face1Button.setBackgroundResource(R.anim.button_face_1_on);
			face2Button.setBackgroundResource(R.anim.button_face_2);
			face0Button.setEnabled(true);
			face1Button.setEnabled(false);
			face2Button.setEnabled(true);
		} else if (v.equals(face2Button)) {
			GameSave.characterStyle = 2;
			Utils.stopSpeech();

			if (AnimationManager.getInstance(this).isListening()) {
				stopListening();
				AnimationManager.getInstance(this).playAnimation((byte) 6);
				showControls();
			} else if (AnimationManager.getInstance(this).isIdle()) {
				AnimationManager.getInstance(this).playAnimation((byte) 6);
				showControls();
			}

			face0Button.setBackgroundResource(R.anim.button_face_0);
			face1Button.setBackgroundResource(R.anim.button_face_1);
			face2Button.setBackgroundResource(R.anim.button_face_2_on);
			face0Button.setEnabled(true);
			face1Button.setEnabled(true);
			face2Button.setEnabled(false);
		} else if (v.equals(recDialog.findViewById(R.id.rec_play))) {
			Intent playVideoIntent = new Intent(this, PlayVideoActivity.class);
			startActivity(playVideoIntent);
		} else if (v.equals(recDialog.findViewById(R.id.rec_save))) {
			// Any SessionRecorder state other than 3 first runs capture with a request flag set;
			// at state 3 the save screen opens at once. Send, youtube and facebook follow the same
			// pattern.
			if (SessionRecorder.getInstance().getState() != 3) {
				saveRequested = true;
				startRecordingFlow();
			} else {
				saveVideo();
			}
		} else if (v.equals(recDialog.findViewById(R.id.rec_send))) {
			if (SessionRecorder.getInstance().getState() != 3) {
				emailRequested = true;
				startRecordingFlow();
			} else {
				shareByEmail();
				recDialog.dismiss();
			}
		} else if (v.equals(recDialog.findViewById(R.id.rec_youtube))) {
			if (SessionRecorder.getInstance().getState() != 3) {
				youtubeRequested = true;
				startRecordingFlow();
			} else {
				openYoutube();
			}
		} else if (v.equals(recDialog.findViewById(R.id.rec_facebook))) {
			if (SessionRecorder.getInstance().getState() != 3) {
				facebookRequested = true;
				startRecordingFlow();
			} else {
				VideoUploader.getInstance().init(this);
				uploadDialog.setIcon(R.drawable.facebook_logo);
			}
		} else if (v.equals(recDialog.findViewById(R.id.rec_cancel))) {
			recDialog.dismiss();
			showControls();
		} else if (v.equals(doneOkButton)) {
			// Handles at most one pending request per press, checked in the order email, facebook,
			// save, youtube.
			doneDialog.dismiss();

			if (emailRequested) {
				emailRequested = false;
				shareByEmail();
				recDialog.dismiss();
			} else if (facebookRequested) {
				facebookRequested = false;
				VideoUploader.getInstance().init(this);
				uploadDialog.setIcon(R.drawable.facebook_logo);
			} else if (saveRequested) {
				saveRequested = false;
				saveVideo();
			} else if (youtubeRequested) {
				youtubeRequested = false;
				openYoutube();
			}
		} else if (!Utils.isBannerLoaded && v.equals(adLayout)) {
			Uri adUri = Uri.parse(getResources().getString(
					R.string.static_ad_url));
			startActivity(new Intent(Intent.ACTION_VIEW, adUri));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// instance is set before the views and dialogs are built, so runnables and other screens
		// can reach this activity.
		instance = this;
		setContentView(R.layout.animal);

		// The engine reports readiness through ttsListener; until then, speech calls may fail.
		tts = new TextToSpeechBeta(this, ttsListener);

		AnimationManager.getInstance(this).resetIdle();
		GameSurfaceView renderView = new GameSurfaceView(this, handler);
		RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.SurfaceviewLayout);
		contentLayout.addView(renderView, 0);

		renderView.setOnTouchListener(this);
		recordButton = (Button) this.findViewById(R.id.vidicon);
		vidiconTimeView = (TextView) this.findViewById(R.id.vidicon_time);

		if (Utils.useSpeechEngine) {
			recordButton.setVisibility(View.GONE);
			vidiconTimeView.setVisibility(View.GONE);
		} else {
			recordButton.setOnClickListener(this);
		}

		adHelper = AppHolder.getInstance();
		adHelper.init(this, "YOUR_APP_ID",
				"YOUR_APP_SIGNATURE");
		adHelper.startSession();
		adHelper.showInterstitial();
		infoButton = (Button) this.findViewById(R.id.info);
		infoButton.setOnClickListener(this);
		shiftButton = (Button) this.findViewById(R.id.shift);
		shiftButton.setOnClickListener(this);
		randomButton = (Button) this.findViewById(R.id.random);
		randomButton.setOnClickListener(this);
		pencilButton = (Button) this.findViewById(R.id.pencil);
		pencilButton.setOnClickListener(this);
		face0Button = (Button) this.findViewById(R.id.face_0);
		face0Button.setOnClickListener(this);
		face1Button = (Button) this.findViewById(R.id.face_1);
		face1Button.setOnClickListener(this);
		face2Button = (Button) this.findViewById(R.id.face_2);
		face2Button.setOnClickListener(this);
		showFaceButton(GameSave.characterStyle);

		// Each dialog is shown once so its window exists for setContentView and the view lookups,
		// then dismissed until needed.
		doneDialog = new AlertDialog.Builder(this).create();
		doneDialog.setCanceledOnTouchOutside(false);
		doneDialog.show();
		doneDialog.setContentView(R.layout.one_button_dialog);
		dialogTitleView = (TextView) doneDialog.findViewById(R.id.dialog_title);
		dialogTextView = (TextView) doneDialog.findViewById(R.id.dialog_text);
		doneOkButton = (Button) doneDialog.findViewById(R.id.button_ok);
		doneOkButton.setText(R.string.button_ok);
		doneOkButton.setOnClickListener(this);
		doneDialog.dismiss();
		loadingDialog = new AlertDialog.Builder(this).create();
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();
		loadingDialog.setContentView(R.layout.loading_dialog);
		loadingPlanText = (TextView) loadingDialog
				.findViewById(R.id.loading_plan_text);
		loadingBar = (ProgressBar) loadingDialog
				.findViewById(R.id.loading_dialog_bar);
		loadingBar.setMax(100);
		loadingDialog.dismiss();
		// The loading and rec dialogs get their own key listeners for the Back key.
		loadingDialog.setOnKeyListener(new BackKeyConsumer(this));
		recDialog = new AlertDialog.Builder(this).create();
		recDialog.setCanceledOnTouchOutside(false);
		recDialog.show();
		recDialog.setContentView(R.layout.rec_stop_layout);
		((Button) recDialog.findViewById(R.id.rec_play))
				.setOnClickListener(this);
		((Button) recDialog.findViewById(R.id.rec_save))
				.setOnClickListener(this);
		((Button) recDialog.findViewById(R.id.rec_send))
				.setOnClickListener(this);
		((Button) recDialog.findViewById(R.id.rec_youtube))
				.setOnClickListener(this);
		((Button) recDialog.findViewById(R.id.rec_facebook))
				.setOnClickListener(this);
		((Button) recDialog.findViewById(R.id.rec_cancel))
				.setOnClickListener(this);
		recDialog.dismiss();
		recDialog.setOnKeyListener(new MainBackKeyListener(this));
		uploadDialog = ProgressDialog.show(this,
				Utils.getString(this, R.string.upload_title),
				Utils.getString(this, R.string.uploading));
		uploadDialog.setCanceledOnTouchOutside(false);
		uploadDialog.dismiss();

		// The banner is only set up without the speech engine, outside the lite edition, when not
		// muted and without achievement0; otherwise adView and adLayout stay null.
		if (!Utils.useSpeechEngine && !Utils.isLiteEdition && !Utils.isMuted
				&& !GameSave.achievement0) {
			if (adView == null) {
				adView = new AdBanner(this,
						"YOUR_AD_UNIT_ID");
				adView.attachBanner();

				Utils.adRefreshTime = System.currentTimeMillis();
			}

			adView.setVisibility(View.INVISIBLE);

			adLayout = (LinearLayout) findViewById(R.id.adlayout);
			adLayout.setBackgroundResource(R.drawable.ad1);
			adLayout.setOnClickListener(this);
		}

		// Controls are shown last, after every button and dialog they depend on exists.
		showControls();
		BillingManager.getInstance().init(this, handler);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Utils.isForeground = false;
		// Deletes the working directory at rootPath plus path, shuts down speech, then ends the
		// whole process.
		Utils.deleteDirectory(new StringBuilder().append(Utils.rootPath)
				.append(getResources().getString(R.string.path)).toString());

		if (tts != null)
			tts.shutdown();

		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The ad session takes the Back key first; else the first press shows a
		// hint and schedules exitTask after 2000 ms. A second press in that time finishes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (adHelper.onBackPressed()) {
				return true;
			} else if (!exitPressed) {
				exitPressed = true;
				Toast.makeText(getBaseContext(), R.string.exit_app, Toast.LENGTH_SHORT).show();

				if (!exitTimerSuppressed) {
					exitTimer = new Timer();
					exitTimer.schedule(exitTask, 2000);
				}

				return false;
			} else {
				finish();
			}
		}

		return false;
	}

	@Override
	public void onPause() {
		super.onPause();

		// Speech stops when the screen leaves the foreground, and Utils.isForeground records that.
		if (tts != null)
			tts.stop();

		Utils.stopSpeech();
		Utils.isForeground = false;
	}

	@Override
	public void onRestart() {
		super.onRestart();
	}

	@Override
	public void onResume() {
		super.onResume();
		Utils.isForeground = true;

		// After a merge launch, each marker save file found is deleted and reported to the
		// handler: message 104 with type 0, or message 102.
		if (Utils.isMergeLaunched) {
			Utils.isMergeLaunched = false;

			if (GameSave.exists(this, "b16t44")) {
				GameSave.deleteSaveFile(this, "b16t44");
				Message myMessage = new Message();
				myMessage.what = 104;
				myMessage.getData().putByte("type", (byte) 0);
				handler.sendMessage(myMessage);
			}

			if (GameSave.exists(this, "bitv")) {
				GameSave.deleteSaveFile(this, "bitv");
				handler.sendEmptyMessage(102);
			}
		}

		AnimationManager.getInstance(this).resetIdle();

		// Like onSpeechDone, the controls are not restored while the rec dialog is open.
		if (!recDialog.isShowing()) {
			showControls();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		showAd();
		adHelper.onStart(this);
	}

	@Override
	public void onStop() {
		super.onStop();

		if (adView != null)
			adView.setVisibility(View.INVISIBLE);

		// Leaving the screen hides the record UI, stops listening and hides the banner.
		hideRecordUi();
		stopListening();
		adHelper.onStop(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		// Touches are consumed but not recorded while a video is playing.
		if (PlayVideoActivity.videoActive) {
			return true;
		}

		// Only stores the coordinates in Utils and sets the matching pending flag for other code
		// to read; other actions are consumed without being stored.
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			Utils.downX = (int) ev.getX();
			Utils.downY = (int) ev.getY();
			Utils.isDownPending = true;
			break;
		}
		case MotionEvent.ACTION_UP: {
			Utils.upX = (int) ev.getX();
			Utils.upY = (int) ev.getY();
			Utils.isUpPending = true;
			break;
		}
		case MotionEvent.ACTION_MOVE: {
			Utils.moveX = (int) ev.getX();
			Utils.moveY = (int) ev.getY();
			Utils.isMovePending = true;
			break;
		}
		}
		return true;
	}
}
