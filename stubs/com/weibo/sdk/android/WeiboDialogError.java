// Stand-in for the Weibo SDK's WeiboDialogError: the sign-in page failed to load.
package com.weibo.sdk.android;

public class WeiboDialogError extends Exception {
	public WeiboDialogError(String message) {
		super(message);
	}
}
