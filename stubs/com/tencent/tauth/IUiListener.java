// Stand-in for the Tencent Open SDK's IUiListener: the answer of a login or share screen.
package com.tencent.tauth;

import org.json.JSONObject;

public interface IUiListener {
	void onComplete(JSONObject values);

	void onError(UiError e);

	void onCancel();
}
