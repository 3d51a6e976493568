/*
 * Drives a Tenpay payment through the QQ app and reports the outcome to the game's IapResponse and
 * its dialogs. init registers event 215 on HandMachine so that a JSON payment request reaches
 * startPay. startPay stores the order id, token and pmode in fields and launches the payment, and
 * the result later arrives from PaySuccessActivity through prosPayResult. Outcomes are posted to
 * mHandler, which reads orderid and pmode only when it runs, so those fields must stay set from
 * startPay until the message is handled.
 */
package com.lanveria.iap.phoneqqpay;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanveria.common.BaseDialog;
import com.lanveria.engine.made.AppActivity;
import com.lanveria.iap.IapResponse;
import com.lanveria.lordland.sina.AppGame;
import com.lanveria.lordland.sina.HandMachine;
import com.lanveria.lordland.sina.LuaCallManager;
import com.lanveria.util.UtilTool;
import com.tenpay.paybyqq.Tenpay;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneQQPay {
	private static final int QQ_RESUL_SUCCESS = 1;// qq支付成功
	private static final int QQ_RESUL_FAILE = 2;// qq支付失败
	private static final int QQ_RESUL_CANCEL = 3;// qq支付取消
	// 手Q返回的错误码
	public static final int RESULT_CODE_CANCEL = 0;
	public static final int RESULT_CODE_MODREDIT = -1;
	// 判断此终端是否支持手Q支付
	public boolean isToPay = true;
	public String orderid = null;
	public static PhoneQQPay mInstance;
	String token_id;
	public int pmode;
	
	/**
	 * Built with no explicit Looper, so it binds to the looper of the thread that first constructs
	 * the singleton, and its messages run there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case QQ_RESUL_SUCCESS: {
				IapResponse.instance().savePayInfo(1, orderid);
				IapResponse.instance().onPayResponse("P", orderid, "", 0, pmode);
				BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_success")));
				break;
			}
			case QQ_RESUL_FAILE: {
				Bundle bundle = msg.getData();
				// When the message came from sendEmptyMessage the bundle has no such key, so
				// getInt returns 0.
				int payErrorCode = bundle.getInt("PayErrorCode");
				BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_fail")));
				IapResponse.instance().onPayResponseFail("F", orderid, pmode, Integer.toString(payErrorCode));
				break;
			}
			case QQ_RESUL_CANCEL: {
				BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_calcel")));
				IapResponse.instance().onPayResponseCancel("C", orderid, pmode);
				break;
			}
			}
		};
	};

	/**
	 * Creates the shared instance lazily on the first call, and that first call also decides which
	 * thread mHandler is bound to.
	 */
	public static PhoneQQPay instance() {
		if (mInstance == null) {
			mInstance = new PhoneQQPay();
		}
		return mInstance;
	}

	/**
	 * Clears isToPay when the QQ app is missing, when its version starts with "4.2" on API below
	 * 12, or when it starts with "5.1" (for example "5.1.0"). Nothing here ever sets it back to
	 * true.
	 */
	public void checkIsToPay() {
		// 检查手Q是否安装
		if (Tenpay.checkMobileQQ(AppActivity.getInstance()
				.getApplicationContext())) {
			String qqVersion = Tenpay.getMobileQQVersion(AppActivity
					.getInstance().getApplicationContext());
			// 手Q 4.2 在 API 12 以下的机型不支持调用
			if (qqVersion != null && qqVersion.startsWith("4.2")
					&& Build.VERSION.SDK_INT < 12) {
				isToPay = false;
				System.out.print("手机QQ版本不支持---------");
			} else if (qqVersion != null && qqVersion.startsWith("5.1")) {
				System.out.print("手机QQ版本---------" + qqVersion);
				isToPay = false;
				System.out.print("手机QQ版本不支持 5.1---------");
			} else {
				System.out.print("恭喜 可以使用手Q支付-----------");
			}

		} else {
			System.out.print("没有安装手机QQ---------");
			isToPay = false;
		}
	}

	public void init() {
		// The event payload is cast to String and treated as the JSON payment request that
		// startPay parses.
		HandMachine.getHandMachine().addEventListener(
				215,
				new HandMachine.EventFunc() {

					@Override
					public void run(final Object objs) {
						startPay((String) objs);
					}
				});
	}

	public void isInstalledMobileQQ() {
		checkIsToPay();
		LuaCallManager.onIsInastalledPhoneQQ(isToPay);
	}
	
	/**
	 * Maps result codes onto handler messages: RESULT_CODE_CANCEL (0) posts the success message,
	 * RESULT_CODE_MODREDIT (-1) posts the cancel message, and any other value posts a failure with
	 * the code stored in the bundle.
	 */
	public void prosPayResult(int resultcode,String payChannel) {
		if (resultcode == RESULT_CODE_CANCEL) {
			mHandler.sendEmptyMessage(QQ_RESUL_SUCCESS); // 支付成功
		} else if (resultcode == RESULT_CODE_MODREDIT) {
			Message msg = new Message();
			msg.what = QQ_RESUL_CANCEL;
			Bundle bundle = new Bundle();
			bundle.putInt("PayErrorCode", resultcode);
			msg.setData(bundle);
			mHandler.sendMessage(msg); // 支付取消
		} else { // 支付失败
			Message msg = new Message();
			msg.what = QQ_RESUL_FAILE;
			Bundle bundle = new Bundle();
			bundle.putInt("PayErrorCode", resultcode);
			msg.setData(bundle);
			mHandler.sendMessage(msg); 
		}
	}

	/**
	 * Needs "tokenid", "porder" and "pmode" in the JSON; a missing key or malformed JSON posts a
	 * failure. A token shorter than 32 characters is rejected without calling Tenpay. When isToPay
	 * is false the request is dropped and no callback follows.
	 */
	public void startPay(String payInfoPt) {
		if (isToPay) {
			// 调用手Q支付，传递token_id
			try {
				JSONObject jsonObject = new JSONObject(payInfoPt);
				token_id = jsonObject.getString("tokenid");
				orderid =  jsonObject.getString("porder");
				pmode =  jsonObject.getInt("pmode");
				if (token_id != null && token_id.length() >= 32) {
					Tenpay.startQQPay(AppActivity.getInstance().getApplicationContext(), token_id);
				} else {
					System.out.print("手机QQ支付   token_id is null ---------");
					mHandler.sendEmptyMessage(QQ_RESUL_FAILE);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				mHandler.sendEmptyMessage(QQ_RESUL_FAILE);
			}
		}
	}
	

}
