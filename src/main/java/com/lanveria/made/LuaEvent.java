package com.lanveria.made;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.ClipboardManager;

import com.lanveria.download.ResumableDownloadManager;
import com.lanveria.download.ResumableDownloadManager.DownloadEventListener;
import com.lanveria.entity.common.APNUtil;
import com.lanveria.entity.common.Log;
import com.lanveria.entity.common.SDTools;
import com.lanveria.entity.common.ShareUtil;
import com.lanveria.entity.common.utils.UtilTool;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.net.BroadCastHelper;
import com.lanveria.net.Broadcast;
import com.lanveria.net.Client;
import com.lanveria.net.Packet;
import com.lanveria.net.Server;
import com.lanveria.net.SocketBase;
import com.lanveria.thirdpart.Umen;
import com.lanveria.util.SimUtil;
import com.lanveria.zxing.ZxingManager;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge between Lua and Android. Lua passes arguments in named dictionary entries read with
 * AppActivity.dict_get_*, and reads results from entries written with dict_set_* before the call
 * returns. Work for the UI goes through runOnUIThread. Events for Lua are posted to the Lua
 * thread, where the data is written and then the matching NativeEvent or NativeNet function is
 * called.
 */
public class LuaEvent
{
	public static boolean isLuaBackToJava = false;
	//线程间的应用
	public static Thread mLuaThread = null;
	//共享结果
	public static Boolean mThreadWait = false;
	public static Boolean mBooleanResult = false;
	/**
	 * Starts at 0xFF. GetDeviceBrightness overwrites it on each call before reading it.
	 */
	public static int mIntegerResult = 0xFF;
	public static double mDoubleResult = 0;

	public static void init()
	{
		String str = AppActivity.mActivity.mImagePath;
		// Nothing is saved while the image path is unset.
		if (str != null)
			SDTools.batchSaveBmp(AppActivity.mActivity, str);
	}
	public static void getTextBounds()
	{
		String text = AppActivity.dict_get_string("getTextBounds", "text");
		String fontName = AppActivity.dict_get_string("getTextBounds", "fontName");
		int fontSize = AppActivity.dict_get_int("getTextBounds", "fontSize", 0);
		int widthLimit = AppActivity.dict_get_int("getTextBounds", "widthLimit", 0);
		Rect rect = AppBitmap.getTextBounds(text, fontName, fontSize, widthLimit);
		// Only the width of the measured bounds is returned.
		int result = rect.width();
		AppActivity.dict_set_int("getTextBounds", "result", result);
	}
	
	public static void InitAppInfo()
	{
		//产品名称
		AppActivity.dict_set_string("app_info", "product", AppGame.productName);
		//项目名称
		AppActivity.dict_set_string("app_info", "project", AppGame.projectName);
		//目标平台
		AppActivity.dict_set_string("app_info", "target_platform", AppGame.targetPlatform);
		//Bundle版本
		AppActivity.dict_set_string("app_info", "bundle_version", AppGame.versionName);
		//Bundle版本号
		AppActivity.dict_set_int("app_info", "version_code", AppGame.versionCode);
		//OS版本
		AppActivity.dict_set_string("app_info", "os_version", android.os.Build.VERSION.RELEASE);
		//设备型号
		AppActivity.dict_set_string("app_info", "device_name", android.os.Build.MODEL);
		//SDK版本
		AppActivity.dict_set_string("app_info", "version_sdk", android.os.Build.VERSION.SDK);
		//调试
		AppActivity.dict_set_int("app_info", "debug", AppActivity.isDebug()?1:0);
		//MAC地址
		String mac = SimUtil.getLocalMacAddress();
		AppActivity.dict_set_string("app_info", "mac_address", mac);
		//sim卡imsi码
		String device_imsi = SimUtil.getSimOperator();
		AppActivity.dict_set_string("app_info", "device_imsi", device_imsi);
		//手机号码
		String phone_num = SimUtil.getPhoneNumbers();
		AppActivity.dict_set_string("app_info", "phone_num", phone_num);
	}
	public static void CloseStartScreen()
	{
		Log.i("Time", "lua close start screen");
		AppActivity.mActivity.runOnLuaThread(new Runnable() {	
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 3;
				AppActivity.getHandler().sendMessage(msg);
			}
		});
	}
	public static void CloseLoadDialog()
	{
		Log.i("Time", "lua close loading dialog");
		
		//干掉所有loading
		HideLoading();
		AppActivity.mActivity.runOnLuaThread(new Runnable() {	
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 7;
				AppActivity.getHandler().sendMessage(msg);
			}
		});
	}
	public static void SetOSTimeout()
	{
		// Without values from Lua, id is 1000 and the delay is 1 ms.
		int id = AppActivity.dict_get_int("OSTimeout", "id", 1000);
		int ms = AppActivity.dict_get_int("OSTimeout", "ms", 1);
		AppGame.SetTimeout(id, ms);
	}
	public static void ClearOSTimeout()
	{
		int id = AppActivity.dict_get_int("OSTimeout", "id", 1000);
		AppGame.ClearTimeout(id);
	}
	public static void GuestZhLogin()
	{
		HandMachine.getHandMachine().handle(160, "");
	}
	public static void PhoneNumLogin()
	{	
		Log.i("phoneNumLogin", "To LuaEvent.java PhoneNumLogin");
		HandMachine.getHandMachine().handle(206, "");
	}
	public static void FBLogin(){
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				// The network check runs on the handler's thread. When it fails, loading is hidden
				// there and the cancel is reported to Lua on the Lua thread.
				if (!Utility.instance.isNetworkAvailable()) {
					UtilTool.showToast(AppGame.GetString("net_no_ready"));
					Utility.instance.hideLoading();
					//调用Lua
					AppActivity.mActivity.runOnLuaThread(new Runnable() {	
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
		String data = String.format("{\"appKey\":\"%s\",\"appScrect\":\"%s\",\"payId\":\"%s\",\"redirectUrl\":\"%s\"}", 
				AppGame.SinaAppKey, AppGame.SinaAppSecret, AppGame.SinaPayId, AppGame.SinaRedirectUrl);
		// Stored before the task is posted, so the sendMessage that later runs on the Lua thread
		// finds the data in place.
		AppActivity.dict_set_string("SinaLogin", "SinaLogin", data);
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				// The network check runs on the handler's thread. Either outcome, cancel or start,
				// is sent back through the Lua thread.
				if (!Utility.instance.isNetworkAvailable()) {
					UtilTool.showToast(AppGame.GetString("net_no_ready"));
					Utility.instance.hideLoading();
					//调用Lua
					AppActivity.mActivity.runOnLuaThread(new Runnable() {	
						@Override
						public void run() {
							HandMachine.getHandMachine().luaCallEventCancel("SinaLogin");							
						}
					});
				}else{
					//调用Lua
					AppActivity.mActivity.runOnLuaThread(new Runnable() {	
						@Override
						public void run() {
							//注意这里sendMessage时候，LuaEvent内的sendMessage
							LuaEvent.sendMessage("SinaLogin", 120);
						}
					});
				}
			}
		});
	}
	public static void QQConnectLogin()
	{
		String data = String.format("{\"appId\":\"%s\"}", 
				AppGame.TencentAppId);
		AppActivity.dict_set_string("QQConnectLogin", "QQConnectLogin", data);
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				if (!Utility.instance.isNetworkAvailable()) {
					UtilTool.showToast(AppGame.GetString("net_no_ready"));
					Utility.instance.hideLoading();
					//调用Lua
					AppActivity.mActivity.runOnLuaThread(new Runnable() {	
						@Override
						public void run() {
							HandMachine.getHandMachine().luaCallEventCancel("QQConnectLogin");
						}
					});
				}else{
					//调用Lua
					AppActivity.mActivity.runOnLuaThread(new Runnable() {	
						@Override
						public void run() {
							//注意这里sendMessage时候，LuaEvent内的sendMessage
							LuaEvent.sendMessage("QQConnectLogin", 150);
						}
					});
				}
			}
		});
	}
	public static void QQLogout(){
		sendMessage("QQConnectLogout", 151);
	}
	public static void RenRenLogin()
	{
		String data = String.format("{\"appKey\":\"%s\",\"appSecret\":\"%s\",\"appId\":\"%s\"}", 
				AppGame.RenRenAppKey, AppGame.RenRenAppSecret, AppGame.RenRenAppId);
		AppActivity.dict_set_string("RenRenLogin", "RenRenLogin", data);
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				if (!Utility.instance.isNetworkAvailable()) {
					UtilTool.showToast(AppGame.GetString("net_no_ready"));
					Utility.instance.hideLoading();
					//调用Lua
					AppActivity.mActivity.runOnLuaThread(new Runnable() {	
						@Override
						public void run() {
							HandMachine.getHandMachine().luaCallEventCancel("RenRenLogin");
						}
					});
				}else{
					//调用Lua
					AppActivity.mActivity.runOnLuaThread(new Runnable() {	
						@Override
						public void run() {
							//注意这里sendMessage时候，LuaEvent内的sendMessage
							LuaEvent.sendMessage("RenRenLogin", 131);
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
		// Copies the request from "json_data" to the entry with the same name as the sendMessage
		// key below. All pay methods follow this pattern and differ only in the message code.
		String alixdata = AppActivity.dict_get_string("IAPPayInfo", "json_data");
		AppActivity.dict_set_string("IAPPayInfo", "IAPPayInfo", alixdata);
		sendMessage("IAPPayInfo", 181);
	}
	//支付宝防掉单
	public static void AlixPaySmart(){
		String alixdata = AppActivity.dict_get_string("IAPPayInfo", "json_data");
		AppActivity.dict_set_string("IAPPayInfo", "IAPPayInfo", alixdata);
		sendMessage("IAPPayInfo", 182);
	}
	//简单支付
	public static void AlixPaySimple()
	{
		String alixdata = AppActivity.dict_get_string("IAPPayInfo", "json_data");
		AppActivity.dict_set_string("IAPPayInfo", "IAPPayInfo", alixdata);
		sendMessage("IAPPayInfo", 180);
	}
	//电信支付
	public static void StartTelecomPay(){
		String alixdata = AppActivity.dict_get_string("IAPPayInfo", "json_data");
		AppActivity.dict_set_string("IAPPayInfo", "IAPPayInfo", alixdata);
		sendMessage("IAPPayInfo", 193);
	}
	//银联支付
	public static void StartUnionPay(){
		String alixdata = AppActivity.dict_get_string("IAPPayInfo", "json_data");
		AppActivity.dict_set_string("IAPPayInfo", "IAPPayInfo", alixdata);
		sendMessage("IAPPayInfo", 185);
	}
	//财付通
	public static void StartTenPay(){
		String alixdata = AppActivity.dict_get_string("IAPPayInfo", "json_data");
		AppActivity.dict_set_string("IAPPayInfo", "IAPPayInfo", alixdata);
		sendMessage("IAPPayInfo", 187);
	}
	//微信
	public static void StartWxPay()
	{
		String wxdata = AppActivity.dict_get_string("IAPPayInfo", "json_data");
		AppActivity.dict_set_string("IAPPayInfo", "IAPPayInfo", wxdata);
		sendMessage("IAPPayInfo", 145);
	}
	public static void StartMo9Pay(){
		String alixdata = AppActivity.dict_get_string("IAPPayInfo", "json_data");
		AppActivity.dict_set_string("IAPPayInfo", "IAPPayInfo", alixdata);
		sendMessage("IAPPayInfo", 188);
	}
	//移动短信
	public static void StartMobilePay()
	{
		String alixdata = AppActivity.dict_get_string("IAPPayInfo", "json_data");
		AppActivity.dict_set_string("IAPPayInfo", "IAPPayInfo", alixdata);
		sendMessage("IAPPayInfo", 190);
	}
	//移动支付
	public static void StartMMPay()
	{
		String alixdata = AppActivity.dict_get_string("IAPPayInfo", "json_data");
		AppActivity.dict_set_string("IAPPayInfo", "IAPPayInfo", alixdata);
		sendMessage("IAPPayInfo", 194);
	}
	//移动短信
	public static void StartMMSMSPay()
	{
		String alixdata = AppActivity.dict_get_string("IAPPayInfo", "json_data");
		AppActivity.dict_set_string("IAPPayInfo", "IAPPayInfo", alixdata);
		sendMessage("IAPPayInfo", 213);
	}
	public static void StartFMMPay()
	{
		String alixdata = AppActivity.dict_get_string("IAPPayInfo", "json_data");
		AppActivity.dict_set_string("IAPPayInfo", "IAPPayInfo", alixdata);
		sendMessage("IAPPayInfo", 195);
	}
	public static void StartLuomaPay()
	{
		String alixdata = AppActivity.dict_get_string("IAPPayInfo", "json_data");
		AppActivity.dict_set_string("IAPPayInfo", "IAPPayInfo", alixdata);
		sendMessage("IAPPayInfo", 196);		
	}
	// 华建支付
	public static void StartHuaJianPay()
	{
		String alixdata = AppActivity.dict_get_string("IAPPayInfo", "json_data");
		AppActivity.dict_set_string("IAPPayInfo", "IAPPayInfo", alixdata);
		sendMessage("IAPPayInfo", 191);
	}
	//联通支付
	public static void StartWoPay()
	{
		String alixdata = AppActivity.dict_get_string("IAPPayInfo", "json_data");
		AppActivity.dict_set_string("IAPPayInfo", "IAPPayInfo", alixdata);
		sendMessage("IAPPayInfo", 144);
	}
	//退出
	public static void Exit()
	{
		Message msg = new Message();
		msg.what = 412;
		AppActivity.getHandler().sendMessage(msg);
	}
	//版本控制
	public static void Version_sync()
	{
		HandMachine.getHandMachine().handle(510, "");
	}
	public static void updateVersion()
	{
		Message msg = new Message();
		msg.what = 511;
		AppActivity.getHandler().sendMessage(msg);
		sendMessage("UploadImage", 511);
	}
	public static void setBgMusic(){
		HandMachine.getHandMachine().handle(610, "");
	}
	public static void setBgSound(){
		HandMachine.getHandMachine().handle(611, "");
	}
	public static void SinaLogout()
	{
		int uninstall = AppActivity.dict_get_int("SinaLogout", "uninstall", 0);
		// Only uninstall == 1 acts. Any other value, including the default 0, does nothing.
		if (uninstall == 1) {			
			HandMachine.getHandMachine().handle(121, "");
		}
	}
	public static void UpLoadImage()
	{
		sendMessage("UploadImage", 810);
	}
	public static void DownloadImage()
	{
		String imgUrl = AppActivity.dict_get_string("DownloadImage", "imgUrl");
		String imgName = AppActivity.dict_get_string("DownloadImage", "imgName");
		String data = String.format("{\"imgUrl\":\"%s\",\"imgName\":\"%s\"}", imgUrl, imgName);
		AppActivity.dict_set_string("DownloadImage", "DownloadImage", data);
		sendMessage("DownloadImage", 811);
	}
	public static void DownloadImageExt()
	{
		String imgUrl = AppActivity.dict_get_string("DownloadImage2", "imgUrl");
		String imgName = AppActivity.dict_get_string("DownloadImage2", "imgName");
		String data = String.format("{\"imgUrl\":\"%s\",\"imgName\":\"%s\"}", imgUrl, imgName);
		AppActivity.dict_set_string("DownloadImage2", "DownloadImage2", data);
		sendMessage("DownloadImage2", 814);
	}
	/**
	 * Sends the parameter string that HandMachine holds for key, under "data", with the given
	 * message code. Callers store their JSON under that key first, as the pay methods do with
	 * "IAPPayInfo".
	 */
	public static void sendMessage(String key, int what)
	{
		String Data = HandMachine.getHandMachine().getParm(key);
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("data", Data);
		msg.what = what;
		msg.setData(bundle);
		AppActivity.getHandler().sendMessage(msg);
	}
	/**
	 * Always uses code 101. The event name and the nested bundle travel together, and data may be
	 * null, as closeZxingView passes.
	 */
	public static void sendMessage(String event_string, Bundle data)
	{
		Message msg = new Message();
		Bundle bundle = new Bundle();
		bundle.putBundle("data", data);
		bundle.putString("event", event_string);
		msg.what = 101;
		msg.setData(bundle);
		AppActivity.getHandler().sendMessage(msg);
	}
	/**
	 * The caller's bundle becomes the message data as given. Null is allowed, as
	 * ExitAppOnBackground passes for code 203.
	 */
	public static void sendMessage(int what, Bundle bundle)
	{
		Message msg = new Message();
		msg.what = what;
		msg.setData(bundle);
		AppActivity.getHandler().sendMessage(msg);
	}
	
	//NativeEvent
	public static void becomeActive()
	{
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				AppActivity.call_lua("NativeEvent.onBecomeActive");
			}
		});
	}
	public static void resignActive()
	{
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				AppActivity.call_lua("NativeEvent.onResignActive");
			}
		});
	}
	
	/**
	 * Posts the task to the handler from AppActivity.getHandler() and, when wait is true, blocks
	 * the caller until the task has run. The flag and the thread reference are shared statics, so
	 * only one caller may be inside this method at a time. A waiting call must not come from the
	 * thread that drains that handler, because the posted task could then never run and clear the
	 * flag.
	 */
	public static void runOnUIThread(final boolean wait, final Runnable runnable)
	{
		mLuaThread = Thread.currentThread();
		// The flag is raised before posting, so the task cannot clear it before the caller starts
		// polling.
		mThreadWait = true;
		AppActivity.getHandler().post(new Runnable() {
			@Override
			public void run() {
				runnable.run();
				// Only a waiting caller needs the flag cleared here. When wait is false, the
				// caller clears it itself right after posting.
				if (wait) {
					mThreadWait = false;
				}
			}
		});
		if (wait) {
			try {
				do
				{
					// Nothing notifies this monitor. The 10 ms timeout is what wakes the loop to
					// check the flag again, so the caller may stay blocked up to about 10 ms after
					// the task ends.
					synchronized (mLuaThread) {
						mLuaThread.wait(10);
					}
				} while (mThreadWait);
			} catch(InterruptedException e) {
				// An interrupt ends the wait early with the interrupt status restored. The caller
				// may then read a shared result that the task has not written yet.
				Thread.currentThread().interrupt();
			}
		}
		else
		{
			mThreadWait = false;
		}
		// Cleared on both paths, so no stale thread reference is left between calls.
		mLuaThread = null;
	}
	public static void ShowLoading()
	{
		int mask = AppActivity.dict_get_int("ShowLoading", "mask", 0);
		// Any non-zero mask turns the mask on.
		Utility.instance.showLoading(mask != 0);
	}
	public static void HideLoading()
	{
		Utility.instance.hideLoading();		
	}
	public static void NewWebView()
	{
		final int x = AppActivity.dict_get_int("NewWebView", "x", 0);
		final int y = AppActivity.dict_get_int("NewWebView", "y", 0);
		final int width = AppActivity.dict_get_int("NewWebView", "width", 0);
		final int height = AppActivity.dict_get_int("NewWebView", "height", 0);
		// The handle is taken on the calling thread so Lua gets it at once, before the view
		// exists. Later calls with this handle are posted to the same handler and therefore run
		// after the creation.
		final int handle = Utility.instance.newViewHandle();
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.newWebView(handle, x, y, width, height);
			}
		});
		AppActivity.dict_set_int("NewWebView", "handle", handle);
	}
	public static void newBackButton()
	{
		final int x = AppActivity.dict_get_int("newBackButton", "x", 0);
		final int y = AppActivity.dict_get_int("newBackButton", "y", 0);
		final int width = AppActivity.dict_get_int("newBackButton", "width", 0);
		final int height = AppActivity.dict_get_int("newBackButton", "height", 0);
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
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
		final int handle = AppActivity.dict_get_int("changeWebViewPosAndSize", "handle", 0);
		final int x = AppActivity.dict_get_int("changeWebViewPosAndSize", "x", 0);
		final int y = AppActivity.dict_get_int("changeWebViewPosAndSize", "y", 0);
		final int width = AppActivity.dict_get_int("changeWebViewPosAndSize", "width", 0);
		final int height = AppActivity.dict_get_int("changeWebViewPosAndSize", "height", 0);
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.changeWebViewPosAndSize(handle, x, y, width, height);
			}
		});
	}
	public static void openZxingView()
	{
		int x = AppActivity.dict_get_int("openZxingView", "x", 0);
		int y = AppActivity.dict_get_int("openZxingView", "y", 0);
		int width = AppActivity.dict_get_int("openZxingView", "width", 0);
		int height = AppActivity.dict_get_int("openZxingView", "height", 0);
		
		// The numbers are sent as JSON strings, and h comes before w. x=10, y=20, width=300,
		// height=400 gives {"x":"10","y":"20","h":"400","w":"300"}.
		String data = String.format("{\"x\":\"%d\",\"y\":\"%d\",\"h\":\"%d\",\"w\":\"%d\"}", x, y, height, width);
		Bundle bundle = new Bundle();
		bundle.putString("data", data);
		sendMessage("kOpenZxingView", bundle);
	}
	public static void closeZxingView()
	{
		sendMessage("kCloseZxingView", null);
	}
	public static void onZxingDecodeSuccess(final String result)
	{
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				AppActivity.dict_set_string("onZxingDecodeSuccess", "result", result);
				AppActivity.call_lua("NativeEvent.onZxingDecodeSuccess");
			}
		});
	}
	public static void DelView()
	{
		final int handle = AppActivity.dict_get_int("DelView", "handle", 0);
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.delView(handle);
			}
		});
	}
	public static void SetWebViewUrl()
	{
		final int handle = AppActivity.dict_get_int("SetWebViewUrl", "handle", 0);
		final String url = AppActivity.dict_get_string("SetWebViewUrl", "url");
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.setWebViewUrl(handle, url);
			}
		});
	}
	public static void onBackButtonClick()
	{
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				AppActivity.call_lua("NativeEvent.onBackButtonClick");
			}
		});
	}
	public static void GoBackWebView()
	{
		final int handle = AppActivity.dict_get_int("GoBackWebView", "handle", 0);
		mBooleanResult = false;
		// canGoBackWebView runs on the calling thread, and its answer is returned at once. The
		// actual back step, and then the onWebViewGoBack event, follow later.
		mBooleanResult = Utility.instance.canGoBackWebView(handle);
		AppActivity.dict_set_int("GoBackWebView", "result", mBooleanResult ? 1 : 0);
		if (mBooleanResult) {
			runOnUIThread(false, new Runnable() {
				@Override
				public void run() {
					Utility.instance.goBackWebView(handle);
					LuaEvent.onWebViewGoBack(handle);
				}
			});		
		}
	}
	public static void onWebViewGoBack(final int handle)
	{
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				AppActivity.dict_set_int("onWebViewGoBack", "handle", handle);
				AppActivity.call_lua("NativeEvent.onWebViewGoBack");
			}
		});
	}
	public static void onWebViewDidFinishLoad(final int handle, final int result)
	{
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				AppActivity.dict_set_int("WebViewDidFinishLoad", "handle", handle);
				AppActivity.dict_set_int("WebViewDidFinishLoad", "result", result);
				AppActivity.call_lua("NativeEvent.onWebViewDidFinishLoad");
			}
		});
	}
	public static void onWebViewShouldStartLoad(final int handle, final String url)
	{
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				AppActivity.dict_set_int("WebViewShouldStartLoad", "handle", handle);
				AppActivity.dict_set_string("WebViewShouldStartLoad", "request", url);
				AppActivity.call_lua("NativeEvent.onWebViewShouldStartLoad");
			}
		});
	}

	public static boolean shouldOverrideUrlLoading(final int handle, final String url) {
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				AppActivity.dict_set_int("shouldOverrideUrlLoading", "handle", handle);
				AppActivity.dict_set_string("shouldOverrideUrlLoading", "request", url);
				AppActivity.call_lua("NativeEvent.shouldOverrideUrlLoading");
			}
		});
		// Always false. The Lua handler runs later on the Lua thread and cannot change this return
		// value.
		return false;
	}
	public static void ShowView()
	{
		final int handle = AppActivity.dict_get_int("ShowView", "handle", 0);
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.showView(handle);
			}
		});
	}
	public static void HideView()
	{
		final int handle = AppActivity.dict_get_int("HideView", "handle", 0);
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
				Utility.instance.deviceShake();
			}
		});
	}
	public static void FlurryEvent()
	{
		String event = AppActivity.dict_get_string("FlurryEvent", "eventName");
		Umen.event(event);
	}
	public static void FlurryUser()
	{
		
	}
	public static void FlurryError()
	{
		AppActivity.dict_get_string("FlurryError", "type");
		String error = AppActivity.dict_get_string("FlurryError", "error");
		Umen.error(error);
	}
	public static void GetBatteryLevel()
	{
		AppActivity.dict_set_double("GetBatteryLevel", "GetBatteryLevel", Utility.instance.getBatteryInfo());
	}
	public static void ExitApp()
	{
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
		
	}
	public static void ShowAlert()
	{		
		final String title = AppActivity.dict_get_string("ShowAlert", "title");
		final String content = AppActivity.dict_get_string("ShowAlert", "content");
		final String cancelBut = AppActivity.dict_get_string("ShowAlert", "cancelBut");
		final String okBut = AppActivity.dict_get_string("ShowAlert", "okBut");
		final int close = AppActivity.dict_get_int("ShowAlert", "close", 0);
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
	/**
	 * Unlike the other events, this calls Lua directly, so it has to be called on the Lua thread.
	 * A null result reaches Lua as "".
	 */
	public static void onKeyDown(final String key, final String result)
	{
		AppActivity.dict_set_string("KeyDown", "key", key);
		AppActivity.dict_set_string("KeyDown", "result", result == null ? "" : result);
		AppActivity.call_lua("NativeEvent.onKeyDown");
	}
	public static void onImageDownloadComplete(final String imgUrl, final String imgPath)
	{
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			@Override
			public void run() {				
				AppActivity.dict_set_string("ImageDownloadComplete", "imgUrl", imgUrl);
				// A null path reaches Lua as "".
				AppActivity.dict_set_string("ImageDownloadComplete", "imgPath", imgPath == null ? "" : imgPath);
				AppActivity.call_lua("NativeEvent.onImageDownloadComplete");
			}
		});
	}
	public static void SendFeedFB()
	{		
		String name = AppActivity.dict_get_string("SendFeedFB", "name");
		String link = AppActivity.dict_get_string("SendFeedFB", "link");
		String caption = AppActivity.dict_get_string("SendFeedFB", "caption");
		String description = AppActivity.dict_get_string("SendFeedFB", "description");
		String pic = AppActivity.dict_get_string("SendFeedFB", "pic");
		String message = AppActivity.dict_get_string("SendFeedFB", "message");
		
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
		String name = AppActivity.dict_get_string("SendFeedSina", "name");
		// The "link" entry is passed on under the name "url".
		String url = AppActivity.dict_get_string("SendFeedSina", "link");
		String message = AppActivity.dict_get_string("SendFeedSina", "message");
		
		int x = AppActivity.dict_get_int("SendFeedSina", "x", 0);
		int y = AppActivity.dict_get_int("SendFeedSina", "y", 0);
		int w = AppActivity.dict_get_int("SendFeedSina", "w", 0);
		int h = AppActivity.dict_get_int("SendFeedSina", "h", 0);
		
		Bundle bundle = new Bundle();
		bundle.putString("name", name);
		bundle.putString("url", url);
		bundle.putString("message", message);
		
		ShareUtil.creatShareBmp("SinaSendFeed", bundle, x, y, w, h);
	}
	public static void SendFeedQQ(){
		String url = AppActivity.dict_get_string("SendFeedQQ", "link");
		String message = AppActivity.dict_get_string("SendFeedQQ", "message");
		
		int x = AppActivity.dict_get_int("SendFeedQQ", "x", 0);
		int y = AppActivity.dict_get_int("SendFeedQQ", "y", 0);
		int w = AppActivity.dict_get_int("SendFeedQQ", "w", 0);
		int h = AppActivity.dict_get_int("SendFeedQQ", "h", 0);
		
		Bundle bundle = new Bundle();
		// message is used as both the title and the comment.
		bundle.putString("title", message);
		bundle.putString("url", url);
		bundle.putString("comment", message);
		
		ShareUtil.creatShareBmp("QQSendFeed", bundle, x, y, w, h);
	}
	public static void SendFeedRenRen(){
		String url = AppActivity.dict_get_string("SendFeedRenRen", "link");
		String message = AppActivity.dict_get_string("SendFeedRenRen", "message");
		
		int x = AppActivity.dict_get_int("SendFeedRenRen", "x", 0);
		int y = AppActivity.dict_get_int("SendFeedRenRen", "y", 0);
		int w = AppActivity.dict_get_int("SendFeedRenRen", "w", 0);
		int h = AppActivity.dict_get_int("SendFeedRenRen", "h", 0);
		
		Bundle bundle = new Bundle();
		bundle.putString("message", message+url);
		
		ShareUtil.creatShareBmp("RenRenSendFeed", bundle, x, y, w, h);
	}
	public static void SendFeedWx(){
		String url = AppActivity.dict_get_string("SendFeedWx", "url");
		String appid = AppActivity.dict_get_string("SendFeedWx", "appid");
		String message = AppActivity.dict_get_string("SendFeedWx", "message");	
		String data = String.format("{\"url\":\"%s\",\"appid\":\"%s\",\"message\":\"%s\"}", url, appid, message);
		// Written under "isWxAvailable" because that is the key the sendMessage below uses.
		// isWxAvailable writes the same entry with code 143.
		AppActivity.dict_set_string("isWxAvailable", "isWxAvailable", data);
		sendMessage("isWxAvailable", 142);
	}
	public static void isWxAvailable(){
		String appid = AppActivity.dict_get_string("isWxAvailable", "appid");
		String data = String.format("{\"appid\":\"%s\"}", appid);
		AppActivity.dict_set_string("isWxAvailable", "isWxAvailable", data);
		sendMessage("isWxAvailable", 143);
	}
	public static void onSendFeed(final int result)
	{
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				AppActivity.dict_set_int("SendFeed", "result", result);
				AppActivity.call_lua("NativeEvent.onSendFeed");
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
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				AppActivity.dict_set_int("AlertButtonClick", "butIndex", butIndex);
				AppActivity.call_lua("NativeEvent.onAlertButtonClick");
			}
		});
	}
	public static void UpdateApp()
	{
		final String url = AppActivity.dict_get_string("UpdateApp", "url");
		final int force = AppActivity.dict_get_int("UpdateApp", "force", 0);
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				// Only force == 1 forces the update. Any other value, including the default 0,
				// does not.
				Utility.instance.updateApp(url, force == 1);
			}
		});
	}
	public static void RebootApp()
	{
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.rebootApp();
			}
		});
	}
	public static void PopupErrorDialog()
	{
		final String msg = AppActivity.dict_get_string("PopupErrorDialog", "msg");
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.popupErrorDialog(msg);
			}
		});		
	}
	public static void UploadImage()
	{
		final String url = AppActivity.dict_get_string("UploadImage", "url");
		final String data = AppActivity.dict_get_string("UploadImage", "data");
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.uploadImage(url, data);
			}
		});
	}
	public static void onImageUploadComplete(final int result, final String path, final String resultData)
	{
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				AppActivity.dict_set_int("ImageUploadComplete", "result", result);
				AppActivity.dict_set_string("ImageUploadComplete", "path", path);
				AppActivity.dict_set_string("ImageUploadComplete", "jsonData", resultData);
				AppActivity.call_lua("NativeEvent.onImageUploadComplete");
			}
		});
	}
	public static void onDumpFileUpload(final int result)
	{
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				AppActivity.dict_set_int("onDumpFileUpload", "result", result);
				AppActivity.call_lua("NativeEvent.onDumpFileUpload");
			}
		});
	}
	public static void IAPGetProductCount()
	{
		AppActivity.dict_set_int("IAPGetProductCount", "count", 0);
	}
	public static void IAPSetSiteMid()
	{
		
	}
	public static void sha1()
	{
		String input = AppActivity.dict_get_string("sha1", "input");
		String output = UtilTool.encodeString("SHA1", input);
		AppActivity.dict_set_string("sha1", "output", output);
	}
	public static void OpenUrl()
	{
		final String url = AppActivity.dict_get_string("OpenUrl", "url");
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.openUrl(url);
			}
		});
	}
	public static void GetContentFromGZURL()
	{
		String url = AppActivity.dict_get_string("GetContentFromGZURL", "url");
		Message msg = new Message();
		msg.what = 813;
		msg.obj = url;
		AppActivity.getHandler().sendMessage(msg);
	}
	public static void SetDeviceBrightness()
	{
		double value = AppActivity.dict_get_double("SetDeviceBrightness", "value", 0);
		// Maps a fraction to a raw level between 25 and 255: 0 gives 25, 0.5 gives 115 + 25 = 140,
		// and 1 gives 255. The cast truncates, so 0.501 also gives 140.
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
		// This is the inverse of the mapping in SetDeviceBrightness. A raw level of 140 gives (140
		// - 25) / 230 = 0.5. Any level of 25 or less is reported as 0. If the wait was cut short,
		// the value is whatever mIntegerResult held before; at start that is 0xFF, which reports
		// as 1.0.
		double value = mIntegerResult;
		if (value > 25) {
			value = (value - 25) / 230;
		}
		else {
			value = 0;
		}
		AppActivity.dict_set_double("GetDeviceBrightness", "value", value);
	}
	
	//Server
	private static HashMap<Integer, Server> mServerMap = new HashMap<Integer, Server>();
	/**
	 * Handles start above zero, so 0 never names a server and the first server gets 0x0100001.
	 * Client handles use the same start but a separate counter and map, so a server and a client
	 * may carry the same number.
	 */
	private static int mServerHandle = 0x0100000;
	public static void NewServer()
	{
		final int port = AppActivity.dict_get_int("NewServer", "port", 0);
		// Port 0 is refused. In that case only "result" is written, and no handle.
		if (port == 0)
		{
			AppActivity.dict_set_int("NewServer", "result", 0);
		}
		else
		{
			// The counter is bumped before use and never goes back, so a handle from a deleted
			// server is not handed out again.
			mServerHandle ++;
			final int handle = mServerHandle;
			
			Server server = new Server(port);
			// The listener is set before open() so that open, accept and close events arriving at
			// once already find it.
			server.setServerListener(new Server.ServerListener() {
				@Override
				public void onOpen() {
					AppActivity.mActivity.runOnLuaThread(new Runnable() {
						@Override
						public void run() {
							AppActivity.dict_set_int("onServerOpen", "handle", handle);
							AppActivity.call_lua("NativeNet.onServerOpen");
						}
					});
				}
				@Override
				public void onClose() {
					AppActivity.mActivity.runOnLuaThread(new Runnable() {
						@Override
						public void run() {
							AppActivity.dict_set_int("onServerClose", "handle", handle);
							AppActivity.call_lua("NativeNet.onServerClose");
						}
					});
				}
				@Override
				public void onAccept(Client client) {
					// Accepted clients are numbered from the client counter and stored in the
					// client map. Lua then sends to them and closes them with ClientSend and
					// DelClient, the same as clients made by NewClient.
					mClientHandle ++;
					final int client_handle = mClientHandle;
					mClientMap.put(client_handle, client);
					// The client listener is attached before Lua is told of the accept, so no
					// event of the new client is emitted without a listener.
					SetClientListener(client, client_handle);
					AppActivity.mActivity.runOnLuaThread(new Runnable() {
						@Override
						public void run() {
							AppActivity.dict_set_int("onServerAccept", "handle", handle);
							AppActivity.dict_set_int("onServerAccept", "client", client_handle);
							AppActivity.call_lua("NativeNet.onServerAccept");
						}
					});
				}
				@Override
				public void onConnectFailed(){}
			});
			mServerMap.put(mServerHandle, server);
			// The handle is written to the result entry before open() is called. The onOpen event
			// reaches Lua later, through the Lua thread.
			AppActivity.dict_set_int("NewServer", "handle", handle);
			server.open();
		}
	}
	public static void DelServer()
	{
		int handle = AppActivity.dict_get_int("DelServer", "handle", 0);
		// A handle of 0 writes no result at all. An unknown non-zero handle gets result 0.
		if (handle != 0)
		{
			Server server = mServerMap.get(handle);
			if (server == null)
			{
				AppActivity.dict_set_int("DelServer", "result", 0);
			}
			else
			{
				// After closing, the entry is removed, so a second DelServer with the same handle
				// reports 0.
				server.close();
				mServerMap.remove(handle);
				AppActivity.dict_set_int("DelServer", "result", 1);
			}
		}
	}
	
	//Client
	public static void SetClientListener(Client client, final int handle)
	{
		// Every socket event is posted to the Lua thread. There the handle and event data are
		// written and the Lua handler is called within one task, so each event's values and its
		// call stay together.
		client.setSocketListener(new SocketBase.SocketListener() {
			@Override
			public void onOpen() {
				AppActivity.mActivity.runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						AppActivity.dict_set_int("onClientOpen", "handle", handle);
						AppActivity.call_lua("NativeNet.onClientOpen");
					}
				});
			}
			@Override
			public void onClose(){
				AppActivity.mActivity.runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						AppActivity.dict_set_int("onClientClose", "handle", handle);
						AppActivity.call_lua("NativeNet.onClientClose");
					}
				});
			}
			@Override
			public void onSend(Packet pak){}
			@Override
			public void onRecv(Packet packet){
				// The packet text is taken and trimmed on the socket's callback thread before the
				// hop, so the Lua-thread task only holds a string, not the Packet.
				final String pak = packet.toString().trim();
				AppActivity.mActivity.runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						AppActivity.dict_set_int("onClientRecv", "handle", handle);
						AppActivity.dict_set_string("onClientRecv", "packet", pak);
						AppActivity.call_lua("NativeNet.onClientRecv");
					}
				});
			}
			@Override
			public void onConnect(){
				AppActivity.mActivity.runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						AppActivity.dict_set_int("onClientConnect", "handle", handle);
						AppActivity.call_lua("NativeNet.onClientConnect");
					}
				});
			}
			@Override
			public void onError(int error){
				final int err = error;
				AppActivity.mActivity.runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						AppActivity.dict_set_int("onClientError", "handle", handle);
						AppActivity.dict_set_int("onClientError", "error", err);
						AppActivity.call_lua("NativeNet.onClientError");
					}
				});
			}
		});
	}
	private static HashMap<Integer, Client> mClientMap = new HashMap<Integer, Client>();
	private static int mClientHandle = 0x0100000;
	public static void NewClient()
	{
		String ip = AppActivity.dict_get_string("NewClient", "ip");
		int port = AppActivity.dict_get_int("NewClient", "port", 0);
		// No check is made on ip or port. A handle is allocated and stored in every case.
		mClientHandle ++;
		int handle = mClientHandle;
		Client client = new Client(ip, port);
		mClientMap.put(handle, client);
		AppActivity.dict_set_int("NewClient", "handle", handle);
		// The listener is attached before open(), for the same reason as in NewServer.
		SetClientListener(client, handle);
		client.open();
	}
	public static void DelClient()
	{
		int handle = AppActivity.dict_get_int("DelClient", "handle", 0);
		// Handle 0, or a handle already deleted, reports result 0.
		Client client = mClientMap.get(handle);
		if (client == null)
		{
			AppActivity.dict_set_int("DelClient", "result", 0);
		}
		else
		{
			client.close();
			mClientMap.remove(handle);
			AppActivity.dict_set_int("DelClient", "result", 1);
		}
	}
	public static void ClientSend()
	{
		int handle = AppActivity.dict_get_int("ClientSend", "handle", 0);
		Client client = mClientMap.get(handle);
		if (client == null)
		{
			AppActivity.dict_set_int("ClientSend", "result", 0);
		}
		else
		{
			// The packet string is read only when the handle names a known client.
			String str = AppActivity.dict_get_string("ClientSend", "packet");
			Packet pak = new Packet(str);
			client.send(pak);
			AppActivity.dict_set_int("ClientSend", "result", 1);
		}
	}
	
	//Broadcast
	public static void StartBroadcast()
	{
		int port = AppActivity.dict_get_int("StartBroadcast", "port", 0);
		int cast_port = AppActivity.dict_get_int("StartBroadcast", "cast_port", 0);
		BroadCastHelper.startBroadcast(port, cast_port);
	}
	public static void StopBroadcast()
	{
		BroadCastHelper.stopBroadcast();
	}
	public static void StartRecvBroadcast()
	{
		int port = AppActivity.dict_get_int("StartRecvBroadcast", "port", 0);
		// Broadcast packets are trimmed on the receiving thread before the hop to the Lua thread,
		// as client packets are.
		Broadcast.startRecv(port, new Broadcast.BroadcastListener() {
			@Override
			public void receive(Packet packet) {
				final String pak = packet.toString().trim();
				AppActivity.mActivity.runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						AppActivity.dict_set_string("onRecvBroadcast", "packet", pak);
						AppActivity.call_lua("NativeNet.onRecvBroadcast");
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
		 String str = AppActivity.dict_get_string("DecodeJsonUnicode", "str");
			try {
				JSONObject json_obj = new JSONObject(str);
				str = json_obj.toString();
				AppActivity.dict_set_string("DecodeJsonUnicode", "result", str);
			} catch (JSONException e) {
				e.printStackTrace();
			try {				
				JSONArray json_arr = new JSONArray(str);
				str = json_arr.toString();
				AppActivity.dict_set_string("DecodeJsonUnicode", "result", str);
			} catch (JSONException e1) {
				e1.printStackTrace();
				AppActivity.dict_set_string("DecodeJsonUnicode", "result", str);
			}
		}
	}
	public static void CheckDeviceNetwork()
	{
		AppActivity.dict_set_int("CheckDeviceNetwork", "result", Utility.instance.isNetworkAvailable()?1:0);
		AppActivity.dict_set_int("CheckDeviceNetwork", "type", Utility.mNetworkType);
		AppActivity.dict_set_string("CheckDeviceNetwork", "name", Utility.mNetworkTypeName);
	}
	public static void getSimCardType(){
		int type  = SimUtil.getSimType();
		AppActivity.dict_set_int("SimCardType", "type", type);
	}
	public static void getPhoneNum(){
		String phoneNum = Utility.getPhoneNum();
		AppActivity.dict_set_string("GetPhoneNum", "phoneNum", phoneNum);
	}
	public static void getNetworkType(){
		String type = APNUtil.getNetworkType(); 
		AppActivity.dict_set_string("networkType", "type", type);
	}
	public static void getSubscriberId(){
		String id = SimUtil.getSimOperator();
		AppActivity.dict_set_string("SimSubscriberId", "id", id);
	}
	
	public static void OutLog()
	{		
		String tag = AppActivity.dict_get_string("OutLog", "tag");
		String msg = AppActivity.dict_get_string("OutLog", "msg");
		Log.v(tag, msg);
	}
	//在这处理后台回来，时间超过多少就返回登陆
	public static void ExitAppOnBackground()
	{		
		int time = AppActivity.dict_get_int("ExitAppOnBackground", "time", 0);
		// A positive time is sent as a long with code 202. Zero or a negative time sends 203 with
		// no data.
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
		int mid = AppActivity.dict_get_int("onLoginSuccess", "mid", 0);
		// mid 0, which is also the default when none is given, sends nothing.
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
		final String url = AppActivity.dict_get_string("UpDumpFile", "url");//dump服务器地址
		final String data = AppActivity.dict_get_string("UpDumpFile", "data");
		final String filepath = AppActivity.dict_get_string("UpDumpFile", "filepath");//dump本地存放地址
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.upDumpFile(url, data,filepath);
			}
		});
	}
	public static void SetDefaultDeviceBrightness(){
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.defaultBrightness =Utility.instance.getBrightness();
			}
		});
	}
	
	public static void callPhone(){
		final String phoneNum = AppActivity.dict_get_string("callPhone", "phoneNum");
		// A null number makes no call. Any exception from starting the call, such as a
		// SecurityException, is caught and dropped.
		if(phoneNum!=null){
			System.out.println("打印--------------phoneNum="+phoneNum);
			runOnUIThread(false, new Runnable() {
				@Override
				public void run() {
					try{
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
						AppActivity.mActivity.startActivity(intent);
					}catch(Exception e){
						
					}
				}
			});
		}
	}
	
	private static HashMap<String, DownloadEventListener> sDownloadEventListenerMap = new HashMap<String, DownloadEventListener>();
	/* 开一个新的下载任务 */
	public static void launchNewDownloadTask() {
		final String url = AppActivity.dict_get_string("launchNewDownloadTask", "url");
		DownloadEventListener downloadEventListener = new DownloadEventListener() {
			/* 开始下载 */
			@Override
			public void onStart(final String url) {
				AppActivity.mActivity.runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						AppActivity.dict_set_string("onDownloadStart", "url", url);
						AppActivity.call_lua("NativeEvent.onDownloadStart");
					}
				});
			}
			/* 下载进度更新 */
			@Override
			public void onProgressUpdate(final String url, final int progress) {
				AppActivity.mActivity.runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						AppActivity.dict_set_string("onDownloadProgressUpdate", "url", url);
						AppActivity.dict_set_int("onDownloadProgressUpdate", "progress", progress);
						AppActivity.call_lua("NativeEvent.onDownloadProgressUpdate");
					}
				});
			}
			/* 暂停下载 */
			@Override
			public void onPause(final String url) {
				AppActivity.mActivity.runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						AppActivity.dict_set_string("onDownloadPause", "url", url);
						AppActivity.call_lua("NativeEvent.onDownloadPause");
					}
				});
			}
			/* 下载完成 */
			@Override
			public void onFinish(final String url, final String fileName) {
				AppActivity.mActivity.runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						AppActivity.dict_set_string("onDownloadFinish", "url", url);
						AppActivity.dict_set_string("onDownloadFinish", "fileName", fileName);
						AppActivity.call_lua("NativeEvent.onDownloadFinish");
					}
				});
			}
			/* 下载出错 */
			@Override
			public void onError(final String url, final int errorCode) {
				AppActivity.mActivity.runOnLuaThread(new Runnable() {
					@Override
					public void run() {
						AppActivity.dict_set_string("onDownloadError", "url", url);
						AppActivity.dict_set_int("onDownloadError", "errorCode", errorCode);
						AppActivity.call_lua("NativeEvent.onDownloadError");
					}
				});
			}
		};
		// The listener is stored by url after the launch so that resumeDownloadTask can reuse it.
		// Launching the same url again replaces the stored listener.
		ResumableDownloadManager.getInstance().launchNewDownloadTask(url, downloadEventListener);
		// 保存下载监听器
		sDownloadEventListenerMap.put(url, downloadEventListener);
	}
	/* 暂停下载任务 */
	public static void pauseDownloadTask() {
		String url = AppActivity.dict_get_string("pauseDownloadTask", "url");
		ResumableDownloadManager.getInstance().pauseDownloadTask(url);
	}
	/* 断点续传，继续下载任务 */
	public static void resumeDownloadTask() {
		final String url = AppActivity.dict_get_string("resumeDownloadTask", "url");
		// 找到之前下载监听器
		DownloadEventListener downloadEventListener = sDownloadEventListenerMap.get(url);
		if (downloadEventListener == null) {
			// 没有保存的监听器时新建一个
			downloadEventListener = new DownloadEventListener() {
				/* 开始下载 */
				@Override
				public void onStart(final String url) {
					AppActivity.mActivity.runOnLuaThread(new Runnable() {
						@Override
						public void run() {
							AppActivity.dict_set_string("onDownloadStart", "url", url);
							AppActivity.call_lua("NativeEvent.onDownloadStart");
						}
					});
				}
				/* 下载进度更新 */
				@Override
				public void onProgressUpdate(final String url, final int progress) {
					AppActivity.mActivity.runOnLuaThread(new Runnable() {
						@Override
						public void run() {
							AppActivity.dict_set_string("onDownloadProgressUpdate", "url", url);
							AppActivity.dict_set_int("onDownloadProgressUpdate", "progress", progress);
							AppActivity.call_lua("NativeEvent.onDownloadProgressUpdate");
						}
					});
				}
				/* 暂停下载 */
				@Override
				public void onPause(final String url) {
					AppActivity.mActivity.runOnLuaThread(new Runnable() {
						@Override
						public void run() {
							AppActivity.dict_set_string("onDownloadPause", "url", url);
							AppActivity.call_lua("NativeEvent.onDownloadPause");
						}
					});
				}
				/* 下载完成 */
				@Override
				public void onFinish(final String url, final String fileName) {
					AppActivity.mActivity.runOnLuaThread(new Runnable() {
						@Override
						public void run() {
							AppActivity.dict_set_string("onDownloadFinish", "url", url);
							AppActivity.dict_set_string("onDownloadFinish", "fileName", fileName);
							AppActivity.call_lua("NativeEvent.onDownloadFinish");
						}
					});
				}
				/* 下载出错 */
				@Override
				public void onError(final String url, final int errorCode) {
					AppActivity.mActivity.runOnLuaThread(new Runnable() {
						@Override
						public void run() {
							AppActivity.dict_set_string("onDownloadError", "url", url);
							AppActivity.dict_set_int("onDownloadError", "errorCode", errorCode);
							AppActivity.call_lua("NativeEvent.onDownloadError");
						}
					});
				}
			};
		}
		// A listener built above is not put into the map, so every resume of a url never launched
		// here builds a new one.
		ResumableDownloadManager.getInstance().resumeDownloadTask(url, downloadEventListener);
	}
	/* 查询下载状态 */
	public static void queryDownloadStatus() {
		String url = AppActivity.dict_get_string("queryDownloadStatus", "url");
		int status = ResumableDownloadManager.getInstance().queryDownloadStatus(url);
		AppActivity.dict_set_int("queryDownloadStatus", "status", status);
	}
	/* 查询下载进度 */
	public static void queryDownloadProgress() {
		String url = AppActivity.dict_get_string("queryDownloadProgress", "url");
		int progress = ResumableDownloadManager.getInstance().queryDownloadProgress(url);
		AppActivity.dict_set_int("queryDownloadProgress", "progress", progress);
	}
	/* 删除下载任务 */
	public static void deleteDownloadTask() {
		String url = AppActivity.dict_get_string("deleteDownloadTask", "url");
		// Reports 1 when the task was deleted and 0 otherwise.
		AppActivity.dict_set_int("deleteDownloadTask", "ret", ResumableDownloadManager.getInstance().deleteDownloadTask(url)? 1 : 0);
	}
	/* 获得Engine存储根目录 */
	public static void getEngineStorageRoot() {
		// "/../" is appended as is and not resolved. For example, "/x/images" gives
		// "/x/images/../".
		String dir = AppActivity.mActivity.mImagePath + "/../";
		AppActivity.dict_set_string("getEngineStorageRoot", "ret", dir);
	}	
	/* 获得Engine图片目录 */	
	public static void getEngineImagePath() {
		AppActivity.dict_set_string("getEngineImagePath", "ret", AppActivity.mActivity.mImagePath);
	}
	/* 获得跟互动表情存放相关的目录 */	
	public static void getInterExpResDir() {
		AppActivity.dict_set_string("getInterExpResDir", "ret", AppActivity.mActivity.mImagePath + "/interactive_expression/");
	}
	/* 判断文件或目录是否存在 */
	public static void isFileOrDirectoryExist() {
		String path = AppActivity.dict_get_string("isFileOrDirectoryExist", "path");
		File file = new File(path);
		AppActivity.dict_set_int("isFileOrDirectoryExist", "ret", file.exists() ? 1 : 0);
	}
	/* 获得所有已下载好的互动表情的目录名称 */
	public static void getDownloadedInterExpList() {
		String ret = "";
		File dir = new File(ResumableDownloadManager.getInstance().getDownloadDir());
		File[] dirs = dir.listFiles();
		if (dirs != null) {
			for (File file : dirs) {
				if (file.isDirectory()) {
					// Each name is followed by a space: directories a and b give "a b ". An empty,
					// missing or unreadable download directory gives "", because listFiles returns
					// null when the path cannot be listed.
					ret = ret + file.getName() + " ";
				}
			}
		}
		AppActivity.dict_set_string("getDownloadedInterExpList", "ret", ret);
	}
	public static void choosePicture(){
		runOnUIThread(false,new Runnable(){
			@Override
			public void run() {
				Utility.instance.choosePicture();	
			}});
	}
	/* 回调函数 图片选择完成 */
	public static void onChoosePictureComplete(final int result, final String filePath){
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				AppActivity.dict_set_int("onChoosePictureComplete", "result", result);
				AppActivity.dict_set_string("onChoosePictureComplete", "path", filePath);
				AppActivity.call_lua("NativeEvent.onChoosePictureComplete");
			}
		});
	}
	public static void sendFeedbackPicture(){
		final String url = AppActivity.dict_get_string("sendFeedbackPicture", "url");
		final String method = AppActivity.dict_get_string("sendFeedbackPicture", "method");
		final String filePath = AppActivity.dict_get_string("sendFeedbackPicture", "path");
		final String data = AppActivity.dict_get_string("sendFeedbackPicture", "data");
		
		runOnUIThread(false,new Runnable() {
			
			@Override
			public void run() {
				Utility.instance.sendFeedbackPicture(url, method, data,filePath);
			}
		});
	}
	public static void onSendFeedbackPicComplete (final int result, final String desc) {
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				AppActivity.dict_set_int("onSendFeedbackPicComplete", "result", result);
				AppActivity.dict_set_string("onSendFeedbackPicComplete", "desc", desc);
				AppActivity.call_lua("NativeEvent.onSendFeedbackPicComplete");
			}
		});
	}	
	/* 解析包含QR二维码的图片 */
	public static void parseQRCodePicture(){
		final String path = AppActivity.dict_get_string("parseQRCodePicture", "path");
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
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				AppActivity.dict_set_int("onParseQRCodePicComplete", "success", success);
				AppActivity.dict_set_string("onParseQRCodePicComplete", "result", result);
				AppActivity.call_lua("NativeEvent.onParseQRCodePicComplete");
			}
		});		
	}
	/* NATIVEAPP折叠 */
	public static void onSaveInstanceState() {
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				AppActivity.call_lua("NativeEvent.onSaveInstanceState");
			}
		});		
	}
	/* 合成分享图 */
	public static void composeSharePic() {
		final int type = AppActivity.dict_get_int("composeSharePic", "type", 0);
		// The path from Lua is appended directly to mImagePath, with no separator added. The
		// bundle is filled completely before the task is posted, and a type other than 0 or 1
		// sends it empty.
		final String headPicPath = AppActivity.mActivity.mImagePath + AppActivity.dict_get_string("composeSharePic", "headPicPath");
		final Bundle bundle = new Bundle();
		switch (type) {
		case 0:
			final String coins = AppActivity.dict_get_string("composeSharePic", "coins");
			final int multiplier = AppActivity.dict_get_int("composeSharePic", "multiplier", 0);
			bundle.putString("coins", coins);
			bundle.putInt("multiplier", multiplier);
			break;
		case 1:
			// rank defaults to 1, not 0.
			final int rank = AppActivity.dict_get_int("composeSharePic", "rank", 1);
			bundle.putInt("rank", rank);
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
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				AppActivity.dict_set_string("onComposeSharePicComplete", "filePath", filePath);
				AppActivity.call_lua("NativeEvent.onComposeSharePicComplete");
			}
		});
	}
	/* 分享到QQ好友 */
	public static void shareToQQ() {
		final String title = AppActivity.dict_get_string("shareToQQ", "title");
		final String summary = AppActivity.dict_get_string("shareToQQ", "summary");
		final String targetUrl = AppActivity.dict_get_string("shareToQQ", "targetUrl");
		// The image path is mImagePath followed directly by the value from Lua, as in the other
		// share methods.
		final String imageLocalUrl = AppActivity.mActivity.mImagePath + AppActivity.dict_get_string("shareToQQ", "imgLocalUrl");
		Log.d("Halden", "Halden: title = " + title);
		Log.d("Halden", "Halden: summary = " + summary);
		Log.d("Halden", "Halden: targetUrl = " + targetUrl);
		Log.d("Halden", "Halden: imageLocalUrl = " + imageLocalUrl);
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.shareToQQ(title, summary, targetUrl, imageLocalUrl);
			}
		});
	}
	/* 分享到QZone */
	public static void shareToQzone() {
		final String title = AppActivity.dict_get_string("shareToQzone", "title");
		final String imageLocalUrl = AppActivity.mActivity.mImagePath + AppActivity.dict_get_string("shareToQzone", "imgLocalUrl");
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.shareToQzone(title, imageLocalUrl);
			}
		});
	}
	/* 分享到微信好友 */
	public static void shareToWeixin() {
		final String appid = AppActivity.dict_get_string("shareToWeixin", "appid");
		final int type = AppActivity.dict_get_int("shareToWeixin", "type", 0);
		final String text = AppActivity.dict_get_string("shareToWeixin", "text");
		final String imgPath = AppActivity.mActivity.mImagePath + AppActivity.dict_get_string("shareToWeixin", "imgPath");
		final String webpageUrl = AppActivity.dict_get_string("shareToWeixin", "webpageUrl");
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.shareToWeixin(appid, type, text, imgPath, webpageUrl);
			}
		});
	}
	/* 分享到微信朋友圈 */
	public static void shareToWeixinTimeline() {
		final String appid = AppActivity.dict_get_string("shareToWeixinTimeline", "appid");
		final int type = AppActivity.dict_get_int("shareToWeixinTimeline", "type", 0);
		final String text = AppActivity.dict_get_string("shareToWeixinTimeline", "text");
		final String imgPath = AppActivity.mActivity.mImagePath + AppActivity.dict_get_string("shareToWeixinTimeline", "imgPath");
		final String webpageUrl = AppActivity.dict_get_string("shareToWeixinTimeline", "webpageUrl");
		Log.d("Halden", "Halden: appid = " + appid);
		Log.d("Halden", "Halden: type = " + type);
		Log.d("Halden", "Halden: text = " + text);
		Log.d("Halden", "Halden: imgPath = " + imgPath);
		Log.d("Halden", "Halden: webpageUrl = " + webpageUrl);
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.shareToWeixinTimeline(appid, type, text, imgPath, webpageUrl);
			}
		});
	}
	/* 分享到新浪微博 */
	public static void shareToWeibo() {
		final String text = AppActivity.dict_get_string("shareToWeibo", "text");
		final String imgPath = AppActivity.mActivity.mImagePath + AppActivity.dict_get_string("shareToWeibo", "imgPath");
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.shareToWeibo(text, imgPath);
			}
		});
	}
	/* 分享到人人网 */
	public static void shareToRenRen() {
		final String text = AppActivity.dict_get_string("shareToRenRen", "text");
		final String imgPath = AppActivity.mActivity.mImagePath + AppActivity.dict_get_string("shareToRenRen", "imgPath");
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.shareToRenRen(text, imgPath);
			}
		});
	}
	/* 回调函数 分享到第三方应用 */
	public static void onShareResult (final int result) {
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				AppActivity.dict_set_int("onShareResult", "result", result);
				AppActivity.call_lua("NativeEvent.onShareResult");
			}
		});
	}	
	/* 是否安装了对应的包 */
	public static void isPackageInstalled() {
		final String packageName = AppActivity.dict_get_string("isPackageInstalled", "packageName");
		final String startVersion = AppActivity.dict_get_string("isPackageInstalled", "startVersion");
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.isPackageInstalled(packageName, startVersion);
			}
		});
	}
	/* 回调函数 是否安装了对应的包 */
	public static void onIsPackageInstalled (final boolean installed) {
		AppActivity.mActivity.runOnLuaThread(new Runnable() {	
			@Override
			public void run() {
				AppActivity.dict_set_int("onIsPackageInstalled", "installed", installed ? 1 : 0);
				AppActivity.call_lua("NativeEvent.onIsPackageInstalled");
			}
		});
	}

	/* 解压文件 */
	public static void unzipFile() {
		final String srcPath = AppActivity.dict_get_string("unzipFile", "srcPath");
		final String destPath = AppActivity.dict_get_string("unzipFile", "destPath");
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				// 发起解压缩请求
				Utility.instance.unzipFile(srcPath, destPath);
			}
		});
	}
	
	/* 回调函数 解压缩文件完成 */
	public static void onUnzipFileComplete (final String srcPath, final int result) {
		AppActivity.mActivity.runOnLuaThread(new Runnable() {	
			@Override
			public void run() {
				AppActivity.dict_set_string("onUnzipFileComplete", "srcPath", srcPath);
				AppActivity.dict_set_int("onUnzipFileComplete", "result", result);
				AppActivity.call_lua("NativeEvent.onUnzipFileComplete");
			}
		});
	}
	
	public static void GetIPAddress() {
		String ipaddress = Utility.GetIPAddress();
		if (ipaddress == null)
			ipaddress = "0.0.0.0";
		AppActivity.dict_set_string("GetIPAddress", "ipaddress", ipaddress);
	}
	
	public static void GetBGDPChannel() {
		String channelid = "";
		try {
			// Any failure, such as a manifest without meta-data, makes metaData null and throws.
			// Then the channel stays "".
			ApplicationInfo info = AppActivity.mActivity.getPackageManager().getApplicationInfo(AppActivity.mActivity.getPackageName(), PackageManager.GET_META_DATA);
            channelid =info.metaData.getString("BGDP_CHANNEL");
		} catch (Exception e) {
			e.printStackTrace();
		}
		AppActivity.dict_set_string("GetBGDPChannel", "channelid", channelid);
	}
	
	public static void copyTextToClipBoard() {
		final String clipText = AppActivity.dict_get_string("copyTextToClipBoard", "clipText");
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				try{
					Log.d("Orsino", "clipText is:" + clipText);
					ClipboardManager clip = (ClipboardManager) AppActivity.mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
					clip.setText(clipText);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	
	public static void GetClientId() {
		SharedPreferences settings = AppActivity.mActivity.getSharedPreferences("GetuiPush", Context.MODE_PRIVATE);
		// Read and clear: the stored id is returned once and reset to "". A second call returns ""
		// until a new id is saved. commit() writes at once, so the reset is stored before Lua gets
		// the value.
		String clientid = settings.getString("clientid", "");
		SharedPreferences.Editor e=settings.edit();
		e.putString("clientid", "");
		e.commit();
		AppActivity.dict_set_string("GetuiPush", "clientid", clientid);
	}
	
	public static void GetRuleId() {
		SharedPreferences settings = AppActivity.mActivity.getSharedPreferences("GetuiPush", Context.MODE_PRIVATE);
		// Read and clear, as in GetClientId. A second call returns 0 until a new rule id is saved.
		int ruleid = settings.getInt("ruleid", 0);
		SharedPreferences.Editor e = settings.edit();
		e.putInt("ruleid", 0);
		e.commit();
		AppActivity.dict_set_int("GetuiPush", "ruleid", ruleid);
	}
	
	
	public static void getAppId() {
		SharedPreferences settings = AppActivity.mActivity.getSharedPreferences("parsechannel", Context.MODE_PRIVATE);
		String appid = settings.getString("appid", "");
		AppActivity.dict_set_string("parsechannel", "appid", appid);
	}
	
	
	public static void getAppKey() {
		SharedPreferences settings = AppActivity.mActivity.getSharedPreferences("parsechannel", Context.MODE_PRIVATE);
		String appkey = settings.getString("appkey", "");
		AppActivity.dict_set_string("parsechannel", "appkey", appkey);
	}
	
	public static void updateReplaceVersion() {
		String uri = AppActivity.dict_get_string("replaceVersion", "replaceUri");
		Log.d("Orsino", "updateReplaceVersion uri is:" + uri);
		Utility.updateReplaceVersion(AppActivity.mActivity, uri);
	}
	
	public static void showToast() {
		final String text = AppActivity.dict_get_string("ShowToast", "text");
		// Uses the activity's runOnUiThread, not the handler that runOnUIThread posts to.
		AppActivity.mActivity.runOnUiThread(
				new Runnable(){
					@Override
					public void run() {
						UtilTool.showToast(text);		
					}
		});
	}

	public static void webviewPayResponseCallback() {
		final int handle = AppActivity.dict_get_int("webviewPayResponseCallback", "handle", 0);
		final String result = AppActivity.dict_get_string("webviewPayResponseCallback", "result");
		final String orderid = AppActivity.dict_get_string("webviewPayResponseCallback", "orderid");
		final String msg = AppActivity.dict_get_string("webviewPayResponseCallback", "msg");
		runOnUIThread(false, new Runnable() {
			@Override
			public void run() {
				Utility.instance.webviewPayResponseCallback(handle, result, orderid, msg);
			}
		});		
	}

	public static void bindAlipayIDWithLanveriaID(final String data) {
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				AppActivity.dict_set_string("bindAlipayIDWithLanveriaID", "data", data);
				AppActivity.call_lua("NativeEvent.bindAlipayIDWithLanveriaID");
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
}
