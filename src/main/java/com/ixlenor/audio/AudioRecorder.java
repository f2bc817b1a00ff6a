/*
 * Holds one shared microphone AudioRecord for 16 kHz mono 16-bit PCM and runs a RecordingThread
 * over it while the volatile recording flag is true. The thread reads the package fields directly,
 * and clearing the flag, through stopRecording or in the thread itself, ends its loop.
 */
package com.ixlenor.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public final class AudioRecorder {
    private static AudioRecorder instance = null;
    AudioRecord audioRecord = null;
    long startTime;
    int bufferSize = 0;
    private int audioSource = MediaRecorder.AudioSource.MIC;
    int sampleRate = 16000;
    private int channelConfig = AudioFormat.CHANNEL_IN_MONO;
    private int audioFormat = AudioFormat.ENCODING_PCM_16BIT;
    byte bitsPerSample = 16;
    byte channels = 1;

    volatile boolean recording = false;

    private AudioRecorder() {
        bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);

        instance = this;
    }

    public boolean startRecording() {
        if (!recording) {
            audioRecord.startRecording();
            recording = true;
            // RecordingThread ignores loud input for the first 200 ms after this time.
            startTime = System.currentTimeMillis();
            new Thread(new RecordingThread(instance)).start();
            return true;
        } else {
            return false;
        }
    }

    public void stopRecording() {
        if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
            audioRecord.stop();
        }

        recording = false;
    }

    public static AudioRecorder getInstance() {
        if (instance == null){
            // The constructor stores itself in instance, so nothing is assigned here.
            new AudioRecorder();
        }
        return instance;
    }
}
