// Stand-in for the Weibo SDK's Oauth2AccessToken: a token and the time it runs out (expires_in seconds from now).
package com.weibo.sdk.android;

public class Oauth2AccessToken {
	private final String mToken;
	private final long mExpiresTime;

	public Oauth2AccessToken(String token, String expiresIn) {
		mToken = token;
		long seconds = 0;
		try {
			seconds = Long.parseLong(expiresIn);
		} catch (NumberFormatException e) {
			seconds = 0;
		}
		mExpiresTime = System.currentTimeMillis() + seconds * 1000;
	}

	public String getToken() {
		return mToken;
	}

	public boolean isSessionValid() {
		return mToken != null && !mToken.isEmpty() && System.currentTimeMillis() < mExpiresTime;
	}
}
