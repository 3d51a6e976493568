/*
 * Runs a China Telecom store payment by launching `CTEStoreSDKActivity` and interpreting the
 * result that comes back through a `HandMachine` event. `init` listens for event 193, keeps the
 * raw JSON and calls `startPay`. `startPay` parses the order into fields, builds the activity
 * extras, registers a one-shot listener for event 1003 and starts the activity with request code
 * 1008. When event 1003 delivers an intent carrying `onRequestCode` and `onResultCode` extras, the
 * listener unregisters itself and `onActivityResult` reports the outcome to `IapResponse`.
 */
package com.lanveria.iap.telecom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanveria.common.Log;
import com.lanveria.util.UtilTool;
import com.lanveria.lordland.sina.HandMachine;
import com.lanveria.iap.IapResponse;
import com.lanveria.engine.made.AppActivity;
import com.lanveria.lordland.sina.AppGame;
import com.lanveria.util.BaseDialog;
import com.estore.ui.CTEStoreSDKActivity;

import org.json.JSONObject;

public class TelecomPay {
	private static TelecomPay mInstance = null;
	public Activity mActivity=null;
	public String pid = null;
	public String orderid = null;
	public int pmode;
	private int proom;
	/**
	 * Filled from the JSON order by each `startPay` call; `orderid`, `pmode` and `proom` are read
	 * again in `onActivityResult`, so they describe the latest order.
	 */
	private static String NOTIFY_URL;
	private String ordersn = null;
	private String APPCODE = null;
	private String APPID;
	private String CHANNELID = "1";
	private String APSECRET;
	private boolean  SCREENHORIZONTAL = true;
	private boolean TESTFLAG = false;
	/**
	 * A `resultCode` extra equal to `HW_RESUL_SUCCESS` means a successful payment.
	 */
	private static final int HW_RESUL_SUCCESS = 0;
	private static final int HW_RESUL_FAILE = -1;
	private String recvJeson = null;

	public static TelecomPay instance() {
		if (mInstance == null) {
			mInstance = new TelecomPay();
		}
		return mInstance;
	}
	private TelecomPay(){
		mActivity=AppActivity.getInstance();
	}
	public void init(){
		HandMachine.getHandMachine().addEventListener(Integer.valueOf(193), new HandMachine.EventFunc() {
			@Override
			public void run(Object params){
				// The raw order JSON is kept in `recvJeson` before the payment starts.
				recvJeson = (String)params;
				startPay((String)params);
			}
		});
	}
	/**
	 * All order fields are parsed before anything is launched, so a bad order never opens the
	 * store activity or registers the result listener.
	 */
	public void startPay(String jsonOrder){
		Log.i("LANVERIA", "LANVERIA Test...jsonOrder = " + jsonOrder);
		Intent intent = new Intent(AppActivity.getInstance(),CTEStoreSDKActivity.class);
		String price;
		String name;
		try {
			 JSONObject jsonResult = new JSONObject(jsonOrder);
			 APPID = jsonResult.getString("telecom_pay_appid");
			 APSECRET = jsonResult.getString("telecom_pay_apsecret");
			 orderid = jsonResult.getString("porder");
			 APPCODE = jsonResult.getString("APPCODE");
			 NOTIFY_URL = jsonResult.getString("notify_url");
			 price = jsonResult.getString("pamount");
			 name = jsonResult.getString("pname");
			 pmode = jsonResult.getInt("pmode");
			 proom = jsonResult.getInt("proom");
		}catch (Exception e) {
			e.printStackTrace();
			IapResponse.instance().onPayResponseFail();
			return;
		}
		Bundle bundle = new Bundle();
		bundle.putString("appcode", APPCODE);
		bundle.putString("chargeName", name);
		// `priceType` is always 0 and `channelId` always "1"; the price and name come from the
		// order's `pamount` and `pname`.
		bundle.putInt("priceType", 0);
		bundle.putString("price", price);
		bundle.putBoolean("ScreenHorizontal", SCREENHORIZONTAL);
		bundle.putString("channelId", CHANNELID);
		bundle.putString("requestId", orderid);
		intent.putExtras(bundle);
		// The listener is registered before the activity starts, so a result can never arrive
		// without a handler.
		addActivityResultListener();
		// Request code 1008 must match the check in `onActivityResult`, otherwise the result is
		// ignored.
		AppActivity.getInstance().startActivityForResult(intent, 1008);
		
	}
	private void addActivityResultListener() {
		HandMachine.getHandMachine().addEventListener(
				Integer.valueOf(1003), new HandMachine.EventFunc() {
					@Override
					public void run(Object params) {
						// Removed before handling, so each launch's listener processes only one
						// result.
						removeActivityResultListener();
						Intent intent = (Intent) params;
						// The forwarded intent carries the original request and result codes as
						// extras, and the payment outcome as a further `resultCode` extra.
						int requestCode = intent.getExtras().getInt("onRequestCode");
						int resultCode = intent.getExtras().getInt("onResultCode");
						onActivityResult(requestCode, resultCode, intent);
					}
				});
	}
	private void removeActivityResultListener() {
		HandMachine.getHandMachine().removeEventListeners(
				Integer.valueOf(1003));
	}
	private void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode==1008) {
			Bundle bdl = data.getExtras();
			int payResultCode = bdl.getInt("resultCode");
			// Success stores the order and reports `"P"` with 0 as the fourth argument whatever
			// `savePayInfo` returns, then shows a dialog only when `proom` is 1.
			if (payResultCode == HW_RESUL_SUCCESS) {
				Log.v("pay-success", "success");
				Log.v("pay-success", bdl.getString("requestId")+"_");
				IapResponse.instance().savePayInfo(0, orderid);
				IapResponse.instance().onPayResponse("P", orderid, "", 0, pmode);
				if (proom == 1) {
					BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_success")));
				} 
			} else if (1 == payResultCode) {
				BaseDialog.showMessage("请求超时");
				IapResponse.instance().onPayResponseFail();
			} else {
				IapResponse.instance().onPayResponseFail();
			}
		}		    
	}
}
