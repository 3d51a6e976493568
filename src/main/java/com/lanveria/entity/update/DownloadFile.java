/*
 * Downloads a URL to a local file, either synchronously through getFile or on a new thread through
 * downloadFile. The optional Listener gets the running byte count after each chunk, then a success
 * or failure call, all on the download thread. A download counts as successful when the bytes read
 * reach the reported content length.
 */
package com.lanveria.entity.update;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadFile {
	public interface Listener{
		public void onSuccessed();
		public void onDownloading(long size);
		public void onFailed();
	}
	static final int FILESIZE = 1024;
	/**
	 * Starts the thread and returns at once; the result arrives only through the listener, which
	 * may be null.
	 */
	public static void downloadFile(final String url,final String filename,final Listener listener){
			new Thread(new Runnable() {
				@Override
				public void run() {
					if(getFile(url, filename,listener)){
						//success
						if(listener!=null) listener.onSuccessed();
					}else{
						if(listener!=null) listener.onFailed();
					}
				}
			}).start();
	}
	
	/**
	 * Returns true only when the stream ends with the byte count at or above the content length.
	 * When that length is unknown (-1), any completed stream passes. URL, connection and file-open
	 * failures return false.
	 */
	public static boolean getFile(String _url, String name,Listener listener) {
		URL url;
		HttpURLConnection urlConnection;
		InputStream inputStream = null;
		OutputStream outputStream = null;
		boolean bSuccess = false;
		File file = new File(name);
		// A file left by an earlier download is replaced.
		file.delete();
		// After the delete, the file is recreated empty and written from the start.
		if (file != null && !file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				outputStream = new FileOutputStream(file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return false;
			}
			try {
				url = new URL(_url);
				urlConnection = (HttpURLConnection) url.openConnection();
				urlConnection.setDoInput(true);
				urlConnection.connect();
				inputStream = urlConnection.getInputStream();
				int len = urlConnection.getContentLength();
				byte[] buffer = new byte[FILESIZE];
				
				int byteRead;
				int bytesCount = 0;
				
				// Each pass reads up to FILESIZE bytes; for example, a 2500-byte body reports
				// 1024, 2048 and then 2500.
				while ((byteRead = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, byteRead);
					bytesCount += byteRead;
					if(listener!=null) listener.onDownloading(bytesCount);
				}
				outputStream.flush();
				inputStream.close();
				outputStream.close();
				return bytesCount >= len;
			} catch (MalformedURLException e) {
				e.printStackTrace();
				bSuccess = false;
			} catch (IOException e) {
				e.printStackTrace();
				bSuccess = false;
			} finally {
				// After a normal finish these repeat the earlier closes; when an exception occurs,
				// these are the only closes.
				closeQuietly(inputStream);
				closeQuietly(outputStream);
			}
		}

		return bSuccess;
	}

	/**
	 * Close errors are printed and swallowed, so cleanup never throws.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null) return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
