/*
 * Collects static helpers used across the app: a device id lookup, a single reused toast, image
 * loading from a URL, from resources and from the private data directory, package checks, and a
 * full-screen loading overlay. Most helpers reach the Android context through
 * LanveriaApp.getApplication(). The overlay keeps its state in static fields:
 * fullScreenLoadingView is inflated once and reused, isAdded guards against adding or removing it
 * twice, and type names the timed analytics event. For the event names to match,
 * showFullScreenLoadingBar must run before removeFullScreenLoadingBar or reportFullDialog.
 */
package com.lanveria.lordland.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanveria.lordland.common.APNUtil;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.sina.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 工具类，提供一些常用的功能
 */
public class UtilTool {

	/** 全屏加载面板所显示的窗口类型：房间、大厅 */
	public static enum For {
		/**
		 * The constant name, via toString(), becomes the suffix of the analytics event name; for
		 * example, hall gives FullLoading-hall.
		 */
		room, hall
	}

	/**
	 * Created on the first showToast call and reused afterwards, so later calls replace the text
	 * of this one toast instead of stacking new ones.
	 */
	private static Toast toast;

	public static String toastTip = null;
	/**
	 * The banner_title view inside the toast layout; it is assigned together with toast, so it is
	 * non-null whenever toast is.
	 */
	private static TextView tv;
	private static View fullScreenLoadingView;
	/**
	 * True while fullScreenLoadingView is attached to the window manager; show and remove are both
	 * synchronized on the class, so checks and updates of this flag do not interleave.
	 */
	private static boolean isAdded = false;
	/** 全屏loading进行打点时的地点标识 */
	public static String type = "";

	/**
	 * 取得手机uid,优先取设备IMEI，其次取设备wifi mac地址
	 * 
	 * @return
	 */
	public static String getMachineId() {
		String imei = null;
		TelephonyManager tm = (TelephonyManager) LanveriaApp.getApplication().getSystemService(
				Context.TELEPHONY_SERVICE);
		if (tm != null) {
			imei = tm.getDeviceId();
		}
		// Falls back to the Wi-Fi MAC address only when the telephony service is missing or
		// reports no device id.
		if (imei == null) {
			WifiManager mgr = (WifiManager) LanveriaApp.getApplication().getSystemService(
					Context.WIFI_SERVICE);
			if (mgr != null) {
				WifiInfo wifiinfo = mgr.getConnectionInfo();
				if (wifiinfo != null) {
					imei = wifiinfo.getMacAddress();
				}
			}
		}
		// Callers never get null; when neither source gives a value, the result is an empty
		// string.
		if (imei == null) {
			imei = "";
		}
		return imei;
	}

	/**
	 * 显示toast
	 * 
	 * @param text
	 *            toast提示内容
	 * @param gravity
	 *            显示位置，取-1或Gravity常量值，当取-1时显示在底部
	 */
	public static void showToast(String text, int gravity) {
		Log.i("inRoom:" + RoomData.inRoom);
		Log.i("roomRunning:" + RoomData.roomRunning);
		// A toast raised while the player is in a room that is not running is dropped, not queued.
		if (RoomData.inRoom && !RoomData.roomRunning) {
			Log.i("有toast要显示，由于此时在房间并且房间后台，所以不显示此toast");
			return;
		}

		if (toast == null) {
			LayoutInflater inflater = LayoutInflater.from(LanveriaApp.getApplication());
			View tview = inflater.inflate(R.layout.banner, null);
			tv = (TextView) tview.findViewById(R.id.banner_title);
			toast = new Toast(LanveriaApp.getApplication());
			toast.setView(tview);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		// The value -1 selects the default placement at the bottom, 50 pixels up; any other value
		// is used as the Gravity with no offset.
		if (gravity != -1) {
			toast.setGravity(gravity, 0, 0);
		} else {
			toast.setGravity(Gravity.BOTTOM, 0, 50);
		}
		tv.setText(text);
		toast.show();
	}

	/**
	 * 显示toast
	 * 
	 * @param text
	 *            toast提示内容
	 */
	public static void showToast(String text) {
		showToast(text, -1);
	}

	public static void showToast(int resId) {
		// The resource overloads resolve the text through LanveriaApp.res and then delegate to the
		// String versions.
		String s = LanveriaApp.res.getString(resId);
		showToast(s);
	}

	public static void showToast(int resId, int gravity) {
		String s = LanveriaApp.res.getString(resId);
		showToast(s, gravity);
	}

	/**
	 * 处理gif图片的url，使之获取网页gif图片（gif不能有https）或当前版本的缩略图（用户帐户）
	 * 
	 * @param url
	 * @return
	 */
	public static String convertUrl(String url) {
		if (url.startsWith("https://")) {
			url = url.replace("https://", "http://");
		}
		if (url.indexOf("m_cards.example") != -1) {
			url = url.replace("m_cards.example", "cards.example/landlord_2");
		}
		return url;
	}

	/**
	 * 杀死程序：包括从任务管理器中移除相关程序进程，然后杀死自身进程
	 */
	public static void killApp() {
		ActivityManager activityManger = (ActivityManager) LanveriaApp.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The package is restarted through the activity manager first, because nothing after
		// killProcess runs.
		activityManger.restartPackage(LanveriaApp.getApplication().getPackageName());
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public static interface UpdateUserMessageCallback {
		void OK();
	}

	/**
	 * 清除ndcommplatform头像缓存
	 */
	public static void clearNdIconCache() {
		try {
			File sdcard = Environment.getExternalStorageDirectory();
			File ndcache = new File(sdcard, "ndcommplatform/icon/portrait");

			// listFiles returns null when the directory does not exist, which is why fs is
			// checked. Files are removed before the directory because File.delete fails on a
			// non-empty directory. Any exception is ignored, so the cache may be left partly
			// deleted.
			File[] fs = ndcache.listFiles();
			if (fs != null) {
				for (File f : fs) {
					f.delete();
				}
			}
			ndcache.delete();
		} catch (Exception e) {
		}
	}

	public static void printBundle(Bundle b) {
		if (b != null) {
			Set<String> keys = b.keySet();
			System.out.println("bundle数量：" + keys.size());
			for (String key : keys) {
				// Each value is read with getString, so values that are not strings print as null.
				System.out.println(key + ":" + b.getString(key));
			}
		} else {
			System.out.println("bundle是空的");
		}
	}

	/**
	 * 获取给定url的图片内容，返回bitmap
	 * 
	 * @param url
	 *            图片url
	 * @return
	 */
	public static Bitmap getBitmapFromURL(String url) {
		Bitmap bitmap = null;
		// A null or empty URL returns null with no network access; this check comes before
		// convertUrl because convertUrl cannot take null.
		if (url == null || "".equals(url)) {
			return bitmap;
		}
		url = UtilTool.convertUrl(url);
		Log.i("获取图片：" + url);
		InputStream in = null;
		try {
			Proxy proxy = null;

			// wap类接入点需要走代理
			int apnType = APNUtil.getApnType(LanveriaApp.getApplication());
			if (apnType == 2 || apnType == 9 || apnType == 5 || apnType == 7) {

				String apnProxy = APNUtil.getApnProxy(LanveriaApp.getApplication());
				int apnPort = APNUtil.getApnPortInt(LanveriaApp.getApplication());
				proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(apnProxy, apnPort));
			}

			URLConnection conn = null;
			if (proxy != null) {
				conn = new URL(url).openConnection(proxy);
			} else {
				conn = new URL(url).openConnection();
			}
			// getContentLength returns -1 when no length is sent, so such responses are still
			// decoded; anything over 40 * 1024 = 40960 bytes is skipped and null is returned.
			if (conn.getContentLength() > 40 * 1024) {
				Log.i("图片大小超40960，被忽略:" + url);
			} else {
				in = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(in);
			}
		} catch (Exception e) {
			// Any network or decode failure leaves bitmap null.
			e.printStackTrace();
		} finally {
			// The stream is closed in finally whether decoding succeeded or threw.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		return bitmap;
	}

	/**
	 * 根据包名检查是否安装某应用程序
	 * 
	 * @param packagename
	 *            包名
	 * @return true 已安装，false 未安装
	 */
	public static boolean isAppInstalled(String packagename) {
		boolean isInstall = false;
		PackageManager packageManager = LanveriaApp.getApplication().getPackageManager();
		PackageInfo packageInfo = null;
		try {
			// For a missing package, getPackageInfo throws NameNotFoundException and packageInfo
			// stays null, which gives false.
			packageInfo = packageManager.getPackageInfo(packagename, 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		if (packageInfo != null) {
			isInstall = true;
		}
		return isInstall;
	}

	/**
	 * 是否有Google Market
	 * 
	 * @return true有，false没有
	 */
	public static boolean hasAndroidMarket() {
		return isAppInstalled("com.android.vending");
	}

	/**
	 * 获取默认头像
	 * 
	 * @param sex
	 * @return
	 */
	public static Bitmap getDefaultIcon(int sex) {
		Bitmap bitmap;
		// Only sex == 1 picks the female default; every other value, including 0 or unknown codes,
		// gets the male icon.
		if (sex == 1) {
			bitmap = BitmapFactory.decodeResource(LanveriaApp.getApplication().getResources(),
					R.drawable.icon_default_women);
		} else {
			bitmap = BitmapFactory.decodeResource(LanveriaApp.getApplication().getResources(),
					R.drawable.icon_default_man);
		}
		return bitmap;
	}

	/**
	 * 显示全屏加载面板，最大优先级
	 * 
	 * @param forwhat
	 *            显示窗口类型：大厅、房间
	 * @param isCanBack
	 *            是否能中断（按下返回键）
	 */
	public static synchronized void showFullScreenLoadingBar(For forwhat, boolean isCanBack) {
		// type is updated even when the overlay is already shown, so a repeat call only renames
		// the event that remove will end.
		type = forwhat.toString();
		if (!isAdded) {
			Log.i("showFullScreenLoadingBar");
			Flurry.startTimeEvent("FullLoading-" + type, null, true);

			// The view is inflated once and kept for later shows; its touch listener returns true,
			// so it consumes every touch and nothing beneath responds.
			if (fullScreenLoadingView == null) {
				fullScreenLoadingView = LayoutInflater.from(
						LanveriaApp.getApplication().getApplicationContext()).inflate(
						R.layout.loading_fullscreen, null);

				fullScreenLoadingView.setFocusableInTouchMode(true);
				// 截获点击等touch事件
				fullScreenLoadingView.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						Log.i("全屏loading捕获到touch事件");
						return true;
					}
				});
			}

			// 截获返回键
			if (isCanBack == true) {
				// The key listener is replaced on every show, so a back handler from an earlier
				// cancellable show is cleared when isCanBack is false. On back, the socket proxy's
				// backpress flag is set before removal, and every key returns true so none reaches
				// the activity.
				fullScreenLoadingView.setOnKeyListener(new View.OnKeyListener() {

					@Override
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							LanveriaApp.getApplication().getSocketProxy().backpress = true;
							removeFullScreenLoadingBar();
						}
						return true;
					}
				});
			} else {
				fullScreenLoadingView.setOnKeyListener(null);
			}

			ImageView iv = (ImageView) fullScreenLoadingView.findViewById(R.id.imageView2);
			final ImageView iv_dian = (ImageView) fullScreenLoadingView.findViewById(R.id.imageView3);

			// The animation starts on the first pre-draw pass, once the view is attached, and the
			// listener removes itself so it runs once per show.
			iv_dian.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

				@Override
				public boolean onPreDraw() {
					AnimationDrawable d = (AnimationDrawable) iv_dian.getDrawable();
					d.start();
					iv_dian.getViewTreeObserver().removeOnPreDrawListener(this);
					return true;
				}
			});

			if (forwhat == For.hall) {
				iv.setImageResource(R.drawable.loadinghall);
			} else if (forwhat == For.room) {
				iv.setImageResource(R.drawable.loadingroom);
			}

			// 盖住状态栏
			WindowManager mgr = (WindowManager) LanveriaApp.getApplication()
					.getApplicationContext().getApplicationContext()
					.getSystemService(Context.WINDOW_SERVICE);
			WindowManager.LayoutParams params = new WindowManager.LayoutParams();
			// 全屏loading永远横屏
			params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
			params.format = PixelFormat.RGBA_8888;
			// TYPE_SYSTEM_ALERT places the view above activity windows, and it is sized to the
			// full width and height of the default display.
			params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
			params.width = mgr.getDefaultDisplay().getWidth() ;
			params.height = mgr.getDefaultDisplay().getHeight() ;

			mgr.addView(fullScreenLoadingView, params);

			// Set only after addView returns, so a throwing addView leaves isAdded false.
			isAdded = true;
		}
	}

	/**
	 * 移除（停止）全屏加载面板
	 */
	public static synchronized void removeFullScreenLoadingBar() {
		// The animation is stopped before removeView; when nothing is added, this block is
		// skipped, but isAdded is still reset.
		if (isAdded) {
			Log.i("removeFullScreenLoadingBar");

			ImageView iv_dian = (ImageView) fullScreenLoadingView.findViewById(R.id.imageView3);
			AnimationDrawable d = (AnimationDrawable) iv_dian.getDrawable();
			d.stop();

			WindowManager mgr = (WindowManager) LanveriaApp.getApplication()
					.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
			mgr.removeView(fullScreenLoadingView);
		}
		isAdded = false;

		// The timed event is ended even when no overlay was shown, as long as type is not null.
		if (type != null) {
			Flurry.endTimeEvent("FullLoading-" + type);
		}
	}

	/**
	 * 全屏Loading埋点：显示成功或失败
	 * 
	 * @param result
	 */
	public static void reportFullDialog(String result) {
		Map<String, String> parms = new HashMap<String, String>();
		parms.put("result", result);

		Flurry.onEvent("FullLoading-" + type);
		// Clearing type stops a later removeFullScreenLoadingBar from ending the timed event for
		// this overlay.
		type = null;
	}

	public static void overridePendingTransition(final Activity act, final int inAnimation,
			final int outAnimation) {
		// Below API level 5 the call is skipped and no custom transition is applied.
		if (Build.VERSION.SDK_INT >= 5) {

			new Object() {
				void execute() {
					act.overridePendingTransition(inAnimation, outAnimation);
				}
			}.execute();
		}
	}

	/**
	 * 将图像文件保存到应用本地目录
	 * 
	 * @param bmp
	 * @param fileName
	 */
	public static void saveBitmap(Bitmap bmp, String fileName) {
		FileOutputStream out = null;
		try {
			// MODE_PRIVATE overwrites any existing file with the same name, and the bitmap is
			// written as PNG.
			out = LanveriaApp.getApplication().openFileOutput(fileName, Context.MODE_PRIVATE);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * 从应用本地目录读取图像文件
	 * 
	 * @param fileName
	 * @return bitmap
	 */
	public static Bitmap getBitmapFromDataDir(String fileName) {
		InputStream in = null;
		try {
			in = LanveriaApp.getApplication().openFileInput(fileName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		Bitmap bitmap = null;
		// A missing file gives null after the stack trace is printed; decodeStream also returns
		// null for content it cannot decode.
		if (in != null) {

			bitmap = BitmapFactory.decodeStream(in);
			try {
				in.close();
			} catch (IOException e) {
			}
		}
		return bitmap;
	}
	
	/**
	获取resid指定的字符串
	*/
	public static String getString(int resid){
		return LanveriaApp.getApplication().getString(resid);
	}
}
