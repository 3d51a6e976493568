package com.lanveria.customer.service.record;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.Log;

import com.lanveria.customer.service.utils.IMFileHelper;

import java.io.File;
import java.io.IOException;

/**
 * Records the microphone into a file of the chat's voice folder (IMFileHelper.getVoiceDir), named
 * by the caller; its state is 1 while recording, 0 otherwise.
 */
public class VoiceRecorder {

	public interface VoiceRecordCallback {
		void onRecordStateChanged(int state);

		void onRecordError(int error);
	}

	public static final int STATE_IDLE = 0;
	public static final int STATE_RECORDING = 1;
	public static final int ERROR_START = 1;

	private final Context context;
	private VoiceRecordCallback callback;
	private MediaRecorder recorder;
	private File recordFile;
	private int state = STATE_IDLE;

	public VoiceRecorder(Context context) {
		this.context = context;
	}

	public void setCallback(VoiceRecordCallback callback) {
		this.callback = callback;
	}

	/**
	 * Starts recording in the given MediaRecorder output format (3: AMR narrow band) into
	 * name + extension. The session id names a recording that goes on elsewhere; -1 for none.
	 */
	public void startRecording(int outputFormat, String name, String extension, boolean append, long sessionId) {
		stop();
		recordFile = new File(IMFileHelper.getVoiceDir(context), name + extension);
		recorder = new MediaRecorder();
		try {
			if (!append) {
				recordFile.delete();
			}
			recordFile.createNewFile();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(outputFormat);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(recordFile.getAbsolutePath());
			recorder.prepare();
			recorder.start();
			setRecordingState(STATE_RECORDING);
		} catch (IOException | RuntimeException e) {
			Log.d("VoiceRecorder", "start: " + e);
			recorder.release();
			recorder = null;
			setError(ERROR_START);
		}
	}

	/** The loudness since the last call, from 0 to about 6.5. */
	public double getAmplitude() {
		return recorder == null ? 0 : recorder.getMaxAmplitude() / 5000.0;
	}

	public int getState() {
		return state;
	}

	public File getRecordFile() {
		return recordFile;
	}

	public void stop() {
		if (recorder != null) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				Log.d("VoiceRecorder", "stop: " + e);
			}
			recorder.release();
			recorder = null;
		}
		setRecordingState(STATE_IDLE);
	}

	/** Stops and forgets the recording; its file stays. */
	public void reset() {
		stop();
		recordFile = null;
	}

	public void setRecordingState(int state) {
		if (this.state != state) {
			this.state = state;
			if (callback != null) {
				callback.onRecordStateChanged(state);
			}
		}
	}

	public void setError(int error) {
		setRecordingState(STATE_IDLE);
		if (callback != null) {
			callback.onRecordError(error);
		}
	}
}
