/*
 * Decodes a QR code from an image file on a worker thread and reports the outcome through
 * LuaCallManager.onParseQRCodePicComplete: code 1 with the decoded text, or 0 with an error
 * message. getInstance returns a lazily created singleton. The anonymous task's fields carry the
 * outcome from onThreadRun to onAfterUIRun.
 */
package com.lanveria.common;

import com.lanveria.common.thread.OnThreadTask;
import com.lanveria.common.thread.ThreadTask;
import com.lanveria.lordland.sina.AppGame;
import com.lanveria.lordland.sina.LuaCallManager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.util.EnumMap;
import java.util.Map;

public class ZxingManager {

	private static ZxingManager sInstance;

	public static synchronized ZxingManager getInstance() {
		if (sInstance == null) {
			sInstance = new ZxingManager();
		}
		return sInstance;
	}
	
	public void init(){

	}
	
	/**
	 * 解析二维码图片
	 * @param filepath	希望解析的二维码图片路径
	 */
	public void requestParseQRCodePic(final String filepath) {
		ThreadTask.start(AppGame.getInstance(), null, false, new OnThreadTask() {
			
			private String result = null;
			private boolean sizeTooBigFlag = false;
			
			@Override
			public void onThreadRun() {
				// A null or empty path leaves result null and the flag false, which reports the
				// generic failure.
				if(filepath != null && !filepath.equals("")) {
					File file = new File(filepath);
					// The limit is 500*1024 = 512000 bytes, so a 600 KB file is rejected; a
					// missing file skips the limit and falls through to decoding, which returns
					// null.
					if(file != null && file.exists() && file.length() > 500*1024){
						sizeTooBigFlag = true;
					}
					else {
						result = parseQRCodePic(filepath, "UTF-8");
					}
				}
			}
			
			@Override
			public void onUIBackPressed() {
			}
			
			@Override
			public void onAfterUIRun() {
				if(result != null){
					LuaCallManager.onParseQRCodePicComplete(1, result);
				}
				else {
					if(sizeTooBigFlag){
						sizeTooBigFlag = false;
						LuaCallManager.onParseQRCodePicComplete(0, "解析失败，图片太大！");
					}
					else {
						LuaCallManager.onParseQRCodePicComplete(0, "识别二维码失败！");
					}
				}
			}
		});
	}
	
	/**
	 * 解析二维码图片
	 * @param file	图片的文件
	 * @param coding 编码方式
	 */
	private String parseQRCodePic(String file, String coding) {
		Bitmap bitmap = BitmapFactory.decodeFile(file);
		if (bitmap == null) {
			return null;
		}
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		// One int per pixel, so a 1000x1000 image needs 1,000,000 ints, about 4 MB.
		int[] pixels = new int[w * h];
		bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.CHARACTER_SET, coding);
		// TRY_HARDER makes the reader spend more time searching for the code.
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(w, h, pixels))), hints).getText();
		} catch (Exception e) {
			return null;
		}
	}

}
