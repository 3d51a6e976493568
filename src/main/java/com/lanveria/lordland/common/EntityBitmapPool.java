/*
 * Caches decoded Android resource images by resource id, scaled on first load when a size is
 * given, behind one lock that getBitmap and freeAll share. A failed decode returns a shared 1x1
 * placeholder without caching it, so a later call tries again. freeAll recycles each cached bitmap
 * and empties the map.
 */
package com.lanveria.lordland.common;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 按资源id保存图片的图片池
 * 
 */
public class EntityBitmapPool {
	/**
	 * Lock object for both public methods, since the map is a plain HashMap.
	 */
	private byte[] sync = new byte[0];
	private Bitmap nullBmp = null;
	private HashMap<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();

	private void createNull() {
		if (nullBmp == null) {
			nullBmp = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
		}
	}

	/** 加载图片 key为图片的唯一标志符 */
	public Bitmap getBitmap(int resId, int width, int height) {
		synchronized (sync) {

			Bitmap bmp = bitmaps.get(resId);
			if (bmp == null) {
				try {
					Resources r = LanveriaApp.getApplication()
							.getApplicationContext().getResources();
					bmp = BitmapFactory.decodeResource(r, resId);
				} catch (OutOfMemoryError e) {
					Log.e(this, e);
				}
				if (bmp == null) {
					createNull();
					Log.v("BitmapPool", "loadBitmapRes null " + resId);
					bmp = nullBmp;
				} else {
					// The size passed on the first successful load is the one cached; later calls
					// with other sizes get that same bitmap, and zero or negative sizes keep the
					// decoded size.
					if (width > 0 && height > 0) {
						bmp = Bitmap.createScaledBitmap(bmp, width, height,
								true);
					}
					bitmaps.put(resId, bmp);
				}
			}
			return bmp;
		}
	}

	/** 释放所有图片 */
	public void freeAll() {
		synchronized (sync) {
			for (Iterator<Integer> iterator = bitmaps.keySet().iterator(); iterator
					.hasNext();) {
				int _resid = iterator.next();
				Bitmap bmp = bitmaps.get(_resid);
				if (bmp == null) {
					Log.v("BitmapPool", "bitmap null " + _resid);
					continue;
				}
				if (!bmp.isRecycled()) {
					bmp.recycle();
				}
			}
			bitmaps.clear();
		}
	}
}
