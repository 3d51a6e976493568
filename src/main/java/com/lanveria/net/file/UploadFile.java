package com.lanveria.net.file;

import android.app.Activity;

import com.lanveria.lordland.sina.LuaCallManager;
import com.lanveria.net.images.UploadImage;

import java.io.File;
import java.util.Map;
import java.util.TreeMap;

/** Uploads a crash dump or log file with its device info, off the UI thread; Lua gets onDumpFileUpload 1 or 0. */
public class UploadFile {
	public void onThreadRun(Activity activity, final String path, final String info, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, String> fields = new TreeMap<String, String>();
				fields.put("info", info == null ? "" : info);
				String response = url == null || path == null ? null : UploadImage.post(url, fields, "file", new File(path));
				LuaCallManager.onDumpFileUpload(response != null ? 1 : 0);
			}
		}).start();
	}
}
