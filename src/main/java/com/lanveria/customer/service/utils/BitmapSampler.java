package com.lanveria.customer.service.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Pictures picked by the user: copied from their Uri into the app's cache, sampled down for
 * sending and previews, with their EXIF rotation. The screens call each job under two names.
 */
public class BitmapSampler {

	/** The longest side a picture is sent with. */
	private static final int MAX_SIDE = 1280;

	/** The largest power of two that keeps the picture at least as big as the asked size. */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int sample = 1;
		while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
			sample *= 2;
		}
		return sample;
	}

	public static int calculateSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		return calculateInSampleSize(options, reqWidth, reqHeight);
	}

	/** The rotation in degrees that the picture's EXIF orientation asks for, 0 without one. */
	public static int readPictureDegree(String path) {
		try {
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
				case ExifInterface.ORIENTATION_ROTATE_90:
					return 90;
				case ExifInterface.ORIENTATION_ROTATE_180:
					return 180;
				case ExifInterface.ORIENTATION_ROTATE_270:
					return 270;
				default:
					return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	public static int readRotation(String path) {
		return readPictureDegree(path);
	}

	/** A copy of the picture in the app's cache, or null when the Uri can't be read. */
	public static File getFile(Context context, Uri uri) {
		File file = new File(context.getCacheDir(), "pick_" + DeviceUtils.getUniqueSuffix());
		try (InputStream in = context.getContentResolver().openInputStream(uri);
			 OutputStream out = new FileOutputStream(file)) {
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			return file;
		} catch (IOException | NullPointerException | SecurityException e) {
			file.delete();
			return null;
		}
	}

	public static File toFile(Context context, Uri uri) {
		return getFile(context, uri);
	}

	/** The path of a sampled JPEG copy of the picture (see sampledCopy), "" when it can't be read. */
	public static String getPathFromUri(Context context, Uri uri, int requestCode) {
		File sampled = sampledCopy(context, uri, "picture_" + requestCode);
		return sampled == null ? "" : sampled.getAbsolutePath();
	}

	public static String getSampledPicturePath(Context context, Uri uri, int requestCode) {
		return getPathFromUri(context, uri, requestCode);
	}

	/** A JPEG copy in the cache of the picture, sampled down to MAX_SIDE; null when it can't be read. */
	static File sampledCopy(Context context, Uri uri, String prefix) {
		File copy = getFile(context, uri);
		if (copy == null) {
			return null;
		}
		File sampled = sample(copy, new File(context.getCacheDir(), prefix + "_" + DeviceUtils.getUniqueSuffix() + ".jpg"));
		if (sampled != null) {
			copyOrientation(copy, sampled);
		}
		copy.delete();
		return sampled;
	}

	/** Carries the EXIF orientation of the source over to the re-encoded target, when it has one. */
	private static void copyOrientation(File source, File target) {
		try {
			String orientation = new ExifInterface(source.getAbsolutePath()).getAttribute(ExifInterface.TAG_ORIENTATION);
			if (orientation != null) {
				ExifInterface exif = new ExifInterface(target.getAbsolutePath());
				exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
				exif.saveAttributes();
			}
		} catch (IOException e) {
			// the target keeps no rotation
		}
	}

	private static File sample(File source, File target) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(source.getAbsolutePath(), options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int longest = Math.max(options.outWidth, options.outHeight);
		options.inSampleSize = 1;
		while (longest / options.inSampleSize > MAX_SIDE) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
		if (bitmap == null) {
			return null;
		}
		try (OutputStream out = new FileOutputStream(target)) {
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			return target;
		} catch (IOException e) {
			return null;
		} finally {
			bitmap.recycle();
		}
	}
}
