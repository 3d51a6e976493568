/*
 * Runs a simple Alipay payment. init registers two HandMachine listeners: event 180 starts a
 * payment from a JSON string, and event 197 delivers the result Intent. The start builds a quoted
 * key="value" order string from the JSON and PartnerConfig, RSA-signs it, appends the URL-encoded
 * signature and sign type, and launches an activity for a result. The callback maps the status
 * code to a message and to IapResponse calls. It reads the orderid and pmode saved by the last
 * start, so a start must come before its callback.
 */
package com.lanveria.iap.alixpay;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.alipay.android.app.encrypt.Rsa;
import com.lanveria.util.UtilTool;
import com.lanveria.lordland.sina.HandMachine;
import com.lanveria.iap.IapResponse;
import com.lanveria.engine.made.AppActivity;
import com.lanveria.lordland.sina.AppGame;
import com.lanveria.util.BaseDialog;
import com.lanveria.util.HelperUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AlixPaySimple {
	
	private ProgressDialog mProgress = null;
	
	private Activity mActivity ;
	   
	/**
	 * The raw JSON of the latest start request. getOrderInfo parses it and copies orderid and
	 * pmode out of it.
	 */
	private String kalixpay ;
	private String orderid ;
	private int pmode;
		
	public  AlixPaySimple()
	{
		mActivity = AppActivity.getInstance();
	}
	
	private static AlixPaySimple mInstance = null;
	public static AlixPaySimple instance()
	{
		if(mInstance == null)
			mInstance = new AlixPaySimple();
		return mInstance;
	}	
	
	/**
	 * The listeners cast their data, so event 180 must carry a String and event 197 an Intent. Any
	 * other type throws ClassCastException.
	 */
	public void init()
	{		
		//ui事件
		 HandMachine.getHandMachine().addEventListener(180, new HandMachine.EventFunc() {
				@Override
				public void run(Object data) {
					startAlixPaySimple((String)data);
				}
			});
		 //支付结果回调
		 HandMachine.getHandMachine().addEventListener(197, new HandMachine.EventFunc() {
				@Override
				public void run(Object data) {
					onPayCallBack((Intent)data);
				}
			});
	}
	
	/**
	 * The checks run in order: order info, then partner/seller, then signature. The first one that
	 * fails reports a plain failure to Lua and returns before any activity starts.
	 */
	public void startAlixPaySimple(String kalixpay)
	{
		this.kalixpay = kalixpay;
		
		String info = getOrderInfo();
		
		if (info == null) 
		{
			BaseDialog.showDialog(mActivity, "提示", "参数错误！", android.R.drawable.ic_dialog_alert);
			IapResponse.instance().onPayResponseFail();
			return ;
		}
		if (!checkInfo()) {
			BaseDialog.showDialog(mActivity, "提示", "缺少partner或者seller，请在com.lanveria.iap.alixpay/PartnerConfig.java中增加。");
			IapResponse.instance().onPayResponseFail();
			return;
		}		
		String sign          = sign(getSignType(), info);
		if (sign == null) {
			IapResponse.instance().onPayResponseFail();
			return;
		}
		// Java always supports UTF-8, so this catch is not reached in practice.
		try {
			sign             = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// For example, an order string ending in it_b_pay="30m" becomes
		// ...&it_b_pay="30m"&sign="<encoded>"&sign_type="RSA".
		info                 += "&sign=\"" + sign + "\"&" + getSignType();


		Intent intent        = new Intent();
		
		intent.setPackage(mActivity.getPackageName());
		intent.setAction("com.alipay.mobilepay.android");
		intent.putExtra("order_info", info);
		mActivity.startActivityForResult(intent, 0);
	}
	
	/**
	 * With status 9000, Lua hears nothing if the result is null or empty. Every other status ends
	 * in onPayResponseFail(), including codes that show no message.
	 */
	public void onPayCallBack(Intent data)
	{
		/**
		 *
		 	9000 完成
			8000 处理中
			4000订单失败
			6001用户中途取消
			6002网络异常
		 */
		String strStatus    = data.getStringExtra("resultStatus");
		String strResult    = data.getStringExtra("result");

		if(strStatus.equals("9000"))
		{
			if(strResult != null && !strResult.equals(""))
			{
				try {
					// 结果中缺少success字段时抛出JSONException
					HelperUtil.string2JSON(strResult, "&").getString("success");
					// The record is queued before the response, so state 1 is saved under the same
					// orderid that is sent with result "P", report 0 and the saved pmode.
					IapResponse.instance().savePayInfo(1, orderid);
					IapResponse.instance().onPayResponse("P", orderid,"", 0, pmode);
					
					BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_success")));
				} catch (JSONException e) {
					e.printStackTrace();
					IapResponse.instance().onPayResponseFail();
				}
			}
		}else{
			if(strStatus.equals("8000")){
				BaseDialog.showMessage("订单正在处理中"); // 等待处理
			}else if(strStatus.equals("4000")){
				BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_fail"))); // 订单交易失败
			}else if(strStatus.equals("6001")){
				BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_calcel"))); // 用户取消
			}else if(strStatus.equals("6002")){
				BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("net_no_ready"))); // 网络连接出错
			}
			IapResponse.instance().onPayResponseFail();
		}
	}
	
	/**
	 * Reads porder, pname, udesc, pamount, notify_url and pmode in that order. A missing key
	 * throws JSONException, which is caught here. Afterwards, a null or empty porder, pname, udesc
	 * or pamount makes the method return null. For example, porder "A1" and pname "Gold" yield
	 * ...&out_trade_no="A1"&subject="Gold"&...
	 */
	String getOrderInfo() 
	{
		String strOrderInfo = null;
		String out_trade_no = null;
		String subject = null;
		String body    = null;
		String price   = null;
		try {
			JSONObject jsonResult   = new JSONObject(kalixpay);

			strOrderInfo  = "partner=\"" + PartnerConfig.ALI_PAY_SIMPLE_PARTNER + "\"";
			strOrderInfo += "&";
			strOrderInfo += "seller_id=\"" + PartnerConfig.ALI_PAY_SIMPLE_SELLER + "\"";
			strOrderInfo += "&";
			out_trade_no = jsonResult.getString("porder");
			strOrderInfo += "out_trade_no=\"" + out_trade_no + "\"";
			strOrderInfo += "&";
			
			subject = jsonResult.getString("pname");
			strOrderInfo += "subject=\"" + subject + "\"";
			strOrderInfo += "&";
			body = jsonResult.getString("udesc");
			strOrderInfo += "body=\"" + body + "\"";
			strOrderInfo += "&";
			price = jsonResult.getString("pamount");
			strOrderInfo += "total_fee=\"" + price + "\"";
			strOrderInfo += "&";
			orderid = jsonResult.getString("porder");
			String notify_url = jsonResult.getString("notify_url");
			// Only notify_url is URL-encoded. The other values go inside the quotes as they are.
			strOrderInfo += "notify_url=\"" + URLEncoder.encode(notify_url) + "\"";
			strOrderInfo += "&service=\"mobile.securitypay.pay\"";
			strOrderInfo += "&payment_type=\"1\"";
			strOrderInfo += "&_input_charset=\"utf-8\"";
			strOrderInfo += "&it_b_pay=\"30m\"";
			// pmode is read last, so it keeps its previous value if an earlier key throws.
			pmode = jsonResult.getInt("pmode");
		} catch (JSONException e) {
			e.printStackTrace();
		}				
		if(out_trade_no == null || out_trade_no.length() <= 0 || subject == null || subject.length() <= 0
		        || price == null || price.length() <= 0 || body == null || body.length() <= 0)
			strOrderInfo = null;		
		return strOrderInfo;
	}
	
	/**
	 * Signs the whole order string with the SIMPLE RSA private key. A null result makes the caller
	 * report failure.
	 */
	String sign(String signType, String content) 
	{
		return Rsa.sign(content, PartnerConfig.ALI_PAY_SIMPLE_RSA_PRIVATE);
	}
	
	String getSignType() 
	{
		return "sign_type=\"RSA\"";
	}
	
	String getCharset() {
		return "charset=\"utf-8\"";
	}

	/**
	 * When the dialog is cancelled, it sends a back key to the activity with a null KeyEvent.
	 */
	static class AlixOnCancelListener implements DialogInterface.OnCancelListener {
		Activity    mcontext;

		AlixOnCancelListener(Activity context)
		{
			mcontext = context;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			mcontext.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		}
	}	
	/**
	 * True only when both the partner and seller constants are non-null and non-empty.
	 */
	private boolean checkInfo() 
	{
		String partner = com.lanveria.iap.alixpay.PartnerConfig.ALI_PAY_SIMPLE_PARTNER;
		String seller = com.lanveria.iap.alixpay.PartnerConfig.ALI_PAY_SIMPLE_SELLER;
		if ((partner == null || partner.length() <= 0) || (seller == null || seller.length() <= 0)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Does nothing when no dialog is set. Any exception from dismiss is printed and ignored.
	 */
	void closeProgress() 
	{
		try {
			if (mProgress != null) {
				mProgress.dismiss();
				mProgress = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
