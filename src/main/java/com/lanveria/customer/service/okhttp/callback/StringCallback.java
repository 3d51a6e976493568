package com.lanveria.customer.service.okhttp.callback;

import okhttp3.Call;

/**
 * Answer of one customer-service request, delivered on the main thread by ComplainService.
 * Callers override either form of onResponse: the body arrives through onResponse(Object),
 * which hands it on to onResponse(String).
 */
public abstract class StringCallback {

	public void onResponse(Object response) {
		onResponse((String) response);
	}

	public void onResponse(String response) {
	}

	public abstract void onError(Call call, Exception e);
}
