// Stand-in for the old WeChat SDK's PayResp: the answer to a WeChat payment (type 5).
package com.tencent.mm.sdk.modelpay;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
	public String extData;

	@Override
	public int getType() {
		return 5;
	}

	@Override
	public void fromBundle(Bundle b) {
		super.fromBundle(b);
		extData = b.getString("_wxapi_payresp_extdata");
	}
}
