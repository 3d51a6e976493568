// Stand-in for the Weibo SDK's SsoHandler: the sign-in page hands over the signed-in account, or is closed when nobody signs in.
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;

public class SsoHandler {
	public SsoHandler(Activity activity, Weibo weibo) {
	}

	public void authorize(WeiboAuthListener listener) {
		Bundle user = Weibo.signedInUser;
		if (user == null) {
			listener.onCancel();
		} else {
			listener.onComplete(new Bundle(user));
		}
	}

	/** authorize answers at once, so no sign-in result is pending here. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
