// Stand-in for the Lua engine's AppHttpPost: posts Dict HttpPost/data to HttpPost/url off the Lua thread and answers NativeEvent.onHttpPost (onHttpPost/id, code, response).
package com.lanveria.engine.made;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AppHttpPost {
	public void Execute() {
		final String url = Dict.getString("HttpPost", "url");
		final String data = Dict.getString("HttpPost", "data");
		final int id = Dict.getInt("HttpPost", "id", 0);
		final AppActivity activity = AppActivity.getInstance();
		new Thread(new Runnable() {
			@Override
			public void run() {
				int code = 0;
				String response = "";
				try {
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(20000);
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
					OutputStream out = conn.getOutputStream();
					out.write(data.getBytes("UTF-8"));
					out.close();
					code = conn.getResponseCode();
					InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; in != null && (n = in.read(buf)) != -1; ) {
						body.write(buf, 0, n);
					}
					response = body.toString("UTF-8");
					conn.disconnect();
				} catch (Exception e) {
					code = 0;
				}
				final int c = code;
				final String r = response;
				activity.runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						Dict.setInt("onHttpPost", "id", id);
						Dict.setInt("onHttpPost", "code", c);
						Dict.setString("onHttpPost", "response", r);
						Sys.callLua("NativeEvent.onHttpPost");
					}
				});
			}
		}).start();
	}
}
