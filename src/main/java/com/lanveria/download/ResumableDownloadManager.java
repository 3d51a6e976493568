package com.lanveria.download;

import com.lanveria.lordland.sina.AppGame;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Downloads over HTTP into the download folder, one task per URL, each on a thread of its own. A
 * task keeps what it got in "name.part" (name: the URL's last path segment), so a pause, a broken
 * connection or a restart of the app loses nothing: resuming asks for the rest with a Range
 * header. The whole file is then renamed to its name. Events go to the listener on that thread.
 */
public class ResumableDownloadManager {
	public static final int STATUS_NONE = 0;
	public static final int STATUS_DOWNLOADING = 1;
	public static final int STATUS_PAUSED = 2;
	public static final int STATUS_FINISHED = 3;
	public static final int STATUS_ERROR = 4;
	/** onError codes: the connection failed or broke off; the server refused; the file could not be written. */
	public static final int ERROR_NETWORK = 1;
	public static final int ERROR_HTTP = 2;
	public static final int ERROR_FILE = 3;

	public interface DownloadEventListener {
		void onStart(String url);

		/** progress: percent of the file, told when it changes. */
		void onProgressUpdate(String url, int progress);

		void onPause(String url);

		/** fileName: the path of the downloaded file. */
		void onFinish(String url, String fileName);

		void onError(String url, int errorCode);
	}

	private static class Task {
		volatile int status = STATUS_DOWNLOADING;
		volatile int progress;
		volatile boolean stop;
		volatile HttpURLConnection connection;

		/** Ends the transfer now, also while it waits for data. */
		void stop() {
			stop = true;
			HttpURLConnection c = connection;
			if (c != null) {
				c.disconnect();
			}
		}
	}

	private static ResumableDownloadManager sInstance;
	private final Map<String, Task> mTasks = new HashMap<String, Task>();

	public static synchronized ResumableDownloadManager getInstance() {
		if (sInstance == null) {
			sInstance = new ResumableDownloadManager();
		}
		return sInstance;
	}

	/** The engine's interactive-expression folder, the one LuaCallManager.getInterExpResDir names. */
	public String getDownloadDir() {
		File dir = new File(AppGame.getInstance().mImagePath, "interactive_expression");
		dir.mkdirs();
		return dir.getPath();
	}

	private File target(String url) {
		String name = url.replaceAll("[?#].*", "");
		return new File(getDownloadDir(), name.substring(name.lastIndexOf('/') + 1));
	}

	/** Starts the URL from its first byte, dropping what an earlier task of it got. */
	public void launchNewDownloadTask(String url, DownloadEventListener listener) {
		deleteDownloadTask(url);
		resumeDownloadTask(url, listener);
	}

	public synchronized void pauseDownloadTask(String url) {
		Task task = mTasks.get(url);
		if (task != null && task.status == STATUS_DOWNLOADING) {
			task.stop();
		}
	}

	/** Goes on from what the URL's file holds; nothing when the task is running. */
	public void resumeDownloadTask(final String url, final DownloadEventListener listener) {
		final Task task;
		synchronized (this) {
			Task running = mTasks.get(url);
			if (running != null && running.status == STATUS_DOWNLOADING) {
				return;
			}
			task = new Task();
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
		listener.onStart(url);
		File file = target(url);
		File part = new File(file.getPath() + ".part");
		int error = ERROR_NETWORK;
		try {
			long have = part.length();
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			task.connection = connection;
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(20000);
			if (have > 0) {
				connection.setRequestProperty("Range", "bytes=" + have + "-");
			}
			int code = connection.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
				error = ERROR_HTTP;
				throw new IOException("HTTP " + code);
			}
			if (code == HttpURLConnection.HTTP_OK) {
				have = 0;
			}
			long length = connection.getContentLengthLong();
			long total = length < 0 ? -1 : have + length;
			try (InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(part, have > 0)) {
				byte[] buffer = new byte[8192];
				for (int n; !task.stop && (n = in.read(buffer)) != -1; ) {
					out.write(buffer, 0, n);
					have += n;
					int progress = total > 0 ? (int) (have * 100 / total) : 0;
					if (progress != task.progress) {
						task.progress = progress;
						listener.onProgressUpdate(url, progress);
					}
				}
			}
			if (task.stop || have < total) {
				throw new IOException("stopped at " + have + " of " + total);
			}
			file.delete();
			if (!part.renameTo(file)) {
				error = ERROR_FILE;
				throw new IOException("cannot rename " + part);
			}
			task.progress = 100;
			task.status = STATUS_FINISHED;
			listener.onFinish(url, file.getPath());
		} catch (IOException e) {
			synchronized (this) {
				if (mTasks.get(url) != task) {
					return; // deleted
				}
				task.status = task.stop ? STATUS_PAUSED : STATUS_ERROR;
			}
			if (task.stop) {
				listener.onPause(url);
			} else {
				listener.onError(url, error);
			}
		} finally {
			if (task.connection != null) {
				task.connection.disconnect();
			}
		}
	}

	public synchronized int queryDownloadStatus(String url) {
		Task task = mTasks.get(url);
		return task == null ? STATUS_NONE : task.status;
	}

	public synchronized int queryDownloadProgress(String url) {
		Task task = mTasks.get(url);
		return task == null ? 0 : task.progress;
	}

	/** Stops the task and deletes its file and partial file; false when there was no task. */
	public synchronized boolean deleteDownloadTask(String url) {
		Task task = mTasks.remove(url);
		if (task != null) {
			task.stop();
		}
		File file = target(url);
		new File(file.getPath() + ".part").delete();
		file.delete();
		return task != null;
	}
}
