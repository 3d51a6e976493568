/*
 * Caches bitmaps as JPEG files in one folder on external storage. A random UUID names each file,
 * and the "sdcard" preferences map each source URL to that UUID. saveBitmap creates or replaces a
 * URL's file and loadBitmapPath looks its path up again. Both hold the same lock, so a save and a
 * lookup never overlap.
 */
package com.lanveria.lordland.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.lanveria.lordland.common.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public final class SDTools {

	// 照片缓存目录
	private static final String LOG_PATH = "lanveria_lordland_v2";
	// 照片文件后缀
	private static final String PNG_SUFFIX = ".jpg";
	// 关联图片路径的偏好设置
	private static final String PREF_NAME = "sdcard";
	/**
	 * A zero-length array used only as the monitor shared by saveBitmap and loadBitmapPath.
	 */
	private static byte[] sync = new byte[0];

	/** 获取SD卡上的缓存目录路径 */
	private static String getTempPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + LOG_PATH;
	}

	/** 检测SD卡是否存在 */
	private static boolean testSDCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/** 创建路径 */
	private static void createPath() {
		File file = new File(getTempPath());
		// mkdir creates only the last folder level and does nothing if the folder already exists.
		file.mkdir();
	}

	/** 删除文件 */
	private static boolean deleteFile(String filePath) {
		File file = new File(filePath);
		if (file.exists())
			return file.delete();
		return false;
	}

	/**
	 * 保存图片到本地
	 * 
	 * @param context
	 * @param url
	 * @param bitmap
	 * @return
	 */
	public static boolean saveBitmap(Context context, String url, Bitmap bitmap) {
		boolean flag = false;
		synchronized (sync) {
			// 检测SD卡存在，并且链接和图片有效
			if (url == null || url.length() == 0 || bitmap == null
					|| bitmap.isRecycled() == true || !testSDCard())
				return flag;
			SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
					Context.MODE_PRIVATE);
			// An empty string here means the URL has never been cached.
			String hash = sp.getString(url, "");
			String filepath = null;
			createPath();
			// A URL saved before keeps its UUID: the old file is deleted and rewritten under the
			// same name, so paths already handed out stay valid.
			if (hash != null && hash.length() != 0) {
				filepath = getTempPath() + File.separator + hash + PNG_SUFFIX;
				deleteFile(filepath);
			} else {
				// The new mapping is committed before the file is written, so if writing fails
				// later, the URL still points to a file that may not exist.
				hash = UUID.randomUUID().toString();
				SharedPreferences.Editor editor = sp.edit();
				editor.putString(url, hash);
				editor.commit();
				filepath = getTempPath() + File.separator + hash + PNG_SUFFIX;
			}
			File file = new File(filepath);
			try {
				file.createNewFile();
			} catch (IOException e) {
				// 创建文件失败
				Log.e("SDTools", e);
				return flag;
			}
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				// 创建文件输出流失败
				Log.e("SDTools", e);
				return flag;
			}
			// Quality 100 gives the best JPEG quality, which matches the .jpg suffix.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			try {
				try {
					fOut.flush();
					fOut.close();
				} catch (IOException e) {
					// 写入文件失败
					Log.e("SDTools", e);
					return flag;
				}
			} finally {
				if (fOut != null) {
					try {
						fOut.close();
					} catch (Exception e) {
					}
				}
			}
			return true;
		}
	}

	/**
	 * 加载图片
	 * 
	 * @param context
	 * @param url
	 * @return
	 */
	public static Bitmap loadBitmap(Context context, String url) {
		// Decodes straight from the looked-up path.
		String filepath = loadBitmapPath(context, url);
		return BitmapFactory.decodeFile(filepath);
	}

	/**
	 * 获取图片路径
	 * @param context
	 * @param url
	 * @return
	 */
	public static String loadBitmapPath(Context context, String url) {
		String filepath = null;
		synchronized (sync) {
			// 检测SD卡是否存在，并且链接有效
			if (url == null || url.length() == 0 || !testSDCard())
				return filepath;
			SharedPreferences sp = context.getSharedPreferences(PREF_NAME,
					Context.MODE_PRIVATE);
			String hash = sp.getString(url, "");
			// The path is built from the stored UUID without checking that the file exists on the
			// card.
			if (hash != null && hash.length() != 0)
				filepath = getTempPath() + File.separator + hash + PNG_SUFFIX;
			return filepath;
		}
	}
}
