// Stand-in for the Weiyouxi SDK's WyxUtil: encodes a bitmap as PNG bytes for a feed.
package com.weiyouxi.android.sdk.util;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WyxUtil {
	public static byte[] bitmap2Bytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
