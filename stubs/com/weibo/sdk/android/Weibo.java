// Stand-in for the Weibo SDK's Weibo (Sina Weibo sign-in service): the SDK's entry, and the account signed in on this device (none unless a test sets signedInUser).
package com.weibo.sdk.android;

import android.os.Bundle;

public class Weibo {
	/** The signed-in account as the sign-in page hands it over ("uid", "access_token", "expires_in"); null: none. */
	public static Bundle signedInUser;
	private static Weibo sInstance;

	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (sInstance == null) {
			sInstance = new Weibo();
		}
		return sInstance;
	}
}
