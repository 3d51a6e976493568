// Stand-in for the old WeChat SDK's BaseReq: a request the app sends to WeChat, written into the Intent's extras.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public abstract class BaseReq {
	public String transaction;

	public abstract int getType();

	public void toBundle(Bundle b) {
		b.putInt("_wxapi_command_type", getType());
		b.putString("_wxapi_basereq_transaction", transaction);
	}
}
