package com.lanveria.download;

import com.lanveria.lordland.sina.AppGame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads into the download folder, one task per URL, that can be paused and resumed where it
 * stopped (HTTP Range); the file keeps the URL's last path segment as its name.
 */
public class ResumableDownloadManager {
	public static final int STATUS_NONE = 0;
	public static final int STATUS_DOWNLOADING = 1;
	public static final int STATUS_PAUSED = 2;
	public static final int STATUS_FINISHED = 3;
	public static final int STATUS_ERROR = 4;

	public interface DownloadEventListener {
		void onStart(String url);

		void onProgressUpdate(String url, int progress);

		void onPause(String url);

		void onFinish(String url, String fileName);

		void onError(String url, int errorCode);
	}

	private static class Task {
		volatile int status = STATUS_NONE;
		volatile int progress = 0;
		volatile boolean pause;
	}

	private static ResumableDownloadManager sInstance;
	private final Map<String, Task> mTasks = new HashMap<String, Task>();

	public static synchronized ResumableDownloadManager getInstance() {
		if (sInstance == null) {
			sInstance = new ResumableDownloadManager();
		}
		return sInstance;
	}

	public String getDownloadDir() {
		File dir = new File(AppGame.getInstance().mRootPath, "download");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	private File target(String url) {
		String name = url.substring(url.lastIndexOf('/') + 1);
		return new File(getDownloadDir(), name.isEmpty() ? "download" : name);
	}

	public void launchNewDownloadTask(String url, DownloadEventListener listener) {
		deleteDownloadTask(url);
		resumeDownloadTask(url, listener);
	}

	public synchronized void pauseDownloadTask(String url) {
		Task t = mTasks.get(url);
		if (t != null) {
			t.pause = true;
		}
	}

	public void resumeDownloadTask(final String url, final DownloadEventListener listener) {
		final Task task;
		synchronized (this) {
			Task t = mTasks.get(url);
			if (t != null && t.status == STATUS_DOWNLOADING) {
				return;
			}
			task = t != null ? t : new Task();
			task.pause = false;
			task.status = STATUS_DOWNLOADING;
			mTasks.put(url, task);
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				download(url, task, listener);
			}
		}).start();
	}

	private void download(String url, Task task, DownloadEventListener listener) {
		File done = target(url);
		File part = new File(done.getPath() + ".part");
		listener.onStart(url);
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			long have = part.length();
			if (have > 0) {
				conn.setRequestProperty("Range", "bytes=" + have + "-");
			}
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				throw new IOException("HTTP " + code);
			}
			boolean append = code == HttpURLConnection.HTTP_PARTIAL;
			long total = conn.getContentLengthLong() + (append ? have : 0);
			long got = append ? have : 0;
			InputStream in = conn.getInputStream();
			FileOutputStream out = new FileOutputStream(part, append);
			byte[] buf = new byte[8192];
			try {
				for (int n; (n = in.read(buf)) != -1; ) {
					out.write(buf, 0, n);
					got += n;
					int progress = total > 0 ? (int) (got * 100 / total) : 0;
					if (progress != task.progress) {
						task.progress = progress;
						listener.onProgressUpdate(url, progress);
					}
					if (task.pause) {
						task.status = STATUS_PAUSED;
						listener.onPause(url);
						return;
					}
				}
			} finally {
				out.close();
				in.close();
				conn.disconnect();
			}
			done.delete();
			if (!part.renameTo(done)) {
				throw new IOException("rename failed");
			}
			task.progress = 100;
			task.status = STATUS_FINISHED;
			listener.onFinish(url, done.getAbsolutePath());
		} catch (IOException | IllegalArgumentException e) {
			task.status = STATUS_ERROR;
			listener.onError(url, 1);
		}
	}

	public synchronized int queryDownloadStatus(String url) {
		Task t = mTasks.get(url);
		return t == null ? STATUS_NONE : t.status;
	}

	public synchronized int queryDownloadProgress(String url) {
		Task t = mTasks.get(url);
		return t == null ? 0 : t.progress;
	}

	/** Stops the task and removes its files; false when there was no such task. */
	public synchronized boolean deleteDownloadTask(String url) {
		Task t = mTasks.remove(url);
		if (t != null) {
			t.pause = true;
		}
		File done = target(url);
		new File(done.getPath() + ".part").delete();
		done.delete();
		return t != null;
	}
}
