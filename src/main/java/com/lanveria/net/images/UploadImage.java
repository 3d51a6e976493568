/*
 * Uploads a picture file to a web server as multipart/form-data and reports through an
 * UploadImageCallback. sendFeedbackPicture runs on a new thread: it calls onBeginUpload, builds
 * the data and method fields, and calls post. A null result from post becomes onFailed; a response
 * body becomes onSuccessed. getPath turns a picked image Uri into a file path, directly for file:
 * Uris and through the MediaStore DATA column otherwise. Every callback arrives on that worker
 * thread, not the UI thread.
 */
package com.lanveria.net.images;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.TreeMap;

/** Sends a picture to the game's web server as a multipart POST, off the UI thread. */
public class UploadImage {
	public interface UploadImageCallback {
		void onBeginUpload();

		void onFailed();

		void onSuccessed(String response);
	}

	/**
	 * Read on the worker thread at each use, so a null set during an upload means the later
	 * callbacks are not made.
	 */
	private UploadImageCallback mCallback;

	public void setCallback(UploadImageCallback callback) {
		mCallback = callback;
	}

	/** The file path behind a picked picture's Uri, or null. */
	public static String getPath(Activity activity, Uri uri) {
		if (uri == null) {
			return null;
		}
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		// Content Uris are resolved through MediaStore's DATA column. A cursor with no rows yields
		// null.
		Cursor c = activity.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		if (c == null) {
			return null;
		}
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	/**
	 * Uploads file to strUrl with the fields "data" (data) and "method" (method) beside it; the
	 * callback gets the server's answer, or onFailed for a missing file or a failed request.
	 */
	public void sendFeedbackPicture(Activity activity, final String file, final String strUrl, final String data, final String method) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (mCallback != null) mCallback.onBeginUpload();
				// The TreeMap orders the parts by key, so "data" is always written before
				// "method".
				Map<String, String> fields = new TreeMap<String, String>();
				fields.put("data", data == null ? "" : data);
				fields.put("method", method == null ? "" : method);
				// A null file becomes new File(""), which fails isFile in post and so ends in
				// onFailed.
				String response = post(strUrl, fields, "file", new File(file == null ? "" : file));
				if (mCallback != null) {
					if (response != null) {
						mCallback.onSuccessed(response);
					} else {
						mCallback.onFailed();
					}
				}
			}
		}).start();
	}

	/** Multipart POST of fields and one file; the response body on HTTP 200, else null. */
	public static String post(String url, Map<String, String> fields, String fileField, File file) {
		if (!file.isFile()) {
			return null;
		}
		// Built from the current time, so each request gets its own boundary.
		String boundary = "----lanveria" + System.currentTimeMillis();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			for (Map.Entry<String, String> f : fields.entrySet()) {
				// Each field part is a boundary line, a Content-Disposition header, a blank line,
				// the value and CRLF. Values are written raw in UTF-8, not escaped.
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f.getKey()
						+ "\"\r\n\r\n" + f.getValue() + "\r\n").getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField
					+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			byte[] buf = new byte[8192];
			try {
				// Streams the file in 8 KB chunks so large pictures are not held in memory. A read
				// error disconnects before rethrowing to the outer catch.
				for (int n; (n = in.read(buf)) != -1; ) {
					out.write(buf, 0, n);
				}
			} catch (IOException e) {
				conn.disconnect();
				throw e;
			} finally {
				in.close();
			}
			// The leading CRLF ends the file part's body, and the trailing "--" marks the closing
			// boundary. This finishes the request body before getResponseCode reads the answer.
			out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
			try {
				// Any status other than 200, including other 2xx codes, yields null. The finally
				// disconnects on every path out of this block.
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return null;
				}
				InputStream rin = conn.getInputStream();
				ByteArrayOutputStream body = new ByteArrayOutputStream();
				for (int n; (n = rin.read(buf)) != -1; ) {
					body.write(buf, 0, n);
				}
				rin.close();
				// The buffer is reused for the response. The body is decoded as UTF-8 whatever
				// charset the server declares.
				return body.toString("UTF-8");
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			// Connection, write and read failures all collapse to null, which sendFeedbackPicture
			// turns into onFailed.
			return null;
		}
	}
}
