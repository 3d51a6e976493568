package com.lanveria.customer.service.main;

/**
 * What the host game is told by LanveriaCustomerServiceManager.
 */
public interface LanveriaCustomerServiceCallBack {

	void onError(int code, String message);

	/** The "modules" object of the client settings, as JSON. */
	void onGetDynamicInfo(String modules);

	void onGetUnreadMsgNum(int num);
}
