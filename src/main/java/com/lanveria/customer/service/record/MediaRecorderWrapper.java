package com.lanveria.customer.service.record;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * The recording settings of the VIP chat: the bit rate, a size limit for a file, and whether the
 * external storage has room for a recording.
 */
public class MediaRecorderWrapper {

	/** The room a recording needs: a minute of AMR is about 100 KB. */
	private static final long MIN_FREE_BYTES = 1024 * 1024;

	private int bitRate;
	private File limitedFile;
	private long sizeLimit = -1;

	public void reset() {
		bitRate = 0;
		limitedFile = null;
		sizeLimit = -1;
	}

	public boolean hasFreeSpace() {
		File dir = Environment.getExternalStorageDirectory();
		return dir != null && new StatFs(dir.getPath()).getAvailableBytes() > MIN_FREE_BYTES;
	}

	public void setBitRate(int bitRate) {
		this.bitRate = bitRate;
	}

	public void setFileSizeLimit(File file, long limit) {
		limitedFile = file;
		sizeLimit = limit;
	}
}
