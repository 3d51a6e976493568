/*
 * Static entry points that Lua calls by name, plus callbacks that other Java code uses to report
 * back to Lua. Each call takes one of four routes: it answers at once in Dict, it sends a Message
 * with a what code to the AppGame handler (often with JSON built here or a Bundle), it queues work
 * through runOnUIThread, or it becomes a NativeEvent or NativeNet call on the Lua thread. Servers
 * and clients are kept in static maps under integer handles that Lua holds. Download listeners are
 * kept per URL so that a resumed task can report through the same one. The static result fields
 * and handle counters are shared across threads.
 */
package com.lanveria.lordland.sina;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.text.ClipboardManager;

import com.lanveria.common.EventCenter;
import com.lanveria.common.Log;
import com.lanveria.common.ZxingManager;
import com.lanveria.download.ResumableDownloadManager;
import com.lanveria.download.ResumableDownloadManager.DownloadEventListener;
import com.lanveria.engine.made.AppHttpPost;
import com.lanveria.engine.made.Dict;
import com.lanveria.engine.made.Sys;
import com.lanveria.godsdk.GodSDKHelper;
import com.lanveria.iap.phoneqqpay.PhoneQQPay;
import com.lanveria.net.BroadCastHelper;
import com.lanveria.net.Broadcast;
import com.lanveria.net.Client;
import com.lanveria.net.Packet;
import com.lanveria.net.Server;
import com.lanveria.net.SocketBase;
import com.lanveria.share.ShareUtil;
import com.lanveria.thirdpart.umen.Umen;
import com.lanveria.util.SDUtil;
import com.lanveria.util.SimUtil;
import com.lanveria.util.UtilTool;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge between Lua and Android. Lua passes arguments in named dictionary entries read with
 * Dict.get*, and reads results from entries written with Dict.set* before the call
 * returns. Work for the UI goes through runOnUIThread. Events for Lua are posted to the Lua
 * thread, where the data is written and then the matching NativeEvent or NativeNet function is
 * called.
 */
public class LuaCallManager
{
	public static boolean isLuaBackToJava = false;
	//线程间的应用
	public static Thread mLuaThread = null;
	//共享结果
	public static Boolean mThreadWait = false;
	/**
	 * Set by GoBackWebView to the web view's can-go-back answer just before that answer is written
	 * to Dict as 1 or 0.
	 */
	public static Boolean mBooleanResult = false;
	/**
	 * Filled by GetDeviceBrightness's waited UI task and read back right after. 0xFF (255) is only
	 * the starting value; run through the brightness mapping it would read as 1.0.
	 */
	public static int mIntegerResult = 0xFF;
	public static double mDoubleResult = 0;

	/**
	 * Decodes each drawable with BitmapFactory and passes the bitmap, the image directory and a
	 * fixed file name to SDUtil.saveBitmap.
	 */
	public static void init()
	{
		String str = AppGame.getInstance().mImagePath;
		// Nothing is saved while the image path is unset. The default heads are saved under the
		// names that composeSharePic recognises.
		if (str != null) {
			SDUtil.saveBitmap(AppGame.getInstance(), str, "defaultPlayer_Boy",
					BitmapFactory.decodeResource(AppGame.getInstance().getResources(), R.drawable.defaultplayer_boy));
			SDUtil.saveBitmap(AppGame.getInstance(), str, "defaultPlayer_Girl",
					BitmapFactory.decodeResource(AppGame.getInstance().getResources(), R.drawable.defaultplayer_girl));
		}
	}
	/**
	 * Text, font name, size and width limit go to Game.getTextBounds, and only the width of the
	 * returned Rect comes back, as getTextBounds/result. A missing size or limit is read as 0.
	 */
	public static void getTextBounds()
	{
		String text = Dict.getString("getTextBounds", "text");
		String fontName = Dict.getString("getTextBounds", "fontName");
		int fontSize = Dict.getInt("getTextBounds", "fontSize", 0);
		int widthLimit = Dict.getInt("getTextBounds", "widthLimit", 0);
		Rect rect = Game.getTextBounds(text, fontName, fontSize, widthLimit);
		int result = rect.width();
		Dict.setInt("getTextBounds", "result", result);
	}
	
	/**
	 * Fills the app_info dictionary in one pass, so Lua can read build, device and SIM details
	 * after a single call. The three SIM values are written exactly as SimUtil returns them.
	 */
	public static void InitAppInfo()
	{
		//产品名称
		Dict.setString("app_info", "product", AppGame.productName);
		//项目名称
		Dict.setString("app_info", "project", AppGame.projectName);
		//目标平台
		Dict.setString("app_info", "target_platform", AppGame.targetPlatform);
		//Bundle版本
		Dict.setString("app_info", "bundle_version", AppGame.versionName);
		//Bundle版本号
		Dict.setInt("app_info", "version_code", AppGame.versionCode);
		//OS版本
		Dict.setString("app_info", "os_version", android.os.Build.VERSION.RELEASE);
		//设备型号
		Dict.setString("app_info", "device_name", android.os.Build.MODEL);
		//SDK版本
		Dict.setString("app_info", "version_sdk", android.os.Build.VERSION.SDK);
		//调试
		Dict.setInt("app_info", "debug", BuildConfig.DEBUG?1:0);
		//MAC地址
		String mac = SimUtil.getLocalMacAddress();
		Dict.setString("app_info", "mac_address", mac);
		//sim卡imsi码
		String device_imsi = SimUtil.getSimOperator();
		Dict.setString("app_info", "device_imsi", device_imsi);
		//手机号码
		String phone_num = SimUtil.getPhoneNumbers();
		Dict.setString("app_info", "phone_num", phone_num);
	}
	/**
	 * Code 3 is sent to the AppGame handler from a task run on the Lua thread, not from the
	 * calling thread.
	 */
	public static void CloseStartScreen()
	{
		Log.i("Time", "lua close start screen");
		AppGame.getInstance().runOnLuaThread(new Runnable() {	
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 3;
				AppGame.getAppGameHandler().sendMessage(msg);
			}
		});
	}
	/**
	 * All loading views are hidden at once on the calling thread. After that, code 7 is sent from
	 * the Lua thread.
	 */
	public static void CloseLoadDialog()
	{
		Log.i("Time", "lua close loading dialog");
		
		//干掉所有loading
		HideLoading();
		AppGame.getInstance().runOnLuaThread(new Runnable() {	
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 7;
				AppGame.getAppGameHandler().sendMessage(msg);
			}
		});
	}
	public static void SetOSTimeout()
	{
		// Missing entries give id 1000 and 1 ms. ClearOSTimeout reads the same id key, so Lua
		// cancels a timer by passing the same id again.
		int id = Dict.getInt("OSTimeout", "id", 1000);
		int ms = Dict.getInt("OSTimeout", "ms", 1);
		AppGame.SetTimeout(id, ms);
	}
	public static void ClearOSTimeout()
	{
		int id = Dict.getInt("OSTimeout", "id", 1000);
		AppGame.ClearTimeout(id);
	}
	public static void GuestZhLogin()
	{
		// Guest and phone-number login each pass a fixed code (160 and 206) to HandMachine with an
		// empty parameter.
		HandMachine.getHandMachine().handle(160, "");
	}
	public static void PhoneNumLogin()
	{	
		Log.i("phoneNumLogin", "To LuaCallManager.java PhoneNumLogin");
		HandMachine.getHandMachine().handle(206, "");
	}
	public static void FBLogin(){
		// Only the offline case is handled here. With no network, the UI task shows the
		// net_no_ready toast, hides loading and cancels the FBLogin call on the Lua thread. With a
		// network, nothing more happens in this method.
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				if (!Utility.instance.isNetworkAvailable()) {
					UtilTool.showToast(AppGame.GetString("net_no_ready"));
					Utility.instance.hideLoading();
					//调用Lua
					AppGame.getInstance().runOnLuaThread(new Runnable() {	
						@Override
						public void run() {
							HandMachine.getHandMachine().luaCallEventCancel("FBLogin");
						}
					});
				}
			}
		});
	}
	public static void SinaLogin()
	{
		// The credentials are formatted into a JSON string and stored under SinaLogin/SinaLogin.
		// Then the UI thread checks the network: offline, Lua gets a cancel for SinaLogin; online,
		// code 120 is sent from the Lua thread with the payload HandMachine.getParm("SinaLogin")
		// gives.
		String data = String.format("{\"appKey\":\"%s\",\"appScrect\":\"%s\",\"payId\":\"%s\",\"redirectUrl\":\"%s\"}", 
				AppGame.SinaAppKey, AppGame.SinaAppSecret, AppGame.SinaPayId, AppGame.SinaRedirectUrl);
		// The Dict entry and key written here are the same key passed to sendMessage below.
		Dict.setString("SinaLogin", "SinaLogin", data);
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				if (!Utility.instance.isNetworkAvailable()) {
					UtilTool.showToast(AppGame.GetString("net_no_ready"));
					Utility.instance.hideLoading();
					//调用Lua
					AppGame.getInstance().runOnLuaThread(new Runnable() {	
						@Override
						public void run() {
							HandMachine.getHandMachine().luaCallEventCancel("SinaLogin");							
						}
					});
				}else{
					//调用Lua
					AppGame.getInstance().runOnLuaThread(new Runnable() {	
						@Override
						public void run() {
							//注意这里sendMessage时候，LuaEvent内的sendMessage
							LuaCallManager.sendMessage("SinaLogin", 120);
						}
					});
				}
			}
		});
	}
	public static void QQConnectLogin()
	{
		// Same flow as SinaLogin, with only the app id in the JSON and code 150 on success.
		String data = String.format("{\"appId\":\"%s\"}", 
				AppGame.TencentAppId);
		Dict.setString("QQConnectLogin", "QQConnectLogin", data);
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				if (!Utility.instance.isNetworkAvailable()) {
					UtilTool.showToast(AppGame.GetString("net_no_ready"));
					Utility.instance.hideLoading();
					//调用Lua
					AppGame.getInstance().runOnLuaThread(new Runnable() {	
						@Override
						public void run() {
							HandMachine.getHandMachine().luaCallEventCancel("QQConnectLogin");
						}
					});
				}else{
					//调用Lua
					AppGame.getInstance().runOnLuaThread(new Runnable() {	
						@Override
						public void run() {
							//注意这里sendMessage时候，LuaEvent内的sendMessage
							LuaCallManager.sendMessage("QQConnectLogin", 150);
						}
					});
				}
			}
		});
	}
	public static void QQLogout(){
		// Logout sends code 151 under the QQConnectLogout key directly, with no network check.
		sendMessage("QQConnectLogout", 151);
	}
	public static void RenRenLogin()
	{
		// Same flow as SinaLogin, with key, secret and id in the JSON and code 131 on success.
		// RenRenLogout sends 132 directly.
		String data = String.format("{\"appKey\":\"%s\",\"appSecret\":\"%s\",\"appId\":\"%s\"}", 
				AppGame.RenRenAppKey, AppGame.RenRenAppSecret, AppGame.RenRenAppId);
		Dict.setString("RenRenLogin", "RenRenLogin", data);
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				if (!Utility.instance.isNetworkAvailable()) {
					UtilTool.showToast(AppGame.GetString("net_no_ready"));
					Utility.instance.hideLoading();
					//调用Lua
					AppGame.getInstance().runOnLuaThread(new Runnable() {	
						@Override
						public void run() {
							HandMachine.getHandMachine().luaCallEventCancel("RenRenLogin");
						}
					});
				}else{
					//调用Lua
					AppGame.getInstance().runOnLuaThread(new Runnable() {	
						@Override
						public void run() {
							//注意这里sendMessage时候，LuaEvent内的sendMessage
							LuaCallManager.sendMessage("RenRenLogin", 131);
						}
					});
				}

			}
		});
	}
	public static void RenRenLogout(){
		sendMessage("RenRenLogout", 132);
	}
	//支付宝
	public static void AlixPay(){
		// Every pay entry below follows one pattern. Lua leaves the order JSON at
		// IAPPayInfo/json_data, it is copied to IAPPayInfo/IAPPayInfo, and sendMessage sends it
		// under the code that picks the channel (181 here). Only the code differs between them.
		String alixdata = Dict.getString("IAPPayInfo", "json_data");
		Dict.setString("IAPPayInfo", "IAPPayInfo", alixdata);
		sendMessage("IAPPayInfo", 181);
	}
	//支付宝防掉单
	public static void AlixPaySmart(){
		String alixdata = Dict.getString("IAPPayInfo", "json_data");
		Dict.setString("IAPPayInfo", "IAPPayInfo", alixdata);
		// Code 182 picks this variant; the data copy is the same as in AlixPay.
		sendMessage("IAPPayInfo", 182);
	}
	//简单支付
	public static void AlixPaySimple()
	{
		String alixdata = Dict.getString("IAPPayInfo", "json_data");
		Dict.setString("IAPPayInfo", "IAPPayInfo", alixdata);
		// Code 180; same copy as above.
		sendMessage("IAPPayInfo", 180);
	}
	//电信支付
	public static void StartTelecomPay(){
		String alixdata = Dict.getString("IAPPayInfo", "json_data");
		Dict.setString("IAPPayInfo", "IAPPayInfo", alixdata);
		sendMessage("IAPPayInfo", 193);
	}
	//银联支付
	public static void StartUnionPay(){
		String alixdata = Dict.getString("IAPPayInfo", "json_data");
		Dict.setString("IAPPayInfo", "IAPPayInfo", alixdata);
		sendMessage("IAPPayInfo", 185);
	}
	//财付通
	public static void StartTenPay(){
		String alixdata = Dict.getString("IAPPayInfo", "json_data");
		Dict.setString("IAPPayInfo", "IAPPayInfo", alixdata);
		sendMessage("IAPPayInfo", 187);
	}
	//微信
	public static void StartWxPay()
	{
		String wxdata = Dict.getString("IAPPayInfo", "json_data");
		Dict.setString("IAPPayInfo", "IAPPayInfo", wxdata);
		sendMessage("IAPPayInfo", 145);
	}
	/**
	 * Code 188, with the same IAPPayInfo copy as the other pay entries.
	 */
	public static void StartMo9Pay(){
		String alixdata = Dict.getString("IAPPayInfo", "json_data");
		Dict.setString("IAPPayInfo", "IAPPayInfo", alixdata);
		sendMessage("IAPPayInfo", 188);
	}
	//移动短信
	public static void StartMobilePay()
	{
		String alixdata = Dict.getString("IAPPayInfo", "json_data");
		Dict.setString("IAPPayInfo", "IAPPayInfo", alixdata);
		sendMessage("IAPPayInfo", 190);
	}
	//移动支付
	public static void StartMMPay()
	{
		String alixdata = Dict.getString("IAPPayInfo", "json_data");
		Dict.setString("IAPPayInfo", "IAPPayInfo", alixdata);
		sendMessage("IAPPayInfo", 194);
	}
	//移动短信
	public static void StartMMSMSPay()
	{
		String alixdata = Dict.getString("IAPPayInfo", "json_data");
		Dict.setString("IAPPayInfo", "IAPPayInfo", alixdata);
		sendMessage("IAPPayInfo", 213);
	}
	/**
	 * Code 195, with the same IAPPayInfo copy.
	 */
	public static void StartFMMPay()
	{
		String alixdata = Dict.getString("IAPPayInfo", "json_data");
		Dict.setString("IAPPayInfo", "IAPPayInfo", alixdata);
		sendMessage("IAPPayInfo", 195);
	}
	/**
	 * Code 196, with the same IAPPayInfo copy.
	 */
	public static void StartLuomaPay()
	{
		String alixdata = Dict.getString("IAPPayInfo", "json_data");
		Dict.setString("IAPPayInfo", "IAPPayInfo", alixdata);
		sendMessage("IAPPayInfo", 196);		
	}
	// 华建支付
	public static void StartHuaJianPay()
	{
		String alixdata = Dict.getString("IAPPayInfo", "json_data");
		Dict.setString("IAPPayInfo", "IAPPayInfo", alixdata);
		sendMessage("IAPPayInfo", 191);
	}
	//联通支付
	public static void StartWoPay()
	{
		String alixdata = Dict.getString("IAPPayInfo", "json_data");
		Dict.setString("IAPPayInfo", "IAPPayInfo", alixdata);
		sendMessage("IAPPayInfo", 144);
	}
	//电信螺蚂支付
	public static void StartTeleLuomaPay()
	{
		Dict.setString("IAPPayInfo", "IAPPayInfo", Dict.getString("IAPPayInfo", "json_data"));
		// The code comes from a HandMachine constant instead of a literal. The data copy is the
		// same as above.
		sendMessage("IAPPayInfo", HandMachine.HANDLER_TELE_LUOMA_PAY);
	}
	//联通螺蚂支付
	public static void StartLiantongLuomaPay()
	{
		Dict.setString("IAPPayInfo", "IAPPayInfo", Dict.getString("IAPPayInfo", "json_data"));
		sendMessage("IAPPayInfo", HandMachine.HANDLER_LIANTONG_LUOMA_PAY);
	}
	/**
	 * A second variant under its own HandMachine constant, with the same data copy.
	 */
	public static void StartLiantongLuomaPay2()
	{
		Dict.setString("IAPPayInfo", "IAPPayInfo", Dict.getString("IAPPayInfo", "json_data"));
		sendMessage("IAPPayInfo", HandMachine.HANDLER_LIANTONG_LUOMA_PAY2);
	}
	//手Q支付: PhoneQQPay's message
	public static void StartPhoneQQPay()
	{
		Dict.setString("IAPPayInfo", "IAPPayInfo", Dict.getString("IAPPayInfo", "json_data"));
		sendMessage("IAPPayInfo", 215);
	}
	/* Whether mobile QQ can pay here; the answer is onIsInastalledPhoneQQ. */
	public static void isInastalledPhoneQQ()
	{
		PhoneQQPay.instance().isInstalledMobileQQ();
	}
	//退出
	public static void Exit()
	{
		// Code 412 is sent directly from the calling thread, with no bundle.
		Message msg = new Message();
		msg.what = 412;
		AppGame.getAppGameHandler().sendMessage(msg);
	}
	//版本控制
	public static void Version_sync()
	{
		// Version sync goes through HandMachine as code 510. updateVersion instead sends 511 to
		// the AppGame handler as a bare message.
		HandMachine.getHandMachine().handle(510, "");
	}
	public static void updateVersion()
	{
		Message msg = new Message();
		msg.what = 511;
		AppGame.getAppGameHandler().sendMessage(msg);
	}
	public static void setBgMusic(){
		// Music and sound settings go to HandMachine as codes 610 and 611 with empty parameters.
		HandMachine.getHandMachine().handle(610, "");
	}
	public static void setBgSound(){
		HandMachine.getHandMachine().handle(611, "");
	}
	public static void SinaLogout()
	{
		// Only uninstall == 1 reaches HandMachine (code 121). Any other value, including a missing
		// entry read as 0, does nothing.
		int uninstall = Dict.getInt("SinaLogout", "uninstall", 0);
		if (uninstall == 1) {			
			HandMachine.getHandMachine().handle(121, "");
		}
	}
	public static void UpLoadImage()
	{
		// Sends code 810 with what HandMachine keeps for UploadImage. The UploadImage method
		// further down is a separate UI-thread path.
		sendMessage("UploadImage", 810);
	}
	public static void DownloadImage()
	{
		String imgUrl = Dict.getString("DownloadImage", "imgUrl");
		String imgName = Dict.getString("DownloadImage", "imgName");
		// Formats {"imgUrl":...,"imgName":...} and stores it under DownloadImage/DownloadImage,
		// the key that sendMessage then uses with code 811. DownloadImageExt does the same under
		// DownloadImage2 with code 814.
		String data = String.format("{\"imgUrl\":\"%s\",\"imgName\":\"%s\"}", imgUrl, imgName);
		Dict.setString("DownloadImage", "DownloadImage", data);
		sendMessage("DownloadImage", 811);
	}
	public static void DownloadImageExt()
	{
		String imgUrl = Dict.getString("DownloadImage2", "imgUrl");
		String imgName = Dict.getString("DownloadImage2", "imgName");
		String data = String.format("{\"imgUrl\":\"%s\",\"imgName\":\"%s\"}", imgUrl, imgName);
		Dict.setString("DownloadImage2", "DownloadImage2", data);
		sendMessage("DownloadImage2", 814);
	}
	/**
	 * Sends a message with the given what code. Its bundle holds one string, "data", taken from
	 * HandMachine.getParm(key). The login, pay and image entries above write their JSON under Dict
	 * entry (key, key) just before calling this with the same key.
	 */
	public static void sendMessage(String key, int what)
	{
		String Data = HandMachine.getHandMachine().getParm(key);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("data", Data);
		msg.what = what;
		msg.setData(bundle);
		AppGame.getAppGameHandler().sendMessage(msg);
	}
	/**
	 * Wraps an event for the AppGame handler: code 101, the event name under "event", and the
	 * caller's bundle nested under "data". closeZxingView passes null, so the nested bundle may be
	 * absent.
	 */
	public static void sendMessage(String event_string, Bundle data)
	{
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putBundle("data", data);
		bundle.putString("event", event_string);
		msg.what = 101;
		msg.setData(bundle);
		AppGame.getAppGameHandler().sendMessage(msg);
	}
	/**
	 * Sends a bundle built by the caller under an explicit code. ExitAppOnBackground passes null
	 * here.
	 */
	public static void sendMessage(int what, Bundle bundle)
	{
		Message msg = new Message();
		msg.what = what;
		msg.setData(bundle);
		AppGame.getAppGameHandler().sendMessage(msg);
	}
	
	//NativeEvent
	public static void becomeActive()
	{
		// The lifecycle notices carry no data. They only call the matching Lua function on the Lua
		// thread.
		AppGame.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				Sys.callLua("NativeEvent.onBecomeActive");
			}
		});
	}
	public static void resignActive()
	{
		AppGame.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				Sys.callLua("NativeEvent.onResignActive");
			}
		});
	}
	
	/**
	 * Posts the task to the handler from AppGame.getAppGameHandler() and, when wait is true, blocks
	 * the caller until the task has run. The flag and the thread reference are shared statics, so
	 * only one caller may be inside this method at a time. A call from the thread that drains that
	 * handler runs the task at once: a posted task could never run while it waits, and running
	 * every task there at once keeps them in the order Lua called them.
	 */
	public static void runOnUIThread(final boolean wait, final Runnable runnable)
	{
		if (Looper.myLooper() == AppGame.getAppGameHandler().getLooper()) {
			runnable.run();
			return;
		}
		// The thread is kept so the wait below has an object to lock. The flag is raised before
		// posting, so the task cannot clear it before it is set.
		mLuaThread = Thread.currentThread();
		mThreadWait = true;
		AppGame.getAppGameHandler().post(new Runnable() {
			@Override
			public void run() {
				runnable.run();
				// Only a waiting caller depends on the task clearing the flag. Without wait, the
				// caller clears it itself below.
				if (wait) {
					mThreadWait = false;
				}
			}
		});
		if (wait) {
			try {
				do
				{
					// wait(10) returns after at most 10 ms even with no notify, so the loop keeps
					// polling the flag that the posted task clears.
					synchronized (mLuaThread) {
						mLuaThread.wait(10);
					}
				} while (mThreadWait);
			} catch(InterruptedException e) {
				// Restores the interrupt status and stops waiting, so the caller can return before
				// the task has run.
				Thread.currentThread().interrupt();
			}
		}
		else
		{
			mThreadWait = false;
		}
		// Cleared on every path after the wait, so the next caller starts with no thread set.
		mLuaThread = null;
	}
	public static void ShowLoading()
	{
		int mask = Dict.getInt("ShowLoading", "mask", 0);
		// A nonzero mask passes true to showLoading. Zero or a missing entry passes false.
		Utility.instance.showLoading(mask != 0);
	}
	public static void HideLoading()
	{
		Utility.instance.hideLoading();		
	}
	public static void NewWebView()
	{
		// Dict is read on the calling thread before anything is posted; the UI task uses only the
		// captured finals. The other view calls below follow the same pattern.
		final int x = Dict.getInt("NewWebView", "x", 0);
		final int y = Dict.getInt("NewWebView", "y", 0);
		final int width = Dict.getInt("NewWebView", "width", 0);
		final int height = Dict.getInt("NewWebView", "height", 0);
		// The handle is taken on the calling thread and written to Dict right away, while the view
		// is created later on the UI thread. Later calls that use this handle go through the same
		// handler queue behind it.
		final int handle = Utility.instance.newViewHandle();
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.newWebView(handle, x, y, width, height);
			}
		});
		Dict.setInt("NewWebView", "handle", handle);
	}
	public static void newBackButton()
	{
		final int x = Dict.getInt("newBackButton", "x", 0);
		final int y = Dict.getInt("newBackButton", "y", 0);
		final int width = Dict.getInt("newBackButton", "width", 0);
		final int height = Dict.getInt("newBackButton", "height", 0);
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				// Places a back button at the given rect. Its click reaches Lua through
				// onBackButtonClick.
				Utility.instance.newBackButton(x, y, width, height);
			}
		});
	}
	public static void hideBackButton()
	{
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.hideBackButton();
			}
		});
	}
	public static void changeWebViewPosAndSize()
	{
		final int handle = Dict.getInt("changeWebViewPosAndSize", "handle", 0);
		final int x = Dict.getInt("changeWebViewPosAndSize", "x", 0);
		final int y = Dict.getInt("changeWebViewPosAndSize", "y", 0);
		final int width = Dict.getInt("changeWebViewPosAndSize", "width", 0);
		final int height = Dict.getInt("changeWebViewPosAndSize", "height", 0);
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				// Utility takes the handle last, after the rect, unlike the order it is read in.
				Utility.instance.changeWebViewPosAndSize(x, y, width, height, handle);
			}
		});
	}
	public static void openZxingView()
	{
		int x = Dict.getInt("openZxingView", "x", 0);
		int y = Dict.getInt("openZxingView", "y", 0);
		int width = Dict.getInt("openZxingView", "width", 0);
		int height = Dict.getInt("openZxingView", "height", 0);
		
		// Numbers are written as JSON strings, with h before w. For example, x=10, y=20,
		// width=300, height=400 gives {"x":"10","y":"20","h":"400","w":"300"}. It is sent as event
		// kOpenZxingView with code 101.
		String data = String.format("{\"x\":\"%d\",\"y\":\"%d\",\"h\":\"%d\",\"w\":\"%d\"}", x, y, height, width);
		Bundle bundle = new Bundle();
		bundle.putString("data", data);
		sendMessage("kOpenZxingView", bundle);
	}
	public static void closeZxingView()
	{
		// No payload: the nested data bundle is null.
		sendMessage("kCloseZxingView", null);
	}
	public static void onZxingDecodeSuccess(final String result)
	{
		// Callbacks like this write their Dict entries and call Lua inside one Lua-thread task, so
		// the data is in place when the Lua function reads it.
		AppGame.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				Dict.setString("onZxingDecodeSuccess", "result", result);
				Sys.callLua("NativeEvent.onZxingDecodeSuccess");
			}
		});
	}
	public static void DelView()
	{
		final int handle = Dict.getInt("DelView", "handle", 0);
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				// Removes the view with that handle on the UI thread. Nothing is written back to
				// Dict.
				Utility.instance.delView(handle);
			}
		});
	}
	public static void SetWebViewUrl()
	{
		final int handle = Dict.getInt("SetWebViewUrl", "handle", 0);
		final String url = Dict.getString("SetWebViewUrl", "url");
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				// The URL is loaded into the view for this handle on the UI thread. Load progress
				// comes back through the onWebView callbacks below.
				Utility.instance.setWebViewUrl(handle, url);
			}
		});
	}
	public static void onBackButtonClick()
	{
		AppGame.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				Sys.callLua("NativeEvent.onBackButtonClick");
			}
		});
	}
	public static void GoBackWebView()
	{
		final int handle = Dict.getInt("GoBackWebView", "handle", 0);
		mBooleanResult = false;
		// Asked on the calling thread; the answer is in Dict as 1 or 0 before any navigation. Only
		// when it is true are goBackWebView and then onWebViewGoBack queued, so Lua hears of it
		// after the view has moved back.
		mBooleanResult = Utility.instance.canGoBackWebView(handle);
		Dict.setInt("GoBackWebView", "result", mBooleanResult ? 1 : 0);
		if (mBooleanResult) {
			runOnUIThread(false, new Runnable() {
				@Override
				public void run() {
					Utility.instance.goBackWebView(handle);
					LuaCallManager.onWebViewGoBack(handle);
				}
			});		
		}
	}
	public static void onWebViewGoBack(final int handle)
	{
		AppGame.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				Dict.setInt("onWebViewGoBack", "handle", handle);
				Sys.callLua("NativeEvent.onWebViewGoBack");
			}
		});
	}
	public static void onWebViewDidFinishLoad(final int handle, final int result)
	{
		AppGame.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				// Both handle and result go into WebViewDidFinishLoad before the Lua call, so Lua
				// can tell which view finished and how.
				Dict.setInt("WebViewDidFinishLoad", "handle", handle);
				Dict.setInt("WebViewDidFinishLoad", "result", result);
				Sys.callLua("NativeEvent.onWebViewDidFinishLoad");
			}
		});
	}
	public static void onWebViewShouldStartLoad(final int handle, final String url)
	{
		AppGame.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				Dict.setInt("WebViewShouldStartLoad", "handle", handle);
				Dict.setString("WebViewShouldStartLoad", "request", url);
				Sys.callLua("NativeEvent.onWebViewShouldStartLoad");
			}
		});
	}

	public static boolean shouldOverrideUrlLoading(final int handle, final String url) {
		// Queues the request for Lua and returns false at once. Lua's handler runs later and
		// cannot change what this call returns.
		AppGame.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				Dict.setInt("shouldOverrideUrlLoading", "handle", handle);
				Dict.setString("shouldOverrideUrlLoading", "request", url);
				Sys.callLua("NativeEvent.shouldOverrideUrlLoading");
			}
		});
		return false;
	}
	public static void ShowView()
	{
		final int handle = Dict.getInt("ShowView", "handle", 0);
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				// ShowView and HideView change visibility of the view with the handle on the UI
				// thread. A missing handle is read as 0.
				Utility.instance.showView(handle);
			}
		});
	}
	public static void HideView()
	{
		final int handle = Dict.getInt("HideView", "handle", 0);
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.hideView(handle);
			}
		});
	}
	public static void DeviceShake()
	{
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				// Runs on the UI thread without waiting, so Lua returns before the shake starts.
				Utility.instance.deviceShake();
			}
		});
	}
	public static void FlurryEvent()
	{
		// Only the event name is passed on, to Umen.event.
		String event = Dict.getString("FlurryEvent", "eventName");
		Umen.event(event);
	}
	public static void FlurryUser()
	{
		
	}
	public static void FlurryError()
	{
		Dict.getString("FlurryError", "type");
		String error = Dict.getString("FlurryError", "error");
		// Umen.error receives the error text.
		Umen.error(error);
	}
	public static void GetBatteryLevel()
	{
		// Writes the value from Utility.getBatteryInfo as a double, with the dict name and key
		// both GetBatteryLevel.
		Dict.setDouble("GetBatteryLevel", "GetBatteryLevel", Utility.instance.getBatteryInfo());
	}
	public static void ExitApp()
	{
		// ExitApp and killProcess are both queued without waiting, so Lua returns before the app
		// goes away.
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.exitApp();
			}
		});
	}
	public static void killProcess()
	{
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.killProcess();
			}
		});
	}
	public static void addShortcut()
	{
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.addShortcut();
			}
		});
	}
	public static void ShowAlert()
	{		
		final String title = Dict.getString("ShowAlert", "title");
		final String content = Dict.getString("ShowAlert", "content");
		final String cancelBut = Dict.getString("ShowAlert", "cancelBut");
		final String okBut = Dict.getString("ShowAlert", "okBut");
		// close != 0 becomes true. The four strings are passed to showAlert as Dict returns them.
		final int close = Dict.getInt("ShowAlert", "close", 0);
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.showAlert(title, content, cancelBut, okBut, close != 0);
			}
		});
	}
	public static void HitAlert()
	{
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.hitAlert();
			}
		});
	}
	public static void onKeyDown(final String key, final String result)
	{
		// Unlike the other events, this calls Lua directly on the calling thread, not through
		// runOnLuaThread. A null result is turned into an empty string.
		Dict.setString("KeyDown", "key", key);
		Dict.setString("KeyDown", "result", result == null ? "" : result);
		Sys.callLua("NativeEvent.onKeyDown");
	}
	public static void onImageDownloadComplete(final String imgUrl, final String imgPath)
	{
		AppGame.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {				
				Dict.setString("ImageDownloadComplete", "imgUrl", imgUrl);
				// A null path is sent as an empty string, so Lua always gets a string in imgPath.
				Dict.setString("ImageDownloadComplete", "imgPath", imgPath == null ? "" : imgPath);
				Sys.callLua("NativeEvent.onImageDownloadComplete");
			}
		});
	}
	public static void SendFeedFB()
	{		
		String name = Dict.getString("SendFeedFB", "name");
		String link = Dict.getString("SendFeedFB", "link");
		String caption = Dict.getString("SendFeedFB", "caption");
		String description = Dict.getString("SendFeedFB", "description");
		String pic = Dict.getString("SendFeedFB", "pic");
		String message = Dict.getString("SendFeedFB", "message");
		
		// Six strings go in a plain bundle, sent as event FBSendFeed with code 101.
		Bundle bundle = new Bundle();
		bundle.putString("name", name);
		bundle.putString("link", link);
		bundle.putString("caption", caption);
		bundle.putString("description", description);
		bundle.putString("pic", pic);
		bundle.putString("message", message);
		
		sendMessage("FBSendFeed", bundle);
	}
	public static void SendFeedSina()
	{		
		String name = Dict.getString("SendFeedSina", "name");
		String url = Dict.getString("SendFeedSina", "link");
		String message = Dict.getString("SendFeedSina", "message");
		
		int x = Dict.getInt("SendFeedSina", "x", 0);
		int y = Dict.getInt("SendFeedSina", "y", 0);
		int w = Dict.getInt("SendFeedSina", "w", 0);
		int h = Dict.getInt("SendFeedSina", "h", 0);
		
		Bundle bundle = new Bundle();
		bundle.putString("name", name);
		bundle.putString("url", url);
		bundle.putString("message", message);
		
		// Unlike the FB feed, this passes the capture rect x, y, w, h with the bundle to
		// ShareUtil.creatShareBmp under SinaSendFeed.
		ShareUtil.creatShareBmp("SinaSendFeed", bundle, x, y, w, h);
	}
	public static void SendFeedQQ(){
		String url = Dict.getString("SendFeedQQ", "link");
		String message = Dict.getString("SendFeedQQ", "message");
		
		int x = Dict.getInt("SendFeedQQ", "x", 0);
		int y = Dict.getInt("SendFeedQQ", "y", 0);
		int w = Dict.getInt("SendFeedQQ", "w", 0);
		int h = Dict.getInt("SendFeedQQ", "h", 0);
		
		Bundle bundle = new Bundle();
		// The one message string fills both title and comment.
		bundle.putString("title", message);
		bundle.putString("url", url);
		bundle.putString("comment", message);
		
		ShareUtil.creatShareBmp("QQSendFeed", bundle, x, y, w, h);
	}
	public static void SendFeedRenRen(){
		String url = Dict.getString("SendFeedRenRen", "link");
		String message = Dict.getString("SendFeedRenRen", "message");
		
		int x = Dict.getInt("SendFeedRenRen", "x", 0);
		int y = Dict.getInt("SendFeedRenRen", "y", 0);
		int w = Dict.getInt("SendFeedRenRen", "w", 0);
		int h = Dict.getInt("SendFeedRenRen", "h", 0);
		
		Bundle bundle = new Bundle();
		// Message and link are joined with nothing between them: "ab" and "cd" give "abcd".
		bundle.putString("message", message+url);
		
		ShareUtil.creatShareBmp("RenRenSendFeed", bundle, x, y, w, h);
	}
	public static void SendFeedWx(){
		String url = Dict.getString("SendFeedWx", "url");
		String appid = Dict.getString("SendFeedWx", "appid");
		String message = Dict.getString("SendFeedWx", "message");	
		String data = String.format("{\"url\":\"%s\",\"appid\":\"%s\",\"message\":\"%s\"}", url, appid, message);
		// Stored under the isWxAvailable entry, not SendFeedWx, and sent with code 142.
		// isWxAvailable uses the same entry with only the appid and code 143, so each overwrites
		// the other's stored JSON.
		Dict.setString("isWxAvailable", "isWxAvailable", data);
		sendMessage("isWxAvailable", 142);
	}
	public static void isWxAvailable(){
		String appid = Dict.getString("isWxAvailable", "appid");
		String data = String.format("{\"appid\":\"%s\"}", appid);
		Dict.setString("isWxAvailable", "isWxAvailable", data);
		sendMessage("isWxAvailable", 143);
	}
	public static void onSendFeed(final int result)
	{
		AppGame.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				// The integer result is passed to Lua as given.
				Dict.setInt("SendFeed", "result", result);
				Sys.callLua("NativeEvent.onSendFeed");
			}
		});
	}
	public static void HttpPost()
	{
		AppHttpPost httpPost = new AppHttpPost();
		httpPost.Execute();
	}
	public static void onAlertButtonClick(final int butIndex)
	{
		AppGame.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				// The index of the pressed alert button is passed to Lua as given.
				Dict.setInt("AlertButtonClick", "butIndex", butIndex);
				Sys.callLua("NativeEvent.onAlertButtonClick");
			}
		});
	}
	public static void UpdateApp()
	{
		final String url = Dict.getString("UpdateApp", "url");
		final int force = Dict.getInt("UpdateApp", "force", 0);
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				// Only force == 1 counts as forced. 0, 2 or a missing entry do not.
				Utility.instance.updateApp(url, force == 1);
			}
		});
	}
	public static void RebootApp()
	{
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				// Queued on the UI thread without waiting.
				Utility.instance.rebootApp();
			}
		});
	}
	public static void PopupErrorDialog()
	{
		final String msg = Dict.getString("PopupErrorDialog", "msg");
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.popupErrorDialog(msg);
			}
		});		
	}
	public static void UploadImage()
	{
		// Separate from UpLoadImage: this one reads url and data here and calls
		// Utility.uploadImage on the UI thread.
		final String url = Dict.getString("UploadImage", "url");
		final String data = Dict.getString("UploadImage", "data");
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.uploadImage(url, data);
			}
		});
	}
	public static void onImageUploadComplete(final int result, final String path, final String resultData)
	{
		AppGame.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				// path and jsonData are written as given. onImageDownloadComplete, by contrast,
				// replaces a null path with an empty string.
				Dict.setInt("ImageUploadComplete", "result", result);
				Dict.setString("ImageUploadComplete", "path", path);
				Dict.setString("ImageUploadComplete", "jsonData", resultData);
				Sys.callLua("NativeEvent.onImageUploadComplete");
			}
		});
	}
	public static void onDumpFileUpload(final int result)
	{
		AppGame.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				// Reports the upload result as an integer under onDumpFileUpload.
				Dict.setInt("onDumpFileUpload", "result", result);
				Sys.callLua("NativeEvent.onDumpFileUpload");
			}
		});
	}
	public static void IAPGetProductCount()
	{
		// Always answers 0.
		Dict.setInt("IAPGetProductCount", "count", 0);
	}
	public static void IAPSetSiteMid()
	{
		
	}
	public static void sha1()
	{
		String input = Dict.getString("sha1", "input");
		// Hashes through UtilTool.encodeString with the algorithm name SHA1. The output text is
		// whatever that helper returns.
		String output = UtilTool.encodeString("SHA1", input);
		Dict.setString("sha1", "output", output);
	}
	public static void OpenUrl()
	{
		final String url = Dict.getString("OpenUrl", "url");
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				// Opened on the UI thread without waiting; nothing is written to Dict.
				Utility.instance.openUrl(url);
			}
		});
	}
	public static void GetContentFromGZURL()
	{
		String url = Dict.getString("GetContentFromGZURL", "url");
		Message msg = new Message();
		msg.what = 813;
		// The URL goes in msg.obj, not in a bundle, under code 813.
		msg.obj = url;
		AppGame.getAppGameHandler().sendMessage(msg);
	}
	public static void SetDeviceBrightness()
	{
		double value = Dict.getDouble("SetDeviceBrightness", "value", 0);
		// Maps Lua's 0..1 onto 25..255. 0 gives 25, 0.5 gives 115 + 25 = 140, and 1 gives 255. The
		// int cast truncates toward zero.
		final int brightness = (int) (230 * value) + 25;
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.setBrightness(brightness);
			}
		});
	}
	public static void GetDeviceBrightness()
	{
		// 等待UI线程读取亮度后再使用结果
		runOnUIThread(true, new Runnable() {
			@Override
			public void run() {
				mIntegerResult = Utility.instance.getBrightness();
			}
		});
		// The reverse of SetDeviceBrightness. 140 gives (140 - 25) / 230 = 0.5, 255 gives 1.0, and
		// anything at or below 25 gives 0.
		double value = mIntegerResult;
		if (value > 25) {
			value = (value - 25) / 230;
		}
		else {
			value = 0;
		}
		Dict.setDouble("GetDeviceBrightness", "value", value);
	}
	
	//Server
	private static HashMap<Integer, Server> mServerMap = new HashMap<Integer, Server>();
	/**
	 * Server handles start above 0x0100000. NewServer increments before use, so the first handle
	 * is 0x0100001. Clients use a separate counter with the same start, so a server and a client
	 * can share a number.
	 */
	private static int mServerHandle = 0x0100000;
	public static void NewServer()
	{
		final int port = Dict.getInt("NewServer", "port", 0);
		// Port 0 (or a missing entry) is refused with result 0 and no server. Otherwise only the
		// handle is written.
		if (port == 0)
		{
			Dict.setInt("NewServer", "result", 0);
		}
		else
		{
			mServerHandle ++;
			// Captured as final so each listener callback reports this server's handle.
			final int handle = mServerHandle;
			
			Server server = new Server(port);
			server.setServerListener(new Server.ServerListener() {
				@Override
				public void onOpen() {
					AppGame.getInstance().runOnLuaThread(new Runnable() {
						@Override
						public void run() {
							Dict.setInt("onServerOpen", "handle", handle);
							Sys.callLua("NativeNet.onServerOpen");
						}
					});
				}
				@Override
				public void onClose() {
					AppGame.getInstance().runOnLuaThread(new Runnable() {
						@Override
						public void run() {
							Dict.setInt("onServerClose", "handle", handle);
							Sys.callLua("NativeNet.onServerClose");
						}
					});
				}
				@Override
				public void onAccept(Client client) {
					final int client_handle;
					// onAccept and NewClient both draw client handles, so the counter and the map
					// change only under the map's lock.
					synchronized (mClientMap) {
						mClientHandle ++;
						client_handle = mClientHandle;
						mClientMap.put(client_handle, client);
					}
					// The listener is set on the accepted client before the accept is reported to
					// Lua.
					SetClientListener(client, client_handle);
					AppGame.getInstance().runOnLuaThread(new Runnable() {
						@Override
						public void run() {
							Dict.setInt("onServerAccept", "handle", handle);
							Dict.setInt("onServerAccept", "client", client_handle);
							Sys.callLua("NativeNet.onServerAccept");
						}
					});
				}
				@Override
				public void onConnectFailed(){}
			});
			// The map key is the counter, which equals handle at this point.
			mServerMap.put(mServerHandle, server);
			Dict.setInt("NewServer", "handle", handle);
			// Opened only after the handle is in Dict and the map, so onOpen and onAccept events
			// name a known server.
			server.open();
		}
	}
	public static void DelServer()
	{
		int handle = Dict.getInt("DelServer", "handle", 0);
		// Handle 0 writes no result. An unknown handle gives 0; a known one is closed, removed and
		// answered with 1.
		if (handle != 0)
		{
			Server server = mServerMap.get(handle);
			if (server == null)
			{
				Dict.setInt("DelServer", "result", 0);
			}
			else
			{
				server.close();
				mServerMap.remove(handle);
				Dict.setInt("DelServer", "result", 1);
			}
		}
	}
	
	//Client
	public static void SetClientListener(Client client, final int handle)
	{
		// Each socket event is forwarded on the Lua thread to the NativeNet function of the same
		// name, with the handle. Sent packets are not reported.
		client.setSocketListener(new SocketBase.SocketListener() {
			@Override
			public void onOpen() {
				AppGame.getInstance().runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						Dict.setInt("onClientOpen", "handle", handle);
						Sys.callLua("NativeNet.onClientOpen");
					}
				});
			}
			@Override
			public void onClose(){
				AppGame.getInstance().runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						Dict.setInt("onClientClose", "handle", handle);
						Sys.callLua("NativeNet.onClientClose");
					}
				});
			}
			@Override
			public void onSend(Packet pak){}
			@Override
			public void onRecv(Packet packet){
				// The packet text is taken and trimmed on the thread that received it, before the
				// Lua task runs.
				final String pak = packet.toString().trim();
				AppGame.getInstance().runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						Dict.setInt("onClientRecv", "handle", handle);
						Dict.setString("onClientRecv", "packet", pak);
						Sys.callLua("NativeNet.onClientRecv");
					}
				});
			}
			@Override
			public void onConnect(){
				AppGame.getInstance().runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						Dict.setInt("onClientConnect", "handle", handle);
						Sys.callLua("NativeNet.onClientConnect");
					}
				});
			}
			@Override
			public void onError(int error){
				// Copied to a final so the Lua task can capture the error code.
				final int err = error;
				AppGame.getInstance().runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						Dict.setInt("onClientError", "handle", handle);
						Dict.setInt("onClientError", "error", err);
						Sys.callLua("NativeNet.onClientError");
					}
				});
			}
		});
	}
	/**
	 * Maps client handles to sockets, for both outgoing clients and clients accepted by servers.
	 * Guarded by its own lock.
	 */
	private static HashMap<Integer, Client> mClientMap = new HashMap<Integer, Client>();
	private static int mClientHandle = 0x0100000;
	public static void NewClient()
	{
		String ip = Dict.getString("NewClient", "ip");
		int port = Dict.getInt("NewClient", "port", 0);
		Client client = new Client(ip, port);
		int handle;
		synchronized (mClientMap) {
			mClientHandle ++;
			handle = mClientHandle;
			mClientMap.put(handle, client);
		}
		// The handle is in Dict and the listener is set before open, so connect and error events
		// can already name it.
		Dict.setInt("NewClient", "handle", handle);
		SetClientListener(client, handle);
		client.open();
	}
	public static void DelClient()
	{
		int handle = Dict.getInt("DelClient", "handle", 0);
		Client client;
		synchronized (mClientMap) {
			client = mClientMap.get(handle);
		}
		// An unknown handle answers 0. A known client is closed, then removed under the lock, and
		// answered with 1.
		if (client == null)
		{
			Dict.setInt("DelClient", "result", 0);
		}
		else
		{
			client.close();
			synchronized (mClientMap) {
				mClientMap.remove(handle);
			}
			Dict.setInt("DelClient", "result", 1);
		}
	}
	public static void ClientSend()
	{
		int handle = Dict.getInt("ClientSend", "handle", 0);
		Client client;
		synchronized (mClientMap) {
			client = mClientMap.get(handle);
		}
		// An unknown handle gives result 0, and the packet entry is not read. Otherwise the string
		// is wrapped in a Packet and handed to the client, and result 1 means only that.
		if (client == null)
		{
			Dict.setInt("ClientSend", "result", 0);
		}
		else
		{
			String str = Dict.getString("ClientSend", "packet");
			Packet pak = new Packet(str);
			client.send(pak);
			Dict.setInt("ClientSend", "result", 1);
		}
	}
	
	//Broadcast
	public static void StartBroadcast()
	{
		int port = Dict.getInt("StartBroadcast", "port", 0);
		int cast_port = Dict.getInt("StartBroadcast", "cast_port", 0);
		// port and cast_port go straight to BroadCastHelper; a missing entry is read as 0.
		BroadCastHelper.startBroadcast(port, cast_port);
	}
	public static void StopBroadcast()
	{
		BroadCastHelper.stopBroadcast();
	}
	public static void StartRecvBroadcast()
	{
		int port = Dict.getInt("StartRecvBroadcast", "port", 0);
		Broadcast.startRecv(port, new Broadcast.BroadcastListener() {
			@Override
			public void receive(Packet packet) {
				// Trimmed on the receiving thread, then passed to Lua under
				// onRecvBroadcast/packet.
				final String pak = packet.toString().trim();
				AppGame.getInstance().runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						Dict.setString("onRecvBroadcast", "packet", pak);
						Sys.callLua("NativeNet.onRecvBroadcast");
					}
				});
			}
		});
	}
	public static void StopRecvBroadcast()
	{
		Broadcast.stopRecv();
	}
	public static void DecodeJsonUnicode()
	{
		 String str = Dict.getString("DecodeJsonUnicode", "str");
			try {
				JSONObject json_obj = new JSONObject(str);
				str = json_obj.toString();
				Dict.setString("DecodeJsonUnicode", "result", str);
			} catch (JSONException e) {
				e.printStackTrace();
			try {				
				JSONArray json_arr = new JSONArray(str);
				str = json_arr.toString();
				Dict.setString("DecodeJsonUnicode", "result", str);
			} catch (JSONException e1) {
				e1.printStackTrace();
				Dict.setString("DecodeJsonUnicode", "result", str);
			}
		}
	}
	public static void CheckDeviceNetwork()
	{
		// result is 1 or 0 from the availability check. type and name are Utility's static fields
		// as they stand.
		Dict.setInt("CheckDeviceNetwork", "result", Utility.instance.isNetworkAvailable()?1:0);
		Dict.setInt("CheckDeviceNetwork", "type", Utility.mNetworkType);
		Dict.setString("CheckDeviceNetwork", "name", Utility.mNetworkTypeName);
	}
	public static void getSimCardType(){
		int type  = SimUtil.getSimType();
		Dict.setInt("SimCardType", "type", type);
	}
	public static void getPhoneNum(){
		String phoneNum = Utility.getPhoneNum();
		Dict.setString("GetPhoneNum", "phoneNum", phoneNum);
	}
	public static void getNetworkType(){
		// Reports "none" when no network is available, otherwise Utility's type name.
		String type = Utility.instance.isNetworkAvailable() ? Utility.mNetworkTypeName : "none";
		Dict.setString("networkType", "type", type);
	}
	public static void getSubscriberId(){
		// Reads the same SimUtil value that InitAppInfo stores as device_imsi.
		String id = SimUtil.getSimOperator();
		Dict.setString("SimSubscriberId", "id", id);
	}
	
	public static void OutLog()
	{		
		String tag = Dict.getString("OutLog", "tag");
		String msg = Dict.getString("OutLog", "msg");
		// Logged at verbose level under the tag Lua passes.
		Log.v(tag, msg);
	}
	//在这处理后台回来，时间超过多少就返回登陆
	public static void ExitAppOnBackground()
	{		
		int time = Dict.getInt("ExitAppOnBackground", "time", 0);
		// A positive time is sent as a long under "time" with code 202. Zero, negative or missing
		// sends code 203 with no bundle.
		if (time > 0) {
			Bundle bundle = new Bundle();
			bundle.putLong("time", time);
			sendMessage(202, bundle);
		}
		else {
			sendMessage(203, null);
		}
	}
	
	public static void onLoginSuccess()
	{
		int mid = Dict.getInt("onLoginSuccess", "mid", 0);
		// A mid of 0, including a missing entry, sends nothing. Otherwise code 1007 carries it as
		// an int.
		if (mid != 0)
		{
			Bundle bundle = new Bundle();
			bundle.putInt("mid", mid);
			sendMessage(1007, bundle);
		}
	}
	
	//dump文件上传
	public static void UpDumpFile()
	{
		final String url = Dict.getString("UpDumpFile", "url");//dump服务器地址
		final String data = Dict.getString("UpDumpFile", "data");
		final String filepath = Dict.getString("UpDumpFile", "filepath");//dump本地存放地址
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				// All three strings are read on the calling thread; Utility gets them on the UI
				// thread without a wait.
				Utility.instance.upDumpFile(url, data,filepath);
			}
		});
	}
	public static void SetDefaultDeviceBrightness(){
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				// Copies the current brightness into Utility.defaultBrightness on the UI thread
				// without waiting, so the field may not be set yet when this returns.
				Utility.defaultBrightness =Utility.instance.getBrightness();
			}
		});
	}
	
	public static void callPhone(){
		final String phoneNum = Dict.getString("callPhone", "phoneNum");
		// A null number does nothing. The dial intent is started on the UI thread and any
		// exception from it is dropped, so Lua gets no answer either way.
		if(phoneNum!=null){
			System.out.println("打印--------------phoneNum="+phoneNum);
			runOnUIThread(false, new Runnable() {
				@Override
				public void run() {
					try{
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
						AppGame.getInstance().startActivity(intent);
					}catch(Exception e){
						
					}
				}
			});
		}
	}
	
	/**
	 * One listener per URL. A later launch for the same URL replaces the stored one.
	 */
	private static HashMap<String, DownloadEventListener> sDownloadEventListenerMap = new HashMap<String, DownloadEventListener>();
	/* 开一个新的下载任务 */
	public static void launchNewDownloadTask() {
		// Each listener callback makes its own NativeEvent call carrying the URL it was given, so
		// Lua can tell several tasks apart by url.
		final String url = Dict.getString("launchNewDownloadTask", "url");
		DownloadEventListener downloadEventListener = new DownloadEventListener() {
			/* 开始下载 */
			@Override
			public void onStart(final String url) {
				AppGame.getInstance().runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						Dict.setString("onDownloadStart", "url", url);
						Sys.callLua("NativeEvent.onDownloadStart");
					}
				});
			}
			/* 下载进度更新 */
			@Override
			public void onProgressUpdate(final String url, final int progress) {
				AppGame.getInstance().runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						Dict.setString("onDownloadProgressUpdate", "url", url);
						Dict.setInt("onDownloadProgressUpdate", "progress", progress);
						Sys.callLua("NativeEvent.onDownloadProgressUpdate");
					}
				});
			}
			/* 暂停下载 */
			@Override
			public void onPause(final String url) {
				AppGame.getInstance().runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						Dict.setString("onDownloadPause", "url", url);
						Sys.callLua("NativeEvent.onDownloadPause");
					}
				});
			}
			/* 下载完成 */
			@Override
			public void onFinish(final String url, final String fileName) {
				AppGame.getInstance().runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						Dict.setString("onDownloadFinish", "url", url);
						Dict.setString("onDownloadFinish", "fileName", fileName);
						Sys.callLua("NativeEvent.onDownloadFinish");
					}
				});
			}
			/* 下载出错 */
			@Override
			public void onError(final String url, final int errorCode) {
				AppGame.getInstance().runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						Dict.setString("onDownloadError", "url", url);
						Dict.setInt("onDownloadError", "errorCode", errorCode);
						Sys.callLua("NativeEvent.onDownloadError");
					}
				});
			}
		};
		// The listener is stored after the task is launched, under the URL that Lua passed.
		ResumableDownloadManager.getInstance().launchNewDownloadTask(url, downloadEventListener);
		// 保存下载监听器
		sDownloadEventListenerMap.put(url, downloadEventListener);
	}
	/* 暂停下载任务 */
	public static void pauseDownloadTask() {
		String url = Dict.getString("pauseDownloadTask", "url");
		// Pausing needs only the URL; the stored listener stays in the map for a later resume.
		ResumableDownloadManager.getInstance().pauseDownloadTask(url);
	}
	/* 断点续传，继续下载任务 */
	public static void resumeDownloadTask() {
		final String url = Dict.getString("resumeDownloadTask", "url");
		// 找到之前下载监听器
		DownloadEventListener downloadEventListener = sDownloadEventListenerMap.get(url);
		// With no stored listener, a new one with the same callbacks is made for this resume only.
		// It is not added to the map.
		if (downloadEventListener == null) {
			// 没有保存的监听器时新建一个
			downloadEventListener = new DownloadEventListener() {
				/* 开始下载 */
				@Override
				public void onStart(final String url) {
					AppGame.getInstance().runOnLuaThread(new Runnable() {
						@Override
						public void run() {
							Dict.setString("onDownloadStart", "url", url);
							Sys.callLua("NativeEvent.onDownloadStart");
						}
					});
				}
				/* 下载进度更新 */
				@Override
				public void onProgressUpdate(final String url, final int progress) {
					AppGame.getInstance().runOnLuaThread(new Runnable() {
						@Override
						public void run() {
							Dict.setString("onDownloadProgressUpdate", "url", url);
							Dict.setInt("onDownloadProgressUpdate", "progress", progress);
							Sys.callLua("NativeEvent.onDownloadProgressUpdate");
						}
					});
				}
				/* 暂停下载 */
				@Override
				public void onPause(final String url) {
					AppGame.getInstance().runOnLuaThread(new Runnable() {
						@Override
						public void run() {
							Dict.setString("onDownloadPause", "url", url);
							Sys.callLua("NativeEvent.onDownloadPause");
						}
					});
				}
				/* 下载完成 */
				@Override
				public void onFinish(final String url, final String fileName) {
					AppGame.getInstance().runOnLuaThread(new Runnable() {
						@Override
						public void run() {
							Dict.setString("onDownloadFinish", "url", url);
							Dict.setString("onDownloadFinish", "fileName", fileName);
							Sys.callLua("NativeEvent.onDownloadFinish");
						}
					});
				}
				/* 下载出错 */
				@Override
				public void onError(final String url, final int errorCode) {
					AppGame.getInstance().runOnLuaThread(new Runnable() {
						@Override
						public void run() {
							Dict.setString("onDownloadError", "url", url);
							Dict.setInt("onDownloadError", "errorCode", errorCode);
							Sys.callLua("NativeEvent.onDownloadError");
						}
					});
				}
			};
		}
		ResumableDownloadManager.getInstance().resumeDownloadTask(url, downloadEventListener);
	}
	/* 查询下载状态 */
	public static void queryDownloadStatus() {
		String url = Dict.getString("queryDownloadStatus", "url");
		// The status code from ResumableDownloadManager is passed to Lua as is.
		int status = ResumableDownloadManager.getInstance().queryDownloadStatus(url);
		Dict.setInt("queryDownloadStatus", "status", status);
	}
	/* 查询下载进度 */
	public static void queryDownloadProgress() {
		String url = Dict.getString("queryDownloadProgress", "url");
		int progress = ResumableDownloadManager.getInstance().queryDownloadProgress(url);
		Dict.setInt("queryDownloadProgress", "progress", progress);
	}
	/* 删除下载任务 */
	public static void deleteDownloadTask() {
		String url = Dict.getString("deleteDownloadTask", "url");
		// 1 when the manager reports the task deleted, otherwise 0.
		Dict.setInt("deleteDownloadTask", "ret", ResumableDownloadManager.getInstance().deleteDownloadTask(url)? 1 : 0);
	}
	/* 获得Engine存储根目录 */
	public static void getEngineStorageRoot() {
		// Appending "/../" names the parent of the image directory without resolving it. For
		// example, /a/images becomes /a/images/../.
		String dir = AppGame.getInstance().mImagePath + "/../";
		Dict.setString("getEngineStorageRoot", "ret", dir);
	}	
	/* 获得Engine图片目录 */	
	public static void getEngineImagePath() {
		Dict.setString("getEngineImagePath", "ret", AppGame.getInstance().mImagePath);
	}
	/* 获得跟互动表情存放相关的目录 */	
	public static void getInterExpResDir() {
		// Built by plain concatenation, ending with a slash.
		Dict.setString("getInterExpResDir", "ret", AppGame.getInstance().mImagePath + "/interactive_expression/");
	}
	/* 判断文件或目录是否存在 */
	public static void isFileOrDirectoryExist() {
		String path = Dict.getString("isFileOrDirectoryExist", "path");
		File file = new File(path);
		// Any file or directory counts as present.
		Dict.setInt("isFileOrDirectoryExist", "ret", file.exists() ? 1 : 0);
	}
	/* 获得所有已下载好的互动表情的目录名称 */
	public static void getDownloadedInterExpList() {
		// Collects the names of subdirectories in the download directory, each followed by one
		// space: dirs a and b give "a b ". Files are skipped, and a directory that listFiles
		// cannot read gives "".
		String ret = "";
		File dir = new File(ResumableDownloadManager.getInstance().getDownloadDir());
		File[] dirs = dir.listFiles();
		if (dirs != null) {
			for (File file : dirs) {
				if (file.isDirectory()) {
					ret = ret + file.getName() + " ";
				}
			}
		}
		Dict.setString("getDownloadedInterExpList", "ret", ret);
	}
	public static void choosePicture(){
		runOnUIThread(false,new Runnable(){
			@Override
			public void run() {
				// The result comes back through onChoosePictureComplete with a result code and
				// path.
				Utility.instance.choosePicture();	
			}});
	}
	/* 回调函数 图片选择完成 */
	public static void onChoosePictureComplete(final int result, final String filePath){
		AppGame.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				Dict.setInt("onChoosePictureComplete", "result", result);
				Dict.setString("onChoosePictureComplete", "path", filePath);
				Sys.callLua("NativeEvent.onChoosePictureComplete");
			}
		});
	}
	public static void sendFeedbackPicture(){
		final String url = Dict.getString("sendFeedbackPicture", "url");
		final String method = Dict.getString("sendFeedbackPicture", "method");
		final String filePath = Dict.getString("sendFeedbackPicture", "path");
		final String data = Dict.getString("sendFeedbackPicture", "data");
		
		runOnUIThread(false,new Runnable() {
			
			@Override
			public void run() {
				// Utility takes the path first, then url, data and method, not the order they are
				// read in.
				Utility.instance.sendFeedbackPicture(filePath, url, data, method);
			}
		});
	}
	public static void onSendFeedbackPicComplete (final int result, final String desc) {
		AppGame.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				Dict.setInt("onSendFeedbackPicComplete", "result", result);
				Dict.setString("onSendFeedbackPicComplete", "desc", desc);
				Sys.callLua("NativeEvent.onSendFeedbackPicComplete");
			}
		});
	}	
	/* 解析包含QR二维码的图片 */
	public static void parseQRCodePicture(){
		final String path = Dict.getString("parseQRCodePicture", "path");
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				// 发起解析图片中二维码的请求
				ZxingManager.getInstance().requestParseQRCodePic(path);
			}
		});
	}
	/* 回调函数 QR二维码图片解析完成 */
	public static void onParseQRCodePicComplete (final int success, final String result) {
		AppGame.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				Dict.setInt("onParseQRCodePicComplete", "success", success);
				Dict.setString("onParseQRCodePicComplete", "result", result);
				Sys.callLua("NativeEvent.onParseQRCodePicComplete");
			}
		});		
	}
	/* NATIVEAPP折叠 */
	public static void onSaveInstanceState() {
		AppGame.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				// Carries no data. It only tells Lua on the Lua thread.
				Sys.callLua("NativeEvent.onSaveInstanceState");
			}
		});		
	}
	/* 合成分享图 */
	public static void composeSharePic() {
		final int type = Dict.getInt("composeSharePic", "type", 0);
		// The path from Lua is appended directly to mImagePath, with no separator added. The
		// bundle is filled completely before the task is posted, and a type other than 1 or 2
		// sends it empty. Type 1 is the match result, 2 the yuanbao result.
		final String headPicPath = AppGame.getInstance().mImagePath + Dict.getString("composeSharePic", "headPicPath");
		final Bundle bundle = new Bundle();
		switch (type) {
		case 2:
			final String coins = Dict.getString("composeSharePic", "coins");
			final int multiplier = Dict.getInt("composeSharePic", "multiplier", 0);
			bundle.putString("coins", coins);
			bundle.putInt("multiplier", multiplier);
			break;
		case 1:
			// A missing rank defaults to 1, and a missing multiplier to 0.
			final int rank = Dict.getInt("composeSharePic", "rank", 1);
			bundle.putInt("rank", rank);
			bundle.putString("reward", Dict.getString("composeSharePic", "reward"));
			break;
		default:
			break;
		}
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.composeSharePic(type, headPicPath, bundle);
			}
		});
	}
	/* 回调函数 合成分享图完成 */
	public static void onComposeSharePicComplete (final String filePath) {
		AppGame.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				Dict.setString("onComposeSharePicComplete", "filePath", filePath);
				Sys.callLua("NativeEvent.onComposeSharePicComplete");
			}
		});
	}
	/* 分享到QQ好友 */
	public static void shareToQQ() {
		final String title = Dict.getString("shareToQQ", "title");
		final String summary = Dict.getString("shareToQQ", "summary");
		final String targetUrl = Dict.getString("shareToQQ", "targetUrl");
		// As in the other share calls, the image path from Lua is appended to mImagePath as it is.
		final String imageLocalUrl = AppGame.getInstance().mImagePath + Dict.getString("shareToQQ", "imgLocalUrl");
		// 1 shares the page at targetUrl, 2 the local picture alone.
		final int type = Dict.getInt("shareToQQ", "type", 1);
		Log.d("Halden", "Halden: title = " + title);
		Log.d("Halden", "Halden: summary = " + summary);
		Log.d("Halden", "Halden: targetUrl = " + targetUrl);
		Log.d("Halden", "Halden: imageLocalUrl = " + imageLocalUrl);
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.shareToQQ(type, title, summary, targetUrl, imageLocalUrl);
			}
		});
	}
	/* 分享到QZone */
	public static void shareToQzone() {
		final String title = Dict.getString("shareToQzone", "title");
		final String imageLocalUrl = AppGame.getInstance().mImagePath + Dict.getString("shareToQzone", "imgLocalUrl");
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				// Title and full image path go to Utility.shareToQzone on the UI thread.
				Utility.instance.shareToQzone(title, imageLocalUrl);
			}
		});
	}
	/* 分享到微信好友 */
	public static void shareToWeixin() {
		final String appid = Dict.getString("shareToWeixin", "appid");
		final int type = Dict.getInt("shareToWeixin", "type", 0);
		final String text = Dict.getString("shareToWeixin", "text");
		final String imgPath = AppGame.getInstance().mImagePath + Dict.getString("shareToWeixin", "imgPath");
		final String webpageUrl = Dict.getString("shareToWeixin", "webpageUrl");
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				// text is passed for both text arguments and imgPath for both image arguments. The
				// flag before the platform is false here and true in shareToWeixinTimeline; that
				// is the only difference between the two calls.
				Utility.instance.shareToWeixin(imgPath, type, text, text, imgPath, webpageUrl, false, AppGame.targetPlatform);
			}
		});
	}
	/* 分享到微信朋友圈 */
	public static void shareToWeixinTimeline() {
		final String appid = Dict.getString("shareToWeixinTimeline", "appid");
		final int type = Dict.getInt("shareToWeixinTimeline", "type", 0);
		final String text = Dict.getString("shareToWeixinTimeline", "text");
		final String imgPath = AppGame.getInstance().mImagePath + Dict.getString("shareToWeixinTimeline", "imgPath");
		final String webpageUrl = Dict.getString("shareToWeixinTimeline", "webpageUrl");
		Log.d("Halden", "Halden: appid = " + appid);
		Log.d("Halden", "Halden: type = " + type);
		Log.d("Halden", "Halden: text = " + text);
		Log.d("Halden", "Halden: imgPath = " + imgPath);
		Log.d("Halden", "Halden: webpageUrl = " + webpageUrl);
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.shareToWeixin(imgPath, type, text, text, imgPath, webpageUrl, true, AppGame.targetPlatform);
			}
		});
	}
	/* 分享到新浪微博 */
	public static void shareToWeibo() {
		final String text = Dict.getString("shareToWeibo", "text");
		final String imgPath = AppGame.getInstance().mImagePath + Dict.getString("shareToWeibo", "imgPath");
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				// Text and full image path go to Utility.shareToWeibo on the UI thread.
				Utility.instance.shareToWeibo(text, imgPath);
			}
		});
	}
	/* 分享到人人网 */
	public static void shareToRenRen() {
		final String text = Dict.getString("shareToRenRen", "text");
		final String imgPath = AppGame.getInstance().mImagePath + Dict.getString("shareToRenRen", "imgPath");
		// The RenRen handler of the feed share event posts the text and picture.
		Bundle bundle = new Bundle();
		bundle.putString("message", text);
		bundle.putString("feedUrl", imgPath);
		sendMessage("RenRenSendFeed", bundle);
	}
	/* 回调函数 分享到第三方应用 */
	public static void onShareResult (final int result) {
		AppGame.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				// The share result code is passed to Lua as given.
				Dict.setInt("onShareResult", "result", result);
				Sys.callLua("NativeEvent.onShareResult");
			}
		});
	}	
	/* 是否安装了对应的包 */
	public static void isPackageInstalled() {
		final String packageName = Dict.getString("isPackageInstalled", "packageName");
		final String startVersion = Dict.getString("isPackageInstalled", "startVersion");
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				// packageName and startVersion go to Utility on the UI thread. Nothing is written
				// to Dict here.
				Utility.instance.isPackageInstalled(packageName, startVersion);
			}
		});
	}
	/* 回调函数 是否安装了对应的包 */
	public static void onIsPackageInstalled (final boolean installed) {
		AppGame.getInstance().runOnLuaThread(new Runnable() {	
			@Override
			public void run() {
				// The boolean is sent to Lua as 1 or 0.
				Dict.setInt("onIsPackageInstalled", "installed", installed ? 1 : 0);
				Sys.callLua("NativeEvent.onIsPackageInstalled");
			}
		});
	}

	/* 解压文件 */
	public static void unzipFile() {
		final String srcPath = Dict.getString("unzipFile", "srcPath");
		final String destPath = Dict.getString("unzipFile", "destPath");
		// key comes back with the answer, so Lua can tell several unzips apart.
		final String key = Dict.getString("unzipFile", "key");
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				// 发起解压缩请求
				Utility.instance.unzipFile(srcPath, destPath, key);
			}
		});
	}
	
	/* 回调函数 解压缩文件完成 */
	public static void onUnzipFileComplete (final String srcPath, final int result, final String key) {
		AppGame.getInstance().runOnLuaThread(new Runnable() {	
			@Override
			public void run() {
				// srcPath and key are echoed back with the result, so Lua can match the answer to
				// its request.
				Dict.setString("onUnzipFileComplete", "srcPath", srcPath);
				Dict.setInt("onUnzipFileComplete", "result", result);
				Dict.setString("onUnzipFileComplete", "key", key);
				Sys.callLua("NativeEvent.onUnzipFileComplete");
			}
		});
	}
	
	public static void GetIPAddress() {
		String ipaddress = Utility.GetIPAddress();
		if (ipaddress == null)
			ipaddress = "0.0.0.0";
		Dict.setString("GetIPAddress", "ipaddress", ipaddress);
	}
	
	public static void GetBGDPChannel() {
		String channelid = "";
		try {
			// channelid stays "" when the lookup or the meta-data read throws, for example when
			// the manifest has no meta-data bundle.
			ApplicationInfo info = AppGame.getInstance().getPackageManager().getApplicationInfo(AppGame.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            channelid =info.metaData.getString("BGDP_CHANNEL");
		} catch (Exception e) {
			e.printStackTrace();
		}
		Dict.setString("GetBGDPChannel", "channelid", channelid);
	}
	
	public static void copyTextToClipBoard() {
		final String clipText = Dict.getString("copyTextToClipBoard", "clipText");
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				try{
					Log.d("Orsino", "clipText is:" + clipText);
					// Uses the android.text ClipboardManager with setText, on the UI thread.
					// Failures are printed and not reported to Lua.
					ClipboardManager clip = (ClipboardManager) AppGame.getInstance().getSystemService(Context.CLIPBOARD_SERVICE);
					clip.setText(clipText);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	
	public static void GetClientId() {
		// Read and clear: the stored id is returned once and replaced by "" with a synchronous
		// commit, so a second call before a new id is saved gets "". GetRuleId does the same with
		// 0.
		SharedPreferences settings = AppGame.getInstance().getSharedPreferences("GetuiPush", Context.MODE_PRIVATE);
		String clientid = settings.getString("clientid", "");
		SharedPreferences.Editor e=settings.edit();
		e.putString("clientid", "");
		e.commit();
		Dict.setString("GetuiPush", "clientid", clientid);
	}
	
	public static void GetRuleId() {
		SharedPreferences settings = AppGame.getInstance().getSharedPreferences("GetuiPush", Context.MODE_PRIVATE);
		int ruleid = settings.getInt("ruleid", 0);
		SharedPreferences.Editor e = settings.edit();
		e.putInt("ruleid", 0);
		e.commit();
		Dict.setInt("GetuiPush", "ruleid", ruleid);
	}
	
	
	public static void getAppId() {
		// Unlike the GetuiPush reads, getAppId and getAppKey leave the stored value in place. Both
		// default to "".
		SharedPreferences settings = AppGame.getInstance().getSharedPreferences("parsechannel", Context.MODE_PRIVATE);
		String appid = settings.getString("appid", "");
		Dict.setString("parsechannel", "appid", appid);
	}
	
	
	public static void getAppKey() {
		SharedPreferences settings = AppGame.getInstance().getSharedPreferences("parsechannel", Context.MODE_PRIVATE);
		String appkey = settings.getString("appkey", "");
		Dict.setString("parsechannel", "appkey", appkey);
	}
	
	public static void updateReplaceVersion() {
		String uri = Dict.getString("replaceVersion", "replaceUri");
		Log.d("Orsino", "updateReplaceVersion uri is:" + uri);
		// The URI is passed to Utility on the calling thread; nothing is written back.
		Utility.updateReplaceVersion(AppGame.getInstance(), uri);
	}
	
	public static void showToast() {
		final String text = Dict.getString("ShowToast", "text");
		// Uses the activity's own runOnUiThread, not runOnUIThread, so it never waits and does not
		// touch the shared flag.
		AppGame.getInstance().runOnUiThread(
				new Runnable(){
					@Override
					public void run() {
						UtilTool.showToast(text);		
					}
		});
	}

	public static void webviewPayResponseCallback() {
		final int handle = Dict.getInt("webviewPayResponseCallback", "handle", 0);
		final String result = Dict.getString("webviewPayResponseCallback", "result");
		final String orderid = Dict.getString("webviewPayResponseCallback", "orderid");
		final String msg = Dict.getString("webviewPayResponseCallback", "msg");
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				// Four values read here are handed to Utility for the web view with that handle.
				Utility.instance.webviewPayResponseCallback(handle, result, orderid, msg);
			}
		});		
	}

	public static void bindAlipayIDWithLanveriaID(final String data) {
		AppGame.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				// The data string reaches Lua through bindAlipayIDWithLanveriaID/data.
				Dict.setString("bindAlipayIDWithLanveriaID", "data", data);
				Sys.callLua("NativeEvent.bindAlipayIDWithLanveriaID");
			}
		});
	}

	public static void goBackToAlipayApp() {
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.goBackToAlipayApp();
			}
		});
	}

	/* 渠道号: after the channel symbol is parsed, Lua gets the channel under getChannelId */
	public static void getChannelId() {
		// Answers asynchronously: the values are captured now and written to Dict inside the Lua
		// task, then onGetChannelId is called.
		final String channel = AppGame.targetPlatform;
		final String product = AppGame.productName;
		AppGame.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				Dict.setString("getChannelId", "channelId", channel);
				Dict.setString("getChannelId", "product", product);
				Sys.callLua("NativeEvent.onGetChannelId");
			}
		});
	}

	/* A Lua query for the Java parts registered in EventCenter; their answers are in Dict on return. */
	public static void postEvent() {
		String name = Dict.getString("postEvent", "name");
		String data = Dict.getString("postEvent", "data");
		// 1 when EventCenter.postEvent returns true, otherwise 0.
		Dict.setInt("postEvent", "result", EventCenter.getInstance().postEvent(name, data) ? 1 : 0);
	}

	/* GodSDK渠道函数: the JSON of the channel method (ads and others); answers as NativeEvent.onCallChannelMethod */
	public static void callChannelMethod() {
		// The JSON is read under HandMachine's key names and passed on unchanged on the UI thread.
		final String json = Dict.getString(HandMachine.kCallChannelMethod, HandMachine.kGodSdkChannelParam);
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				GodSDKHelper.getInstance().callChannelMethod(json);
			}
		});
	}

	/* GodSDK支付: the order under IAPPayInfo/json_data, as the other pays, and its pmode; answers as onPayResponse */
	public static void requestGodSDKPay() {
		final String data = Dict.getString(HandMachine.kIapPayInfo, "json_data");
		// pmode is read from the same IAPPayInfo dict as the order data.
		final String pmode = Dict.getString(HandMachine.kIapPayInfo, "pmode");
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				GodSDKHelper.getInstance().requestGodSDKPay(data, pmode);
			}
		});
	}

	/* GodSDK登录 for the login tag; the answer is the event_call of that tag */
	public static void requestLogin() {
		final String loginTag = Dict.getString("requestLogin", "loginTag");
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				GodSDKHelper.getInstance().requestLogin(loginTag);
			}
		});
	}

	public static void requestSwitchAccount() {
		final String loginTag = Dict.getString("requestSwitchAccount", "loginTag");
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				// Same pattern as requestLogin, for switching account.
				GodSDKHelper.getInstance().requestSwitchAccount(loginTag);
			}
		});
	}

	public static void requestGodSDKQuit() {
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				GodSDKHelper.getInstance().requestGodSDKQuit();
			}
		});
	}

	/* GodSDK的退出流程, when lanveria_godsdk/quit says it is required */
	public static void quit() {
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				GodSDKHelper.getInstance().quit();
			}
		});
	}

	/* The SDK's pmodes, login tags and the like, in Dict lanveria_godsdk on return */
	public static void checkSDKInfo() {
		// Runs on the calling thread, unlike the other GodSDK calls, so its Dict writes are done
		// when this returns.
		GodSDKHelper.getInstance().checkSDKInfo();
	}

	/* 实名制注册 */
	public static void realNameRegister() {
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				GodSDKHelper.getInstance().realNameRegister();
			}
		});
	}

	public static void onCloseButtonClick() {
		AppGame.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				// Carries no data. It only tells Lua on the Lua thread.
				Sys.callLua("NativeEvent.onCloseButtonClick");
			}
		});
	}

	/* The frame and close button around a web page. */
	public static void webFrameProperty() {
		final int x = Dict.getInt("webFrameProperty", "x", 0);
		final int y = Dict.getInt("webFrameProperty", "y", 0);
		final int width = Dict.getInt("webFrameProperty", "width", 0);
		final int height = Dict.getInt("webFrameProperty", "height", 0);
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				// The rect goes to Utility on the UI thread; hideWebviewFrame removes it again.
				Utility.instance.webFrameProperty(x, y, width, height);
			}
		});
	}

	public static void hideWebviewFrame() {
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.hideWebviewFrame();
			}
		});
	}

	public static void onLoadResource(final int handle, final String url) {
		AppGame.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				// Reports each resource URL with the web view handle that loads it.
				Dict.setInt("onLoadResource", "handle", handle);
				Dict.setString("onLoadResource", "url", url);
				Sys.callLua("NativeEvent.onLoadResource");
			}
		});
	}

	/* A page's script called the game (js2mobile / WebViewJSInterface). */
	public static void onWebViewCall(final String msg) {
		AppGame.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				// The page's message is passed to Lua as a single string.
				Dict.setString("onWebViewCall", "msg", msg);
				Sys.callLua("NativeEvent.onWebViewCall");
			}
		});
	}

	/* 是否安装了支付宝 (at least the given version) */
	public static void isCheckZFBInstalled() {
		final String packageName = Dict.getString("isCheckZFBInstalled", "packageName");
		final String version = Dict.getString("isCheckZFBInstalled", "version");
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.isCheckZFBInstalled(packageName, version);
			}
		});
	}

	public static void onIsCheckZFBInstalled(final boolean installed) {
		AppGame.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				// The boolean is sent to Lua as 1 or 0.
				Dict.setInt("onIsCheckZFBInstalled", "installed", installed ? 1 : 0);
				Sys.callLua("NativeEvent.onIsCheckZFBInstalled");
			}
		});
	}

	public static void onIsInastalledPhoneQQ(final boolean installed) {
		AppGame.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				Dict.setInt("onIsInastalledPhoneQQ", "installed", installed ? 1 : 0);
				Sys.callLua("NativeEvent.onIsInastalledPhoneQQ");
			}
		});
	}

	/* Alipay binding of this player, asked of the web server at GetZFBUserTag/url. */
	public static void GetZFBUserTag() {
		Message msg = new Message();
		// The appid goes in msg.obj under the HANDLER_GETZFBTAG code.
		msg.what = HandMachine.HANDLER_GETZFBTAG;
		msg.obj = Dict.getString("GetZFBUserTag", "appid");
		AppGame.getAppGameHandler().sendMessage(msg);
	}

	/* 压缩文件: the zip is written beside the file; its path is the answer. */
	public static void zipFile() {
		String path = Dict.getString("zipFile", "path");
		// An empty path gives an empty zipPath without calling Utility.zipFile.
		Dict.setString("zipFile", "zipPath", path.isEmpty() ? "" : Utility.zipFile(path));
	}

	/* 拷贝文件 */
	public static void copyFile() {
		String src = Dict.getString("copyFile", "srcPath");
		String dest = Dict.getString("copyFile", "destPath");
		// 1 when Utility.copyFile reports success, otherwise 0.
		Dict.setInt("copyFile", "result", Utility.instance.copyFile(src, dest) ? 1 : 0);
	}

	/* 通知栏: delay 0 shows it now, else the game is started at the given time. */
	public static void startNotification() {
		final String title = Dict.getString("startNotification", "title");
		final String info = Dict.getString("startNotification", "info");
		final int delay = Dict.getInt("startNotification", "delay", 0);
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				// Title, info and delay go to Utility on the UI thread without a wait.
				Utility.instance.startNotification(title, info, delay);
			}
		});
	}

	/* 短信验证码: the next SMS holding a 4-digit code goes to Lua. */
	public static void requestSmsCode() {
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.registerSmsCodeReceiver();
			}
		});
	}

	public static void onSmsCodeReceive(final String code) {
		AppGame.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				// The code string is passed to Lua as received.
				Dict.setString("onSmsCodeReceive", "code", code);
				Sys.callLua("NativeEvent.onSmsCodeReceive");
			}
		});
	}
}
