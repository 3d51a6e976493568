// Stand-in for the Weiyouxi (Sina game platform) SDK's Wyx: no Weiyouxi user is signed in here, so every feed is answered with a not-signed-in error.
package com.weiyouxi.android.sdk;

import com.weiyouxi.android.sdk.util.WyxAsyncRunner;

public class Wyx {
	private static final Wyx instance = new Wyx();

	public static Wyx getInstance() {
		return instance;
	}

	public void sendFeed(String text, byte[] image, int type, final WyxAsyncRunner.RequestListener listener) {
		new Thread("Wyx.sendFeed") {
			@Override
			public void run() {
				listener.onComplete("{\"error_code\":21301,\"error\":\"not signed in\"}");
			}
		}.start();
	}
}
