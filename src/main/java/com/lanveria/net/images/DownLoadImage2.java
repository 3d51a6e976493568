/*
 * Queues JSON download requests and drains them on a worker thread, with at most one worker
 * running at a time. addData appends under the mQueue lock and starts a worker only when none is
 * running. The worker polls until the queue is empty and clears mRunning inside that same lock. It
 * hands each entry to download, which saves the image under the game's image folder and reports
 * the URL and path to Lua.
 */
package com.lanveria.net.images;

import com.lanveria.entity.update.DownloadFile;
import com.lanveria.lordland.sina.AppGame;
import com.lanveria.lordland.sina.LuaCallManager;

import org.json.JSONObject;

import java.util.LinkedList;

/**
 * A queue of image downloads ({"imgUrl","imgName"} each), done one after another; each ends in
 * NativeEvent.onImageDownloadComplete with the URL and the saved path ("" when it failed).
 */
public class DownLoadImage2 {
	private static DownLoadImage2 sInstance;
	private final LinkedList<String> mQueue = new LinkedList<String>();
	/**
	 * Guarded by mQueue. It is true while a worker is draining the queue, so a second addData only
	 * enqueues.
	 */
	private boolean mRunning;

	public static synchronized DownLoadImage2 getInstance() {
		if (sInstance == null) {
			sInstance = new DownLoadImage2();
		}
		return sInstance;
	}

	public void addData(String json) {
		synchronized (mQueue) {
			mQueue.add(json);
			if (mRunning) {
				return;
			}
			mRunning = true;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					String next;
					synchronized (mQueue) {
						next = mQueue.poll();
						if (next == null) {
							// Cleared in the same lock as the empty poll. An addData that enqueues
							// after this point sees false and starts a new worker, so no entry is
							// left waiting without one.
							mRunning = false;
							return;
						}
					}
					download(next);
				}
			}
		}).start();
	}

	private void download(String json) {
		String url = "";
		// Stays null unless getFile reports success. Bad JSON, an empty imgUrl or imgName, and any
		// exception all still reach the callback below.
		String path = null;
		try {
			JSONObject info = new JSONObject(json);
			url = info.optString("imgUrl");
			String name = info.optString("imgName");
			if (!url.isEmpty() && !name.isEmpty()) {
				String target = AppGame.getInstance().mImagePath + name;
				if (DownloadFile.getFile(url, target, null)) {
					path = target;
				}
			}
		} catch (Exception e) {
			path = null;
		}
		LuaCallManager.onImageDownloadComplete(url, path);
	}
}
