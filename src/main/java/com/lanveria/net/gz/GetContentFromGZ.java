package com.lanveria.net.gz;

import android.os.AsyncTask;

import com.lanveria.lordland.sina.HandMachine;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a gzip table from url and answers Lua with event GetContentFromGZURLResponse: the text,
 * or on failure the last cached text, else a failure.
 */
public class GetContentFromGZ extends AsyncTask<Void, Void, String> {
	private final String mUrl;

	public GetContentFromGZ(String url) {
		mUrl = url;
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return GZUtil.instance().load(mUrl);
				}
				String text = GZUtil.instance().unGZip(GZUtil.readAll(conn.getInputStream()));
				GZUtil.instance().save(mUrl, text);
				return text;
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			return GZUtil.instance().load(mUrl);
		}
	}

	@Override
	protected void onPostExecute(String text) {
		if (text != null) {
			HandMachine.getHandMachine().luaCallEvent(HandMachine.GETGZ_RESPONSE, text);
		} else {
			HandMachine.getHandMachine().luaCallEventFail(HandMachine.GETGZ_RESPONSE, mUrl);
		}
	}
}
