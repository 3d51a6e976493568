/*
 * Downloads one zip over HTTP into a local file on a background thread, then unzips it into the
 * activity's image path and deletes the zip. setDownInfo must be called before execute, because it
 * supplies the URI, the zip path and the folder. Progress is published as a percentage, but the UI
 * callbacks only call the base class.
 */
package com.lanveria.entity.resdown;

import android.os.AsyncTask;

import com.lanveria.entity.common.Log;
import com.lanveria.entity.common.SDTools;
import com.lanveria.made.AppActivity;
import com.lanveria.util.ZipUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class ResDownTask extends AsyncTask<Integer, Integer, Integer>{

	/**
	 * Number of extra attempts allowed after an IOException.
	 */
	private static final int RECON = 5;//重连次数
	private HttpURLConnection conn = null;
	private String folderPath;
	private String tempPath = null;//下载文件存储路径
	InputStream is;
	private String uri = null;
	private int offset;
	private int recon = 0;
	private boolean isDownloadDone = false;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);

	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		
	}
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
	public ResDownTask() {}

	@Override
	protected Integer doInBackground(Integer... params) {
		// The retry count and completion flag are reset so that each run starts fresh.
		recon = 0;
		isDownloadDone = false;
		downLoad();
		// Only a finished download is unzipped and deleted; otherwise the partial file stays on
		// disk.
		if (isDownloadDone) {// 下载完成
			//解压文件
			ZipUtil.Unzip(tempPath, AppActivity.mActivity.getImagePath());
			if (!SDTools.isFolderEmpty(folderPath)) {
			}
			//删除压缩包
			SDTools.deleteFile(tempPath);
		}
		return null;
	}

	public void setDownInfo(String uri, String dpath, String rpath) {
		this.uri = uri;
		tempPath = dpath;
		folderPath = rpath;
	}
	
	private void downLoad() {//下载
		RandomAccessFile randomFile = null;
		try {
			int rate = 0;
			offset = 0;
			URL mUrl = new URL(uri);
			conn = (HttpURLConnection) mUrl.openConnection();
			conn.setConnectTimeout(6000);
			// Offset is 0 at this point, so the Range header asks for the whole file from byte 0.
			conn.setRequestProperty("Range", "bytes=" + offset + "-");
			conn.setDoInput(true);
			// The length is -1 when the server sends none.
			int fileLenth = conn.getContentLength();
			conn.connect();
			is = conn.getInputStream();
			File mfile = new File(tempPath);//下载临时文件
			if (!mfile.exists()) {
				mfile.createNewFile();
			} 
			randomFile = new RandomAccessFile(mfile, "rw");
			randomFile.seek(offset);
			byte[] buffer = new byte[1024];
			while (true) {
				int length = is.read(buffer, 0, 1024);
				if (-1 == length) {
					break;
				}
				randomFile.write(buffer, 0, length);
				offset += length;
				// Long arithmetic keeps offset * 100 from overflowing an int. For example, 512 of
				// 2048 bytes gives 25, and an unknown length gives 0.
				rate = fileLenth > 0 ? (int) ((long) offset * 100 / fileLenth) : 0;
				publishProgress(rate);
			}
			randomFile.close();
			// When the length is unknown, reaching the end of the stream counts as done.
			if (fileLenth <= 0 || 100 <= rate) {//下载完成
				isDownloadDone = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.i("LANVERIA", "reconnect...");// 网络异常重连
			// On failure, downLoad calls itself recursively, up to RECON more times. Each attempt
			// starts again at offset 0 and writes from the beginning of the file.
			if (recon++ < RECON) {
				downLoad();
			}
		} finally {
			conn.disconnect();
			try {
				if (is != null) {
					is.close();
				}
				if (randomFile != null) {
					randomFile.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			offset = 0;
		}
	}
}
