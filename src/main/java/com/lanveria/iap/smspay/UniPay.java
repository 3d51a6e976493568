/*
 * Runs a single payment through the Unicom `dcLoader` SDK (`Utils`) and relays its outcome to the
 * shared `SmsPay` handler. The constructor initialises the SDK with fixed app ids and localized
 * company, phone and game names. `smsPay` parses and checks a JSON order, keeps the order id,
 * `pmode` and `proom` in fields, and starts an SDK payment. `PayResultListener` reads those fields
 * when the SDK calls back, so they always hold the order of the latest `smsPay` call.
 */
package com.lanveria.iap.smspay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanveria.util.UtilTool;
import com.lanveria.iap.IapResponse;
import com.lanveria.engine.made.AppActivity;
import com.lanveria.lordland.sina.AppGame;
import com.lanveria.util.BaseDialog;
import com.unicom.dcLoader.Utils;

import org.json.JSONObject;

public class UniPay {
	private static final String woAppid = "YOUR_WO_APPID";
	private static final String woCpid = "YOUR_WO_CPID";
	private static final String woCpcode = "YOUR_WO_CPCODE";
	/**
	 * Public fields written by `smsPay` and read by `PayResultListener` when building the success
	 * message for `SmsPay`.
	 */
	public Activity mActivity;
	public String orderid = null;
	public int pmode;
	public int proom;
	private Handler mHandler;

	/**
	 * Each construction calls `initPay`, which is why `SmsPay` keeps a single `UniPay` instance.
	 */
	public UniPay(Handler handler) {
		mHandler = handler;
		mActivity = AppActivity.getInstance();
		initPay();
	}

	public void initPay() {
		String company = UtilTool.getMsg(AppGame.GetString("company"));
		String phone = UtilTool.getMsg(AppGame.GetString("service_tel"));
		String game = UtilTool.getMsg(AppGame.GetString("app_name"));
		// The SDK receives its own listener here as well as in each `pay` call, so results
		// arriving through either path reach `mHandler`.
		Utils.getInstances().init(mActivity, woAppid, woCpcode, woCpid,company, phone, game, new PayResultListener());
	}

	public void smsPay(String jsonOrder) {
		try {
			JSONObject jsonResult = new JSONObject(jsonOrder);

			// `getString` and `getInt` throw when a key is missing, which lands in the catch below
			// and reports a failure.
			orderid = jsonResult.getString("porder");
			pmode = jsonResult.getInt("pmode");
			proom = jsonResult.getInt("proom");

			String vacCode = jsonResult.getString("vacCode");
			String customCode = jsonResult.getString("customCode");
			String payResult = jsonResult.getString("payResult");
			String pname = jsonResult.getString("pname");
			String pamount = jsonResult.getString("pamount");
			String uid = jsonResult.getString("uid");

			// Every field except `customCode` must be non-empty, otherwise a parameter-error
			// dialog is shown and the payment fails before the SDK is touched.
			if(orderid == null || orderid.equals("") ||
					vacCode == null || vacCode.equals("") || payResult == null || payResult.equals("") 
					 || pname == null || pname.equals("") || pamount == null || pamount.equals("")
					 || uid == null || uid.equals("")){
				BaseDialog.showMessage("您的支付参数错误");
				IapResponse.instance().onPayResponseFail();
				return;
			}
			
			// The SDK gets only the last 24 characters: a 30-character order id yields
			// `substring(6)`, characters 7 to 30, while a 23-character one is rejected.
			if(orderid.length()<24){
				BaseDialog.showMessage("您的订单号格式错误");
				IapResponse.instance().onPayResponseFail();
				return;
			}else{
				// the Unicom order id is the last 24 characters of the order
				String uniOrder = orderid.substring(orderid.length()-24);
				
				System.out.println("pamount = "+pamount);
				System.out.println("vacCode = "+vacCode);
				System.out.println("customCode = "+customCode);
				System.out.println("pname = "+pname);
				System.out.println("uniOrder = "+uniOrder);
				System.out.println("uid = "+uid);
				
				// The order's `payResult` string is handed to `setBaseInfo` right before `pay`,
				// which requests a single-item (`VacMode.single`) payment.
				Utils.getInstances().setBaseInfo(mActivity, true, false, payResult);
				Utils.getInstances().pay(mActivity, vacCode,customCode, pname, pamount, uniOrder, uid, Utils.VacMode.single, new PayResultListener());
			}
			
		} catch (Exception e) {
			// Any exception while parsing or calling the SDK is printed and reported as a failed
			// payment.
			e.printStackTrace();
			IapResponse.instance().onPayResponseFail();
		}
	}

	
	/**
	 * Maps the SDK flag to `SmsPay` codes: 1 success, 2 failure, 3 cancel, and any other flag
	 * failure.
	 */
	public class PayResultListener implements Utils.UnipayPayResultListener{
		
		@Override
		public void PayResult(String paycode, int flag, int arg2, String error) {
			switch (flag) {
			// The bundle keys match those that `SmsPay`'s `SMS_PAY_SUCC` branch reads.
			case 1:
				Message msg = new Message();
				msg.what = SmsPay.SMS_PAY_SUCC;
				Bundle mbundle = new Bundle();
				mbundle.putString("orderid", orderid);
				mbundle.putInt("pmode", pmode);
				mbundle.putInt("proom", proom);
				msg.setData(mbundle);
				
				mHandler.sendMessage(msg);
				break;
			case 2:
				// A non-empty SDK error text is shown first, followed by `SmsPay`'s generic
				// failure dialog.
				if(error!=null && !error.equals("")){
					System.out.println("PayResultListener error = "+error);
					BaseDialog.showMessage(error);
				}
				mHandler.sendEmptyMessage(SmsPay.SMS_PAY_FIALE);
				break;
			case 3:
				mHandler.sendEmptyMessage(SmsPay.SMS_PAY_CANCEL);
				break;
			default:
				mHandler.sendEmptyMessage(SmsPay.SMS_PAY_FIALE);
				break;
			}
		}
	}
	
}
