/*
 * Performs an SMS purchase in two stages: an XML subscribe request is POSTed to a billing server,
 * and the SendNumber and SendContent in its reply are then sent as a text message. smsPay parses
 * the order JSON into fields that the SMS callbacks read later, pay builds the request and parses
 * the reply, and sendSMS reports the result through the handler passed to the constructor. Handler
 * codes are 5 with order data after a sent SMS, 3 for cancel and 2 for any failure. The billing
 * URL is static and shared by every instance, and each constructor may overwrite it.
 */
package com.lanveria.iap.smspay;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.lanveria.iap.IapResponse;
import com.lanveria.engine.made.AppActivity;
import com.lanveria.lordland.sina.AppGame;
import com.lanveria.util.SimUtil;
import com.lanveria.util.SmsUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

public class FMMPay {
	private Handler mHandler = null;
	public Activity mActivity = null;
	/**
	 * Static, so the value set by any constructor is used by every later pay call.
	 */
	protected static String httpurl = "http://fmm.mmarket.com:9999/cssp/fmmcsspchannel?method=ChannelSubscribe";// 计费请求地址
	protected static final String SMS_SUCCESS_ACTION = "com.lanveria.payment.pay.woqin.sms_success";
	public String orderid = null;
	public int pmode, proom;
	private String pPhone;
	public FMMPay(Handler handler) {
		mHandler = handler;
		mActivity = AppActivity.getInstance();
		// If the app has no meta-data bundle, metaData is null and the resulting exception is
		// caught, which leaves the current URL in place.
		try {
			// 计费请求地址: the manifest's meta-data fmm_billing_url
			httpurl = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("fmm_billing_url", httpurl);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void smsPay(String data){
		System.out.println("data ="+data);
		try {
			JSONObject jsonResult = new JSONObject(data);
			pmode = jsonResult.getInt("pmode");
			proom = jsonResult.getInt("proom");
			orderid = jsonResult.getString("porder");//订单号
			pPhone = jsonResult.getString("pPhone");//客服电话
			String mPaycode = jsonResult.getString("consumeCode");
			String mPrice = jsonResult.getString("pPrice");
			String channelID = jsonResult.getString("pChannel");
			String packageID = jsonResult.getString("pPackegeId");
			// The price is not checked; an empty order id, pay code, channel or package id posts
			// failure 2 without contacting the server.
			if (orderid != null && !orderid.equals("") && mPaycode != null
					&& !mPaycode.equals("") && channelID != null
					&& !channelID.equals("") && packageID != null
					&& !packageID.equals("")) {
				// pay blocks the calling thread for the whole HTTP exchange.
				pay(orderid, mPaycode, mPrice, channelID, packageID);
			} else
				mHandler.sendEmptyMessage(2);
		} catch (Exception e) {
			e.printStackTrace();
			IapResponse.instance().onPayResponseFail();
		}

	}
	public void pay(String order, String paycode, String price,
			String mChannelId, String mPackageId) {
		String gameVersion = AppGame.versionName;// 游戏版本
		String ua = Build.MODEL;
		String sim_id = SimUtil.getSimOperator();
		String device_id = SimUtil.getDeviceId();
		// Values are inserted verbatim between the tags, and the order id travels in ExtData.
		String xml = " <?xml version='1.0' encoding='UTF-8'?>"
				+ "<request><body>" + "<Version>" + gameVersion
				+ "</Version><PutChannelID>" + mChannelId + "</PutChannelID>"
				+ "<Imsi>" + sim_id + "</Imsi>" + "<Imei>" + device_id
				+ "</Imei>" + "<PackageId>" + mPackageId + "</PackageId>"
				+ "<ServiceID>" + paycode + "</ServiceID>" + "<Price>" + price
				+ "</Price>" + "<UA>" + ua + "</UA>" + "<ExtData>" + order
				+ "</ExtData>" + "</body></request>";
		// sendHttp returns an empty string on any network failure, and that is answered with
		// failure 2.
		String result = sendHttp(xml, httpurl);// 请求订单
		if (result != null && !result.equals("")) {

			String sendContent = "", receiveNum = "";
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setInput(new StringReader(result));
				int type = parser.getEventType();
				String temp = null;
				// Visits every event and keeps the text of the last SendNumber and SendContent
				// tags found at any depth.
				while (type != XmlPullParser.END_DOCUMENT) {
					switch (type) {
					case XmlPullParser.START_TAG:
						temp = parser.getName();
						if ("SendNumber".equals(temp)) {
							receiveNum = parser.nextText();
						}
						if ("SendContent".equals(temp)) {
							sendContent = parser.nextText();
						}
						break;
					default:
						break;
					}
					type = parser.next();
				}

			} catch (Exception e) {
				// A parse error keeps whatever values were read so far; the check below decides
				// whether they are enough to send.
				e.printStackTrace();
			}
			if (receiveNum != null && !receiveNum.equals("")
					&& sendContent != null && !sendContent.equals("")) {
				sendSMS(sendContent, receiveNum);
			} else
				mHandler.sendEmptyMessage(2);
		} else
			mHandler.sendEmptyMessage(2);

	}

	/**
	 * After the SMS is handed to SmsUtil, this notifies IapResponse that the request was sent; the
	 * callbacks report the outcome separately.
	 */
	public void sendSMS(String msg, String address) {
		SmsUtil.sendSms(mActivity, address, msg, new SmsUtil.SendSmsCallBack() {

			@Override
			public void sendSuccesfully() {

				// orderid is cleared after reporting, so a repeated success callback for the same
				// order posts nothing.
				if (orderid != null) {
					Message message = new Message();
					message.what = 5;
					Bundle mbundle = new Bundle();
					mbundle.putString("orderid", orderid);
					mbundle.putInt("pmode", pmode);
					mbundle.putInt("proom", proom);
					// If no customer-service number was set, a default one is bundled in its
					// place.
					if(pPhone==null){
						pPhone = "400-000-0000";
					}
					mbundle.putString("pPhone", pPhone);
					message.setData(mbundle);
					mHandler.sendMessage(message);
					orderid = null;
				}
			}

			@Override
			public void sendCancel() {
				mHandler.sendEmptyMessage(3);
			}

			@Override
			public void sendFailed() {
				mHandler.sendEmptyMessage(2);
			}

		});
		IapResponse.instance().onPayRequestSend();
	}

	/**
	 * POST方式,提交XML格式数据,并接受XML格式数据
	 */
	public static String sendHttp(String xml, String httpurl) {
		HttpURLConnection conn = null;
		InputStream in = null;
		StringBuffer returnxml = new StringBuffer();
		String s = "";
		try {
			URL url = new URL(httpurl);

			conn = (HttpURLConnection) url.openConnection();
			// A timeout of 0 means connecting waits without limit.
			conn.setConnectTimeout(0);
			// 指定请求方式
			conn.setRequestMethod("POST");

			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded");
			conn.setRequestProperty("content-type", "text/xml;charset=UTF-8");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			conn.setUseCaches(false);

			// The UTF-8 XML is the request body; getInputStream below completes the request and
			// reads the reply.
			conn.getOutputStream().write(xml.getBytes("UTF-8"));
			conn.getOutputStream().flush();
			conn.getOutputStream().close();

			in = conn.getInputStream();

			InputStreamReader ireader = new InputStreamReader(in, "UTF-8");
			BufferedReader reader = new BufferedReader(ireader);
			String s1 = null;
			while ((s1 = reader.readLine()) != null) {
				// readLine strips line endings, so each line gets a newline added back.
				returnxml.append(s1 + "\n");
			}
			reader.close();
		} catch (MalformedURLException e) {

			// Any URL or I/O failure returns the empty string, which pay treats as no reply.
			return s;
		} catch (IOException e) {

			return s;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}

		s = returnxml.toString();
		// 返回内容
		return s;
	}

}
