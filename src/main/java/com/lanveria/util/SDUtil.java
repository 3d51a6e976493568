/*
 * Checks whether external storage is mounted and saves bitmaps as PNG files.
 */
package com.lanveria.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class SDUtil {
	public static boolean isSDCardExist() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Writes bitmap as dir/name.png, making dir if needed. */
	public static boolean saveBitmap(Context context, String dir, String name, Bitmap bitmap) {
		File folder = new File(dir);
		// The result of mkdirs is ignored. If the folder can't be made, the FileOutputStream below
		// fails and the method returns false.
		folder.mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(new File(folder, name + ".png"));
			// PNG is lossless, so the quality argument of 100 has no effect.
			boolean ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return ok;
		} catch (Exception e) {
			return false;
		}
	}
}
