package com.lanveria.customer.service.utils;

import android.content.Context;

import java.io.File;

/**
 * Where the chat keeps its pictures and voice recordings: folders of the app's external files,
 * or of its internal files when there is no external storage.
 */
public class IMFileHelper {

	private static File dir(Context context, String name) {
		File base = context.getExternalFilesDir(null);
		File dir = new File(base != null ? base : context.getFilesDir(), name);
		dir.mkdirs();
		return dir;
	}

	/** The path that a picture of this file name is written to. */
	public static String getPictureWritePath(Context context, String fileName) {
		return new File(dir(context, "pictures"), fileName).getAbsolutePath();
	}

	public static File getVoiceDir(Context context) {
		return dir(context, "voice");
	}
}
