package com.lanveria.net.images;

import com.lanveria.entity.update.DownloadFile;
import com.lanveria.lordland.sina.AppGame;
import com.lanveria.lordland.sina.HandMachine;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads one image named by Lua ({"imgUrl","imgName"}) into the image folder and answers
 * with the Lua event given at construction: the same JSON plus "imgPath", or a failure.
 */
public class DownLoadImage {
	private final String mKey;

	public DownLoadImage(String key) {
		mKey = key;
	}

	public void doDownLoadPic(String json) {
		final JSONObject info;
		try {
			info = new JSONObject(json);
		} catch (JSONException | NullPointerException e) {
			HandMachine.getHandMachine().luaCallEventFail(mKey, "");
			return;
		}
		String url = info.optString("imgUrl");
		String name = info.optString("imgName");
		if (url.isEmpty() || name.isEmpty()) {
			HandMachine.getHandMachine().luaCallEventFail(mKey, info.toString());
			return;
		}
		final AppGame game = AppGame.getInstance();
		final String path = game.mImagePath + name;
		DownloadFile.downloadFile(url, path, new DownloadFile.Listener() {
			@Override
			public void onSuccessed() {
				game.runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						try {
							info.put("imgPath", path);
						} catch (JSONException e) {
							// "imgPath" is a valid key
						}
						HandMachine.getHandMachine().luaCallEvent(mKey, info.toString());
					}
				});
			}

			@Override
			public void onDownloading(long size) {
			}

			@Override
			public void onFailed() {
				game.runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						HandMachine.getHandMachine().luaCallEventFail(mKey, info.toString());
					}
				});
			}
		});
	}
}
