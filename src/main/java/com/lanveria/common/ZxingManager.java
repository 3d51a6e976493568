package com.lanveria.common;

import com.lanveria.common.thread.OnThreadTask;
import com.lanveria.common.thread.ThreadTask;
import com.lanveria.lordland.sina.AppGame;
import com.lanveria.lordland.sina.LuaCallManager;

import java.io.File;

public class ZxingManager {

	public static ZxingManager getInstance() {
		return null;
	}
	
	public void init(){

	}
	
	/**
	 * 解析二维码图片
	 * @param filepath	希望解析的二维码图片路径
	 */
	public void requestParseQRCodePic(final String filepath) {
		// onThreadRun works off the UI thread; result and sizeTooBigFlag carry its outcome to
		// onAfterUIRun.
		ThreadTask.start(AppGame.getInstance(), null, false, new OnThreadTask() {
			
			private String result = null;
			private boolean sizeTooBigFlag = false;
			
			@Override
			public void onThreadRun() {
				// A null or empty path leaves result null and the flag false, which reports the
				// generic failure.
				if(filepath != null && !filepath.equals("")) {
					File file = new File(filepath);
					// Files over 500*1024 = 512000 bytes are not parsed.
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
				// Status 1 carries the decoded text; status 0 carries an error message.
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
		return null;
	}

}
