// Stand-in for the RenRen Connect SDK's Renren client: no RenRen account can be signed in here, so every call that needs one is refused.
package com.renren.api.connect.android;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.io.File;

public class Renren {
	private final String appId;

	public Renren(String apiKey, String secret, String appId, Context context) {
		this.appId = appId;
	}

	/** Always false: there is no signed-in RenRen user. */
	public boolean isSessionKeyValid() {
		return false;
	}

	public void publishPhoto(Activity activity, File file, String caption) {
		Log.i("Renren", "app " + appId + ": not signed in, photo " + file + " not published");
	}
}
