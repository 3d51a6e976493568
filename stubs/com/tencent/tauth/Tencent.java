// Stand-in for the Tencent Open SDK's Tencent client (QQ sign-in service): nobody is signed in unless a test sets signedInUser; Open API requests go over HTTP to apiBase.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.open.HttpStatusException;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	/** The QQ account signed in on this device ("openid", "access_token", "expires_in" in seconds); null: none. */
	public static JSONObject signedInUser;
	/** Where Open API requests go; a setting that tests point at this machine. */
	public static String apiBase = "https://graph.qq.com/";

	private final String mAppId;
	private String mOpenId;
	private String mToken;
	private long mExpires;

	private Tencent(String appId) {
		mAppId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/** The sign-in page: it hands over the signed-in account's session, or is closed when nobody signs in. */
	public int login(Activity activity, String scope, IUiListener listener) {
		JSONObject user = signedInUser;
		if (user == null) {
			listener.onCancel();
			return 0;
		}
		try {
			mOpenId = user.getString("openid");
			mToken = user.getString("access_token");
			mExpires = System.currentTimeMillis() + user.getLong("expires_in") * 1000;
		} catch (JSONException e) {
			listener.onError(new UiError(-4, e.getMessage(), user.toString()));
			return 0;
		}
		listener.onComplete(user);
		return 0;
	}

	public void logout(Context context) {
		mOpenId = null;
		mToken = null;
		mExpires = 0;
	}

	public boolean isSessionValid() {
		return mToken != null && System.currentTimeMillis() < mExpires;
	}

	/**
	 * Calls graphPath with the session's token on a worker thread; byte[] parameters go as the
	 * request body, the others in the query. The JSON answer, or the failure, goes to listener.
	 */
	public void requestAsync(final String graphPath, final Bundle params, final String httpMethod,
			final IRequestListener listener, final Object state) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpUrl base = HttpUrl.parse(apiBase + graphPath);
				if (base == null) {
					listener.onMalformedURLException(new java.net.MalformedURLException(apiBase + graphPath), state);
					return;
				}
				HttpUrl.Builder url = base.newBuilder().addQueryParameter("oauth_consumer_key", mAppId)
						.addQueryParameter("access_token", mToken).addQueryParameter("openid", mOpenId)
						.addQueryParameter("format", "json");
				byte[] body = new byte[0];
				if (params != null) {
					for (String key : params.keySet()) {
						Object value = params.get(key);
						if (value instanceof byte[]) {
							body = (byte[]) value;
						} else {
							url.addQueryParameter(key, String.valueOf(value));
						}
					}
				}
				Request.Builder request = new Request.Builder().url(url.build());
				if ("POST".equals(httpMethod)) {
					request.post(RequestBody.create(null, body));
				}
				try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
					if (response.code() != 200) {
						listener.onHttpStatusException(new HttpStatusException("http status code error:" + response.code()), state);
					} else {
						listener.onComplete(new JSONObject(response.body().string()), state);
					}
				} catch (SocketTimeoutException e) {
					listener.onSocketTimeoutException(e, state);
				} catch (IOException e) {
					listener.onIOException(e, state);
				} catch (JSONException e) {
					listener.onJSONException(e, state);
				}
			}
		}).start();
	}

	/** Shares through mobile QQ, which the signed-in account completes; with nobody signed in it is closed. */
	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		if (signedInUser == null) {
			listener.onCancel();
		} else {
			listener.onComplete(new JSONObject());
		}
	}
}
