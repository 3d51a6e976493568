package com.lanveria.iap.alixpay;

import android.net.Uri;
import android.os.AsyncTask;

import com.lanveria.engine.made.Dict;
import com.lanveria.lordland.sina.LuaCallManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the game's web server (Dict GetZFBUserTag/url, set by Lua) whether this player's Alipay
 * account is bound, for the Alipay app id; Lua gets the server's answer through
 * NativeEvent.bindAlipayIDWithLanveriaID, "" when the request failed.
 */
public class GetZFBUserTag extends AsyncTask<Void, Void, String> {
	private final String mAppId;
	private final String mUrl;

	public GetZFBUserTag(String appid) {
		mAppId = appid;
		mUrl = Dict.getString("GetZFBUserTag", "url");
	}

	@Override
	protected String doInBackground(Void... params) {
		try {
			String url = Uri.parse(mUrl).buildUpon().appendQueryParameter("appid", mAppId).build().toString();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			try {
				if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return "";
				}
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[4096];
				for (int n; (n = in.read(buf)) != -1; ) {
					out.write(buf, 0, n);
				}
				in.close();
				return out.toString("UTF-8");
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			return "";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		LuaCallManager.bindAlipayIDWithLanveriaID(result);
	}
}
