/*
 * Wraps one MediaPlayer with an Equalizer and an FFT Visualizer on its audio session.
 * processAndPlay picks a pending input file from flags on MainActivity and Utils, runs it through
 * SoundTouch.pitchShift with the saved pitch and speech rate, and plays the output through play,
 * which attaches a PlaybackCompletionListener. VisualizerListener meanwhile keeps visualLevel
 * updated, and the visualizer is enabled before each processed clip and disabled on completion or
 * stopPlayback.
 */
package com.ixlenor.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Visualizer;

import com.ixlenor.Activity.MainActivity;
import com.ixlenor.animation.GameSave;
import com.ixlenor.animation.SessionRecorder;
import com.ixlenor.animation.Utils;
import com.ixlenor.soundtouch.SoundTouch;
import com.selectsoft.talkypathdfree.R;

import java.io.IOException;

public final class SoundPlayer {
	private static SoundPlayer instance;
	MediaPlayer mediaPlayer = null;
	private Equalizer equalizer;
	Visualizer visualizer;
	public static byte visualLevel;
	public boolean ttsPlaying;
	public boolean returnToTextInput;
	

	private SoundPlayer()  {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(false);
        
        equalizer = new Equalizer(0, mediaPlayer.getAudioSessionId());
        equalizer.setEnabled(true);
 	
        //Visualizer
    	visualizer = new Visualizer(mediaPlayer.getAudioSessionId());
    	// Uses the smallest allowed capture size; the listener gets FFT data only, at half the
    	// maximum capture rate.
    	visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[0]);
    	visualizer.setDataCaptureListener(new VisualizerListener(this),
    	 Visualizer.getMaxCaptureRate() / 2, false, true);
    	
		instance = this;
	}
	 
	/**
	 * Playback is synchronous to prepare; while the session recorder is in state 1, each clip is
	 * logged with its duration and counted.
	 */
	public void play(String file, boolean isTTS) { 
		try {
			// Returns the player to its idle state so a new data source can be set, whatever the
			// previous clip left it in.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(file);
			// Blocks until the file is ready for playback.
			mediaPlayer.prepare();
			mediaPlayer.start();
			
			if (SessionRecorder.getInstance().getState() == 1){
				SessionRecorder.getInstance().addFileRecord(file, mediaPlayer.getDuration(), isTTS);
				SessionRecorder.getInstance().countSound();
			}
			
			mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Chooses the input by flag priority: the typed text, then the random talk, then the list's
	 * talk, then the microphone take; each flag used is cleared.
	 */
	public boolean processAndPlay(Context context) {
		String inputName = null;
		String outputName = "";
		boolean isTts = false;
		boolean playRandom = false;
		boolean result = false;
		
		if (SessionRecorder.getInstance().getState() == 1){
			// While session recording, each output gets its own file numbered by sound count.
			outputName = (Utils.rootPath + context.getResources().getString(R.string.records)) + String.valueOf(SessionRecorder.getInstance().getSoundCount()) + context.getResources().getString(R.string.recorde);
		}
		else {
			outputName = (Utils.rootPath + context.getResources().getString(R.string.newsoundpath));
		}
		
		// Only the first set flag is taken per call; any other pending flags stay set for a later
		// call.
		if (MainActivity.instance.inputTextPending) {
			isTts = true;
			MainActivity.instance.inputTextPending = false;
			inputName = Utils.rootPath + Utils.getString(context, R.string.input_tts);
		} else if (MainActivity.instance.randomTalkPending) {
			isTts =  true;
			playRandom = true;
			MainActivity.instance.randomTalkPending = false;
			inputName = Utils.rootPath + Utils.getString(context, R.string.random_tts);
		} else if (MainActivity.instance.listTalkPending) {
			isTts = true;
			MainActivity.instance.listTalkPending = false;
			inputName = Utils.rootPath + Utils.getString(context, R.string.list_tts);
		} else if (Utils.isTakePending){
			Utils.isTakePending = false;
			Utils.isTakeProcessing = false;
			isTts =  false;
			// If no flag is set, inputName stays null and is passed on as is.
			inputName = Utils.takePath;
		}
		// A -1 result clears ttsPlaying and returnToTextInput and returns false without playing;
		// any other result plays the output and returns true.
		if (SoundTouch.pitchShift(inputName, outputName, GameSave.pitch, GameSave.speechRate, 1.0f, 1.0f, 1.0f, 1.0f, 1.0f) == -1) {
			ttsPlaying = false;
			returnToTextInput = false;
		}else{
			// Enabled before play so FFT captures feed visualLevel from the clip's start.
			visualizer.setEnabled(true);
			play(outputName, isTts);
			if(playRandom){
				// Called only after the random text's output has started playing.
				MainActivity.instance.speakRandom();
			}
			result = true;
		}	
		return result;
	}
	

	public static SoundPlayer getInstance() {
		if (instance == null){
			// The constructor stores itself in instance.
			new SoundPlayer();
		}
		return instance;
	}
	
	public void stopPlayback(){
		if(mediaPlayer != null && mediaPlayer.isPlaying()){
			visualizer.setEnabled(false);
			mediaPlayer.stop();
		}
	}
}
