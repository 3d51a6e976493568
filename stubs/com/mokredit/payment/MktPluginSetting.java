// Stand-in for the mo9 pay SDK's MktPluginSetting: the merchant's pay page, handed to MktPayment in the Intent.
package com.mokredit.payment;

import java.io.Serializable;

public class MktPluginSetting implements Serializable {
	private final String mUrl;

	public MktPluginSetting(String url) {
		mUrl = url;
	}

	public String getUrl() {
		return mUrl;
	}
}
