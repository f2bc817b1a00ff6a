/*
 * Plays short effects through a SoundPool allowing one stream at a time, looked up by resource id
 * in the map that load fills. While SessionRecorder is in state 1, play logs and counts each
 * effect first; stopAll stops only the stream from the latest play.
 */
package com.ixlenor.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.ixlenor.animation.SessionRecorder;

import java.util.HashMap;

public final class SoundEffectPlayer {
	private static SoundEffectPlayer instance = null;
	private int streamId;
	private SoundPool soundPool;
	private HashMap soundIds;
	
	private SoundEffectPlayer() {
		instance = this;
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 1);
		soundIds = new HashMap();
	}

	public static SoundEffectPlayer getInstance() {
		if (instance == null) {
			instance = new SoundEffectPlayer();
		}		
		return instance;
	}

	public void play(int resourceId) {
		try {
			if (SessionRecorder.getInstance().getState() == 1){
				SessionRecorder.getInstance().addResourceRecord(resourceId);
				SessionRecorder.getInstance().countSound();
			}	
			// An id never passed to load gives null here, and unboxing it throws, which the catch
			// only prints.
			streamId = soundPool.play((Integer) soundIds.get(resourceId), 1, 1, 0, 0, 1.0f);
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	public void load(Context context, int resourceId) {
		int soundId = soundPool.load(context, resourceId, 1);
		soundIds.put(resourceId, soundId);
	}
	
	public void stopAll(){
		soundPool.stop(streamId);
	}
}
