/*
 * Reads microphone buffers from the owner AudioRecorder on its own thread and turns each into a
 * loudness level summed with the two before it. Quiet input is dropped until speech is detected,
 * and from then on every buffer is kept in tmpBuf. After about a second of low level or 15 s of
 * speech, the take is wrapped in a 44-byte WAV header and written out. The recorder is then
 * stopped and MainActivity is told to export unless it is marked interrupted.
 */
package com.ixlenor.audio;

import com.ixlenor.Activity.MainActivity;
import com.ixlenor.animation.Utils;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records until speech followed by silence is detected, then writes the captured audio as a WAV
 * file to Utils.takePath.
 */
final class RecordingThread implements Runnable {
	final AudioRecorder owner;

	RecordingThread(final AudioRecorder owner) {
		this.owner = owner;
	}

	public void run() {
		try {
			float frameSum = 0;
			int read = 0;
			byte[] soundBuffer = new byte[owner.bufferSize];
			int i = 0;
			// 16 * 44100 * 1 = 705600 bytes; at this recorder's 32000 bytes per second that holds
			// 22.05 s of audio.
			byte[] tmpBuf = new byte[owner.bitsPerSample * 44100 * owner.channels];
			int totalAudioLen = 0;
			
			float[] valueBuffer = new float[3];
			int speechAboveThresholdCount = 0;
			
			boolean silent = false;
			boolean speaking = false;
			long silenceStart = 0;
			long speakStart = 0;
			boolean forceStopped = false;
			
			while (owner.recording) {
				// Recording stops as soon as Utils.isForeground goes false.
				if (!Utils.isForeground){
					owner.recording = false;
					break;
				}
				
				frameSum = 0;
				read = owner.audioRecord.read(soundBuffer, 0, owner.bufferSize);
				if (read != 0) {
					for (int j = 0; j < owner.bufferSize; j += 2) {
						short sample = (short) ((soundBuffer[j] & 0xFF) | soundBuffer[j + 1] << 8);
						// Dividing by the sample count read/2 makes frameSum the mean absolute
						// amplitude; a negative read count makes the level negative.
						frameSum += Math.abs(sample) / (read / 2f);
					}
					valueBuffer[i % 3] = frameSum;
					float levelSum = 0;
					for (int j = 0; j < 3; j++) {
						levelSum += valueBuffer[j];
					}
					// Sum of the three latest means, with unfilled ring slots still 0: for example
					// 250, 200 and 180 give 630, above the 600 speech threshold.
					frameSum = levelSum;
					
					// Before speech, quiet buffers, and loud ones in the first 200 ms, are skipped
					// without being stored; a negative level passes like a loud one.
					if (!speaking) {
						if (frameSum < 0 || frameSum > 600) {
							if ((System.currentTimeMillis() - owner.startTime < 200)) {
								i++;
								continue;
							}
						}
						else {
							i++;
							continue;
						}
					}
					
					if (frameSum > 600) {
						speechAboveThresholdCount++;
						// The count is never reset, so the first loud buffer is stored but only
						// the second, consecutive or not, sets speaking.
						if (speechAboveThresholdCount > 1) {
							speaking = true;
							silenceStart = 0;
							if (speakStart == 0) {
								speakStart = System.currentTimeMillis();
								MainActivity.instance.playListenAnimation();
							}
						}
					}
					// Checked at any level, so 15 s of speech always ends the take within the buffer.
					if (speaking && System.currentTimeMillis() - speakStart >= 15000) {
						// too long: let the silence check below save right away
						silenceStart = 1;
						frameSum = 0;
						forceStopped = true;
					}
					
					// Levels between 350 and 600 neither start nor reset the silence timer, so a
					// running timer keeps counting through them.
					if (frameSum >= 0 && frameSum <= 350 && speaking) {
						if (silenceStart == 0) {
							silenceStart = System.currentTimeMillis();
						} 
						else {
							long silenceDuration = System.currentTimeMillis() - silenceStart;
							silent = forceStopped ? true : silenceDuration >= 1000;
						}
					}
					
					if (silent) {
						long longSampleRate = owner.sampleRate;
						int channels = owner.channels;
						long byteRate = owner.bitsPerSample * owner.sampleRate * owner.channels / 8;

						byte[] rawData = tmpBuf;
						int rawLen = totalAudioLen;

						// The RIFF size leaves out the 8-byte RIFF id and size fields: the 36
						// remaining header bytes plus the data.
						long totalDataLen = rawLen + 36;

						byte[] wavData = new byte[rawLen + 44];
						// Standard PCM WAV header with little-endian multi-byte fields: format tag
						// 1, then channels, sample rate, byte rate 32000, block align 2 and 16
						// bits per sample.
						wavData[0] = 'R';
						wavData[1] = 'I';
						wavData[2] = 'F';
						wavData[3] = 'F';
						wavData[4] = (byte) (totalDataLen & 0xff);
						wavData[5] = (byte) ((totalDataLen >> 8) & 0xff);
						wavData[6] = (byte) ((totalDataLen >> 16) & 0xff);
						wavData[7] = (byte) ((totalDataLen >> 24) & 0xff);
						wavData[8] = 'W';
						wavData[9] = 'A';
						wavData[10] = 'V';
						wavData[11] = 'E';
						wavData[12] = 'f';
						wavData[13] = 'm';
						wavData[14] = 't';
						wavData[15] = ' ';
						wavData[16] = 16;
						wavData[17] = 0;
						wavData[18] = 0;
						wavData[19] = 0;
						wavData[20] = 1;
						wavData[21] = 0;
						wavData[22] = (byte) channels;
						wavData[23] = 0;
						wavData[24] = (byte) (longSampleRate & 0xff);
						wavData[25] = (byte) ((longSampleRate >> 8) & 0xff);
						wavData[26] = (byte) ((longSampleRate >> 16) & 0xff);
						wavData[27] = (byte) ((longSampleRate >> 24) & 0xff);
						wavData[28] = (byte) (byteRate & 0xff);
						wavData[29] = (byte) ((byteRate >> 8) & 0xff);
						wavData[30] = (byte) ((byteRate >> 16) & 0xff);
						wavData[31] = (byte) ((byteRate >> 24) & 0xff);
						wavData[32] = (byte) (channels * owner.bitsPerSample / 8); // block align
						wavData[33] = 0;
						wavData[34] = owner.bitsPerSample; // bits per sample
						wavData[35] = 00;
						wavData[36] = 'd';
						wavData[37] = 'a';
						wavData[38] = 't';
						wavData[39] = 'a';
						wavData[40] = (byte) (rawLen & 0xff);
						wavData[41] = (byte) ((rawLen >> 8) & 0xff);
						wavData[42] = (byte) ((rawLen >> 16) & 0xff);
						wavData[43] = (byte) ((rawLen >> 24) & 0xff);

						// The buffer that triggered the save is never appended, because storing
						// comes after this block and the loop breaks.
						for (int k = 0; k < rawLen; k++) {
							wavData[44 + k] = rawData[k];
						}
						FileOutputStream outputStream = null;
						try {
							outputStream = new FileOutputStream(Utils.takePath);
							try {
								outputStream.write(wavData);
							} catch (IOException e) {
								e.printStackTrace();
							} finally {
								outputStream.close();
							}
						} catch (IOException e2) {
							e2.printStackTrace();
						}
						MainActivity.instance.isLocked = false;	
						if (MainActivity.instance.isInterrupted) {
							owner.stopRecording();
							MainActivity.instance.endListenAnimation();
							break;
						} 
						else {
							MainActivity.instance.isLocked = true;		
							owner.stopRecording();
							MainActivity.instance.endListenAnimation();
							MainActivity.instance.startExport();
							break;
						}
					}
					for (int j = 0; j < read; j++) {
						tmpBuf[totalAudioLen + j] = soundBuffer[j];
					}
					totalAudioLen += read;
					i++;
				}
			}
			owner.recording = false;
		} 
		catch (Exception e3) {
			e3.printStackTrace();
			// a later startRecording would be refused while the flag stays set
			owner.stopRecording();
		}
	}
}
