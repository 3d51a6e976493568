/*
 * Launches an external mo9 payment activity for an order that arrives on HandMachine event 188,
 * then reports the outcome to IapResponse. startPay parses the order JSON into shared fields.
 * mo9Pay registers a one-shot listener on event 1003 and starts MktPayment with request code 1003.
 * That listener turns the returned result code into a handler message, and the handler reports
 * success with the stored orderid and pmode or reports failure, so those fields must stay
 * unchanged until the result comes back.
 */
package com.lanveria.iap.mo9pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lanveria.util.UtilTool;
import com.lanveria.lordland.sina.HandMachine;
import com.lanveria.iap.IapResponse;
import com.lanveria.engine.made.AppActivity;
import com.lanveria.lordland.sina.AppGame;
import com.lanveria.util.BaseDialog;
import com.mokredit.payment.MktPayment;
import com.mokredit.payment.MktPluginSetting;

import org.json.JSONObject;

public class Mo9Pay {
	private static final int MO_RESUL_SUCCESS = 1;
	private static final int MO_RESUL_FAILE = 2;
	public static final int RESULT_CODE_MODREDIT = 10;
	public Activity mActivity = null;
	public String pid = null;
	public String orderid = null;
	public int pmode;
	public static Mo9Pay mInstance = null;

	/**
	 * Lazily creates the single instance; the constructor captures AppActivity's current instance,
	 * so the first call fixes which activity launches payments.
	 */
	public static Mo9Pay instance() {
		if (mInstance == null) {
			mInstance = new Mo9Pay();
		}
		return mInstance;
	}

	private Mo9Pay() {
		mActivity = AppActivity.getInstance();
	}

	/**
	 * Must run before any order arrives; every event-188 payload is cast to String and treated as
	 * an order JSON.
	 */
	public void init() {
		HandMachine.getHandMachine().addEventListener(Integer.valueOf(188), new HandMachine.EventFunc() {

			@Override
			public void run(Object data) {
				startPay((String) data);
			}
		});
	}

	/**
	 * Only result code 10 counts as paid; for example 0, or any other code, posts the failure
	 * message instead.
	 */
	protected void prosPayResult(int data) {
		if (data == RESULT_CODE_MODREDIT) {
			mHandler.sendEmptyMessage(MO_RESUL_SUCCESS);
		} else {
			mHandler.sendEmptyMessage(MO_RESUL_FAILE);
		}
	}

	/**
	 * 解析订单并发起支付
	 * 
	 * @param jsonOrder
	 */
	public void startPay(String jsonOrder) {
		try {
			JSONObject jsonResult = new JSONObject(jsonOrder);
			// Each getString or getInt throws when its key is missing, which lands in the catch
			// and reports failure without opening the payment screen.
			orderid = jsonResult.getString("porder");
			pid = jsonResult.getString("pid");
			String url = jsonResult.getString("url");
			pmode = jsonResult.getInt("pmode");
			mo9Pay(url);
		} catch (Exception e) {
			e.printStackTrace();
			IapResponse.instance().onPayResponseFail();
		}
	}

	/**
	 * mo9 快乐付
	 */

	public void mo9Pay(String url) {
		// The listener is registered before the launch so the 1003 event raised when the payment
		// activity returns has a receiver.
		onAddListen();
		MktPluginSetting pluginSetting = new MktPluginSetting(url);
		Intent intent = new Intent();
		/** 快立付的Payment类，启动商户的支付入口 **/
		intent.setClass(mActivity, MktPayment.class);
		/** 启动设置好的 MktPluginSetting 对象 **/
		intent.putExtra("mokredit_android", pluginSetting);
		/** 使用 startActivityForResult 启动，结果经 HandMachine 事件 1003 返回 **/
		mActivity.startActivityForResult(intent, 1003);
	}

	private void onAddListen() {
		HandMachine.getHandMachine().addEventListener(Integer.valueOf(1003), new HandMachine.EventFunc() {
			@Override
			public void run(Object data) {
				// Unregisters event 1003 first, which makes the listener one-shot; mo9Pay
				// registers a fresh one for each launch.
				HandMachine.getHandMachine().removeEventListeners(Integer.valueOf(1003));
				Intent intent = (Intent) data;
				// The payload is an Intent whose extras carry the activity result; only resultCode
				// is passed on to prosPayResult.
				int requestCode = intent.getExtras().getInt("onRequestCode");
				int resultCode = intent.getExtras().getInt("onResultCode");
				prosPayResult(resultCode);
			}
		});
	}

	/**
	 * 支付处理结果
	 */
	private Handler mHandler = new Handler() {
		// Success saves the payment info before notifying IapResponse with the stored orderid and
		// pmode and then shows the success text.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MO_RESUL_SUCCESS:
				IapResponse.instance().savePayInfo(1, orderid);
				IapResponse.instance().onPayResponse("P", orderid, "", 0, pmode);
				BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_success")));
				break;
			case MO_RESUL_FAILE:
				BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_fail")));
				IapResponse.instance().onPayResponseFail();
				break;
			default:
				IapResponse.instance().onPayResponseFail();
				break;
			}
		}
	};
}
