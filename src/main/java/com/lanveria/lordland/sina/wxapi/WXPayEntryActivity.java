/*
 * Receives WeChat payment results. onCreate builds an API object from the app id held by WXPay and
 * passes it the launching intent. onNewIntent does the same for each intent delivered to an
 * already running instance. The SDK then calls onResp. For a pay response, onResp shows a message
 * and reports failure, or saves and reports the order on success. It then closes the activity.
 */
package com.lanveria.lordland.sina.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.lanveria.util.UtilTool;
import com.lanveria.iap.IapResponse;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.sina.AppGame;
import com.lanveria.util.BaseDialog;
import com.lanveria.wx.WXPay;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    
    	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    	private IWXAPI api;
    	
	@Override
    	public void onCreate(Bundle savedInstanceState) {
    	    super.onCreate(savedInstanceState);
    		setContentView(R.layout.pay_result);

        	String appId = WXPay.instance().appid;
    		Log.d(TAG, "appid = " + appId);
    		// A null or empty app id is replaced by a fixed string, so createWXAPI always gets a
    		// non-empty id.
    		if (appId == null || appId.equals(""))
    			appId = "YOUR_WX_APP_ID";
    		api = WXAPIFactory.createWXAPI(this, appId);

        	api.handleIntent(getIntent(), this);
    	}

    	@Override
    	protected void onNewIntent(Intent intent) {
    	    super.onNewIntent(intent);
    	    // setIntent makes later getIntent calls return this newest intent rather than the one
    	    // that first started the activity.
    	    setIntent(intent);
    	    api.handleIntent(intent, this);
    	}

    	@Override
    	public void onReq(BaseReq req) {
    	}

    	@Override
    	public void onResp(BaseResp resp) {
    		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

    		// 5: pay response type
    		if (resp.getType() == 5) {
    			// The cast is only reached after the type check above, so non-pay responses never
    			// hit it.
    			PayResp response = (PayResp) resp;
    			switch (response.errCode){
    			case -5:
    				BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_nonsupport")));
    				IapResponse.instance().onPayResponseFail();
    				break;
    			case -4:
    				BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_fail")));
    				IapResponse.instance().onPayResponseFail();
    				break;
    			case -3:
    				BaseDialog.showMessage("支付请求发送失败");
    				IapResponse.instance().onPayResponseFail();
    				break;
    			case -2:
    				BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_calcel")));
    				IapResponse.instance().onPayResponseFail();
    				break;
    			case -1:
    				BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("ten_pay_not_surrport")));
    				IapResponse.instance().onPayResponseFail();
    				break;
    			case 0:
    				// On success the order id is read from the response's extData. It is saved
    				// through savePayInfo before onPayResponse reports it, and the success dialog
    				// follows.
    				String orderId = response.extData;
    				IapResponse.instance().savePayInfo(1, orderId);
    				IapResponse.instance().onPayResponse("P", orderId, "", 0, 171);
    				BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_success")));
    				break;
				// Codes outside -5 to 0 report failure without showing any dialog.
				default:
					IapResponse.instance().onPayResponseFail();
					break;
    			}
    		}
    		// Finish runs for every response, including non-pay types, which make no report to
    		// IapResponse.
    		finish();
    	}
}
