/*
 * Reads whole inputs into memory from app assets, arbitrary streams and URLs. Text is decoded as
 * UTF-8, raw bytes are returned as arrays, and every method logs its errors and returns null
 * rather than throwing, except getStringFromStream, which throws to its caller.
 */
package com.lanveria.lordland.util;

import android.content.Context;

import com.lanveria.lordland.common.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ReaderHelper {
	/**
	 * 读取资源文件
	 * 
	 * @param context
	 * @param filename
	 * @return
	 */
	public static String readAsset(Context context, String filename) {
		// Stays null if the asset cannot be opened or read, so callers must check for null.
		String s = null;
		try {
			InputStream stream = context.getResources().getAssets()
					.open(filename);
			s = ReaderHelper.getStringFromStream(stream);
		} catch (IOException e) {
			Log.e(ReaderHelper.class, e);
		} catch (Exception e) {
			Log.e(ReaderHelper.class, e);
		}
		return s;
	}

	/**
	 * Reads in 1 KB chunks until read returns -1. This method does not close the stream; the
	 * caller owns it.
	 */
	public static byte[] getBytesFromStream(InputStream is) {
		byte buff[] = new byte[1024];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			do {
				int numread = is.read(buff);
				if (numread == -1) {
					break;
				}
				baos.write(buff, 0, numread);
			} while (true);
			return baos.toByteArray();
		} catch (IOException e) {
			Log.e(ReaderHelper.class, e);
			// A read error throws away whatever was read so far.
			return null;
		}
	}

	public static byte[] getBytesFromUrl(String urlstring) {
		try {
			Log.i(urlstring);
			URL url = new URL(urlstring);
			URLConnection conn = url.openConnection();
			InputStream is = conn.getInputStream();
			try {
				// The finally block closes the connection stream whether reading worked or not.
				return getBytesFromStream(is);
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					Log.e(ReaderHelper.class, e);
				}
			}
		} catch (Exception e) {
			Log.e(ReaderHelper.class, e);
		}
		// Reached only after an exception, such as a bad URL or a failed connection.
		return null;
	}

	public static String getStringFromStream(InputStream is) throws Exception {
		byte[] buffer = new byte[2048];
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		int len = 0;
		// The loop stops at the first read that returns 0 or -1. On success the stream is closed
		// here, so the caller must not reuse it.
		while ((len = is.read(buffer)) > 0) {
			Log.i(len);
			outStream.write(buffer, 0, len);
		}

		is.close();
		byte[] returnedByte = outStream.toByteArray();
		outStream.close();
		String result = new String(returnedByte, "UTF-8");
		return result;
	}
}
