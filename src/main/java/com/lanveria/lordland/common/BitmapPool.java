/*
 * Caches decoded drawable resources in two maps guarded by one lock. bitmaps holds soft references
 * that the collector may clear, which forces a fresh decode on the next request; cacheBitmaps
 * holds strong references. getBitmap decodes from the application's resources, optionally scales
 * or transforms the result, and falls back to a shared 1×1 placeholder. getBitmapWithCache either
 * caches one resource strongly or layers several resources onto a copy of a base image and caches
 * the scaled composite. freeAll and freeAllCache recycle and empty their maps.
 */
package com.lanveria.lordland.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class BitmapPool {

    /**
     * Zero-length array used only as the monitor for every access to both maps.
     */
    private byte[] sync = new byte[0];
    /**
     * Placeholder made lazily by createNull, so it stays null until a getBitmap call has run.
     */
    private Bitmap nullBmp = null;
    public HashMap<Integer, SoftReference<Bitmap>> bitmaps = new HashMap<Integer, SoftReference<Bitmap>>();
    // 单张常用图片 缓存
    public HashMap<Integer, Bitmap> cacheBitmaps = new HashMap<Integer, Bitmap>();

    private void createNull() {
        if (nullBmp == null) {
            nullBmp = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
        }
    }

    /**
     * 根据资源Id,创建规则大小的Bitmap 主要用于需要缓存的单张图片 避免多张图片时的硬缓存消耗
     * 
     * @param resId 资源Id
     * @param scaleToWidth 缩放宽度
     * @param scaleToHeight 缩放高度
     */
    public Bitmap getBitmapWithCache(int resId, int scaleToWidth,
            int scaleToHeight) {
        Bitmap bmp = null;
        synchronized (sync) {
            bmp = cacheBitmaps.get(resId);
        }
        // A missing or recycled entry is rebuilt. getBitmap also stores the same object in the
        // soft map, so recycling it in freeAll is caught here.
        if (bmp == null || bmp.isRecycled()) {
            bmp = getBitmap(resId, scaleToWidth, scaleToHeight);
            synchronized (sync) {
                cacheBitmaps.put(resId, bmp);
            }
        }
        return bmp;
    }

    public Bitmap getBitmap(int resId, int scaleToWidth, int scaleToHeight) {
        return getBitmap(resId, scaleToWidth, scaleToHeight, false);
    }

    public Bitmap getBitmap(int resId, int scaleToWidth, int scaleToHeight,
            boolean isTemp) {
        synchronized (sync) {
            createNull();
            Bitmap bmp = null;
            SoftReference<Bitmap> ref = bitmaps.get(resId);
            if (ref != null) {
                bmp = ref.get();
                if (bmp != null) {
                    return bmp;
                } else
                    bitmaps.remove(resId);
            }
            // An OutOfMemoryError leaves bmp null, so the placeholder is returned and nothing is
            // cached, and a later call retries the decode.
            try {
                bmp = BitmapFactory.decodeResource(LanveriaApp.getApplication()
                        .getApplicationContext().getResources(), resId);
            } catch (OutOfMemoryError e) {
            }
            if (bmp == null) {
                bmp = nullBmp;
            } else {
                // Scaling happens only when both sizes are positive. The cache key is the resource
                // id alone, so a later call with another size gets the size first stored.
                if (scaleToWidth > 0 && scaleToHeight > 0) {
                    bmp = Bitmap.createScaledBitmap(bmp, scaleToWidth,
                            scaleToHeight, true);
                }
                // Temporary decodes skip the cache; the composites below use this for their
                // layers.
                if (!isTemp)
                    bitmaps.put(resId, new SoftReference<Bitmap>(bmp));
            }
            return bmp;
        }
    }

    /**
     * The array length selects the layout: length 1 is one strongly cached image, and lengths 4
     * and 5 layer resources onto resId[0] and cache the scaled result under the last element. Any
     * other length returns the placeholder. When w or h is not positive nothing is built, and the
     * cached lookup result is returned, which may be null or recycled.
     */
    public Bitmap getBitmapWithCache(int[] resId, int w, int h) {
        int drawablesize = resId.length;
        Bitmap bmp = null;
        switch (drawablesize) {
            case 1:
                if (w > 0 && h > 0)
                    bmp = getBitmapWithCache(resId[0], w, h);
                break;
            case 4:
                int bid = resId[3];
                synchronized (sync) {
                    bmp = cacheBitmaps.get(bid);
                }
                if (bmp == null || bmp.isRecycled()) {
                    if (w > 0 && h > 0) {
                        Bitmap bmp1 = getBitmap(resId[0], 0, 0, true);
                        if (bmp1 == null) {
                            bmp = nullBmp;
                        } else {
                            // Canvas needs a mutable bitmap and decoded resources are immutable,
                            // so the base is copied as ARGB_8888, leaving any soft-cached base
                            // untouched.
                            bmp1 = bmp1.copy(Bitmap.Config.ARGB_8888, true);
                            Bitmap text = getBitmap(resId[2], 0, 0, true);
                            Bitmap drab = getBitmap(resId[1], 0, 0, true);
                            if (bmp1 == null || text == null || drab == null) {
                                bmp = nullBmp;
                            } else {
                                Canvas canvas = new Canvas(bmp1);
                                // Offsets are pixels of the unscaled base; the whole is scaled to
                                // w×h afterwards.
                                canvas.drawBitmap(text, 7, 7, null);
                                canvas.drawBitmap(drab, 21, 14, null);
                                bmp = Bitmap.createScaledBitmap(bmp1, w, h, true);
                                synchronized (sync) {
                                    cacheBitmaps.put(bid, bmp);
                                }
                            }
                        }
                    }
                }
                break;
            case 5:
                bid = resId[4];
                synchronized (sync) {
                    bmp = cacheBitmaps.get(bid);
                }
                if (bmp == null || bmp.isRecycled()) {
                    if (w > 0 && h > 0) {
                        int bigx;
                        int bigy;
                        // The offset for resId[1] depends on the key's last two digits: 1012 gives
                        // 12 and draws at (7, 13), while 1020 gives 20 and draws at (30, 52).
                        if (bid % 100 >= 11 && bid % 100 <= 13) {
                            bigx = 7;
                            bigy = 13;
                        } else {
                            bigx = 30;
                            bigy = 52;
                        }
                        Bitmap bmp1 = getBitmap(resId[0], 0, 0, true);
                        if (bmp1 == null) {
                            bmp = nullBmp;
                            break;
                        }
                        bmp1 = bmp1.copy(Bitmap.Config.ARGB_8888, true);
                        // resId[3] is scaled to 21×32 and drawn at (8, 8), and resId[2] is scaled
                        // to 21×22 and drawn at (8, 43).
                        Bitmap text = getBitmap(resId[3], 21, 32, true);
                        Bitmap drab = getBitmap(resId[1], 0, 0, true);
                        Bitmap drab_sm = getBitmap(resId[2], 21, 22, true);
                        if (bmp1 == null || text == null || drab == null
                                || drab_sm == null) {
                            bmp = nullBmp;
                        } else {
                            Canvas canvas = new Canvas(bmp1);
                            canvas.drawBitmap(text, 8, 8, null);
                            canvas.drawBitmap(drab, bigx, bigy, null);
                            canvas.drawBitmap(drab_sm, 8, 43, null);
                            bmp = Bitmap.createScaledBitmap(bmp1, w, h, true);
                            synchronized (sync) {
                                cacheBitmaps.put(bid, bmp);
                            }
                        }
                    }
                }
                break;
            case 0:
                bmp = nullBmp;
                break;
            default:
                bmp = nullBmp;
        }
        return bmp;
    }

    /**
     * Uses the same soft cache, but transforms the decoded bitmap with mat. The key ignores mat,
     * so a bitmap first cached with one matrix is returned for any other.
     */
    public Bitmap getBitmap(int resId, Matrix mat) {
        synchronized (sync) {
            createNull();
            Bitmap bmp = null;
            SoftReference<Bitmap> ref = bitmaps.get(resId);
            if (ref != null) {
                bmp = ref.get();
                if (bmp != null) {
                    return bmp;
                } else
                    bitmaps.remove(resId);
            }
            bmp = BitmapFactory.decodeResource(LanveriaApp.getApplication()
                    .getApplicationContext().getResources(), resId);
            if (bmp == null)
                bmp = nullBmp;
            else {
                if (mat != null) {
                    bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
                            bmp.getHeight(), mat, true);
                }
                bitmaps.put(resId, new SoftReference<Bitmap>(bmp));
            }
            return bmp;
        }
    }

    /**
     * Recycles each still-reachable soft-cached bitmap, including ones also held in cacheBitmaps,
     * then empties the map.
     */
    public void freeAll() {
        synchronized (sync) {
            for (int resId : bitmaps.keySet()) {
                SoftReference<Bitmap> ref = bitmaps.get(resId);
                if (ref != null) {
                    Bitmap bmp = ref.get();
                    if (bmp != null && !bmp.isRecycled()) {
                        bmp.recycle();
                    }
                }
            }
            bitmaps.clear();
        }
    }

    /**
     * Recycles every strongly held image before clearing the map.
     */
    public void freeAllCache() {
        synchronized (sync) {
            for (int resId : cacheBitmaps.keySet()) {
                Bitmap bmp = cacheBitmaps.get(resId);
                if (bmp != null && !bmp.isRecycled()) {
                    bmp.recycle();
                }
            }
            cacheBitmaps.clear();
        }
    }

}
