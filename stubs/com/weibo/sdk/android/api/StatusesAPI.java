// Stand-in for the Weibo SDK's StatusesAPI: posts a status with a picture (statuses/upload.json).
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public class StatusesAPI extends WeiboAPI {
	public StatusesAPI(Oauth2AccessToken token) {
		super(token);
	}

	/** file: the picture's path on this device. */
	public void upload(String content, String file, String lat, String lon, RequestListener listener) {
		byte[] pic;
		try {
			pic = Files.readAllBytes(new File(String.valueOf(file)).toPath());
		} catch (IOException e) {
			listener.onIOException(e);
			return;
		}
		request("/statuses/upload.json", new String[] {"status", content, "lat", lat, "long", lon}, pic, listener);
	}
}
