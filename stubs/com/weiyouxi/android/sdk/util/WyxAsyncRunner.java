// Stand-in for the Weiyouxi SDK's WyxAsyncRunner: holds the callback type of its asynchronous requests.
package com.weiyouxi.android.sdk.util;

public class WyxAsyncRunner {
	public interface RequestListener {
		void onComplete(String response);
	}
}
