// Stand-in for the Weibo SDK's UsersAPI: a user's profile (users/show.json).
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.net.RequestListener;

public class UsersAPI extends WeiboAPI {
	public UsersAPI(Oauth2AccessToken token) {
		super(token);
	}

	public void show(long uid, RequestListener listener) {
		request("/users/show.json", new String[] {"uid", String.valueOf(uid)}, null, listener);
	}
}
