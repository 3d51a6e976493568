// Stand-in for the Weibo SDK's WeiboAPI: the base of the API classes; requests go over HTTP to API_SERVER on a worker thread, refused without a valid session.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public abstract class WeiboAPI {
	/** Where API requests go; a setting that tests point at this machine. */
	public static String API_SERVER = "https://api.weibo.com/2";
	private final Oauth2AccessToken mToken;

	protected WeiboAPI(Oauth2AccessToken token) {
		mToken = token;
	}

	/** GET path?query when body is null, else POST of body; query holds name, value pairs. */
	protected void request(final String path, final String[] query, final byte[] body, final RequestListener listener) {
		if (mToken == null || !mToken.isSessionValid()) {
			listener.onError(new WeiboException("not signed in"));
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpUrl.Builder url = HttpUrl.get(API_SERVER + path).newBuilder()
						.addQueryParameter("access_token", mToken.getToken());
				for (int i = 0; i < query.length; i += 2) {
					url.addQueryParameter(query[i], query[i + 1]);
				}
				Request.Builder request = new Request.Builder().url(url.build());
				if (body != null) {
					request.post(RequestBody.create(null, body));
				}
				try (Response response = new OkHttpClient().newCall(request.build()).execute()) {
					String text = response.body().string();
					if (response.code() == 200) {
						listener.onComplete(text);
					} else {
						listener.onError(new WeiboException(response.code() + " " + text));
					}
				} catch (IOException e) {
					listener.onIOException(e);
				}
			}
		}).start();
	}
}
