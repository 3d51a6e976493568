package com.lanveria.customer.service.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * Makes a sampled JPEG of a picked picture on a background thread (Android 10 and later read
 * pictures only through their Uri).
 */
public class ImageCompressor {

	public interface CompressCallback {
		/** Called on the background thread; null when the picture can't be read. */
		void onCompressed(File file);
	}

	public static void compress(final Context context, final Uri uri, final CompressCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				File sampled = BitmapSampler.sampledCopy(context, uri, "compressed");
				callback.onCompressed(sampled);
			}
		}, "kefu-image-compress").start();
	}
}
