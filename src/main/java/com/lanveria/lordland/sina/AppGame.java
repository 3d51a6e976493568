/*
 * Hosts the game on the engine's AppActivity. onCreate records the package version, sets the Lua
 * view to landscape screen size, picks storage folders and lays a start screen over the game
 * layout. One lazily built main-thread handler carries messages from the Lua side: it hides the
 * start screen or the loading spinner, or else forwards the message to HandMachine. The same
 * handler also runs the timeouts kept in sTimeouts. Lifecycle calls reach GodSDKHelper only after
 * afterRequestPermission has set mGotPermissions.
 */
package com.lanveria.lordland.sina;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanveria.common.Log;
import com.lanveria.engine.made.AppActivity;
import com.lanveria.engine.made.Dict;
import com.lanveria.engine.made.Sys;
import com.lanveria.godsdk.GodSDKHelper;
import com.lanveria.wx.WXShare;

import java.io.File;

/**
 * The game's Activity on the Lua engine: app settings read by Lua and the SDKs, resources looked
 * up by name, the handler whose messages go to HandMachine, the permission step with the hooks
 * that Game overrides, dialogs, paths and timers.
 */
public class AppGame extends AppActivity {
	private static final String TAG = "AppGame";

	public static String productName = "";
	public static String projectName = "";
	public static String targetPlatform = "";
	public static String TencentAppId = "";
	public static String SinaAppKey = "";
	public static String SinaAppSecret = "";
	public static String SinaPayId = "";
	public static String SinaRedirectUrl = "";
	public static String RenRenAppKey = "";
	public static String RenRenAppSecret = "";
	public static String RenRenAppId = "";
	public static String versionName = "";
	public static int versionCode = 0;
	/** Size of the Lua view; -1 means the screen's size. */
	public static int OutScreenWidth = -1;
	public static int OutScreenHeight = -1;

	/**
	 * Must be set through SetRes before any look-up by name. Until then getRes fails on the null
	 * class and returns 0.
	 */
	private static Class<?> sRes;
	private static Handler sHandler;
	/**
	 * An entry lives from SetTimeout until the timeout fires or is cleared, which lets
	 * ClearTimeout find and cancel it.
	 */
	private static final SparseArray<Runnable> sTimeouts = new SparseArray<Runnable>();

	public String mRootPath;
	public String mDicPath;
	public String mImagePath;
	private View mStartScreen;
	private AlertDialog mDialog;
	/**
	 * False until the permission step ends. While it is false, the lifecycle overrides skip the
	 * SDK calls.
	 */
	private boolean mGotPermissions;

	public static AppGame getInstance() {
		return (AppGame) AppActivity.getInstance();
	}

	/** The app's R class, for the look-ups by name below. */
	public static void SetRes(Class<?> r) {
		sRes = r;
	}

	private static int getRes(String type, String name) {
		try {
			// Reads a static int field of a nested R class by reflection; for example, type
			// "string" with name "by_app_name" reads R.string.by_app_name. Any failure, including
			// an unset sRes, is logged and gives 0, which is never a valid resource id.
			return Class.forName(sRes.getName() + "$" + type).getField(name).getInt(null);
		} catch (Exception e) {
			Log.e(TAG, "no " + type + " resource named " + name);
			return 0;
		}
	}

	public static int GetString(String name) {
		return getRes("string", name);
	}

	public static int GetId(String name) {
		return getRes("id", name);
	}

	public static int GetDrawable(String name) {
		return getRes("drawable", name);
	}

	/**
	 * Messages 3 and 7 close the start screen and the loading spinner. Every other message goes
	 * to HandMachine with msg.obj, else the string under "data" of its bundle, else the bundle.
	 */
	public static synchronized Handler getAppGameHandler() {
		// Built once on first use and bound to the main looper whatever thread asks, so
		// handleMessage always runs on the main thread.
		if (sHandler == null) {
			sHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					AppGame game = getInstance();
					if (msg.what == 3) {
						if (game != null && game.mStartScreen != null) {
							game.mStartScreen.setVisibility(View.GONE);
						}
						return;
					}
					if (msg.what == 7) {
						Utility.instance.hideLoading();
						return;
					}
					Object obj = msg.obj;
					Bundle data = msg.peekData();
					// A string under "data", as the key-based sendMessage puts there, is passed
					// alone. A nested bundle under "data", as the event sender puts there, leads
					// to the whole bundle being passed, together with its "event" entry.
					if (obj == null && data != null) {
						Object inner = data.get("data");
						obj = inner instanceof String ? inner : data;
					}
					HandMachine.getHandMachine().handle(msg.what, obj);
				}
			};
		}
		return sHandler;
	}

	/** After ms milliseconds Lua gets NativeEvent.onOSTimeout with the id in Dict OSTimeout/id. */
	public static void SetTimeout(final int id, int ms) {
		// Clearing first means that setting the same id again restarts its delay rather than
		// scheduling a second run.
		ClearTimeout(id);
		Runnable r = new Runnable() {
			@Override
			public void run() {
				// The runnable removes its own entry before calling Lua, so a ClearTimeout after
				// the timeout fired finds nothing to cancel.
				sTimeouts.remove(id);
				Dict.setInt("OSTimeout", "id", id);
				Sys.callLua("NativeEvent.onOSTimeout");
			}
		};
		sTimeouts.put(id, r);
		getAppGameHandler().postDelayed(r, ms);
	}

	public static void ClearTimeout(int id) {
		Runnable r = sTimeouts.get(id);
		if (r != null) {
			getAppGameHandler().removeCallbacks(r);
			sTimeouts.remove(id);
		}
	}

	public static void terminateProcess() {
		AppGame game = getInstance();
		if (game != null) {
			game.finish();
		}
		// The process is killed whether or not an instance was found to finish.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/** The channel's app id and key go where LuaCallManager.getAppId/getAppKey read them. */
	public void setAppID(String appID) {
		// commit() writes synchronously, so a getAppId call that follows already sees the new
		// value.
		getSharedPreferences("parsechannel", MODE_PRIVATE).edit().putString("appid", appID).commit();
	}

	public void setAppKEY(String appKEY) {
		getSharedPreferences("parsechannel", MODE_PRIVATE).edit().putString("appkey", appKEY).commit();
	}

	public String getImagePath() {
		return mImagePath;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
			versionName = pi.versionName;
			versionCode = pi.versionCode;
		} catch (Exception e) {
			Log.e(TAG, "no package info", e);
		}
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// The size is filled only when it was left unset. The larger side becomes the width, so a
		// 1080x1920 portrait screen gives 1920x1080.
		if (OutScreenWidth <= 0 || OutScreenHeight <= 0) {
			OutScreenWidth = Math.max(dm.widthPixels, dm.heightPixels);
			OutScreenHeight = Math.min(dm.widthPixels, dm.heightPixels);
		}
		Utility.mViewWidth = OutScreenWidth;
		Utility.mViewHeight = OutScreenHeight;

		File base = getExternalFilesDir(null);
		// getExternalFilesDir returns null when shared storage is unavailable, and the internal
		// files folder is used instead.
		if (base == null) {
			base = getFilesDir();
		}
		// All three paths end in '/', so callers append file names directly.
		mRootPath = base.getAbsolutePath() + "/";
		mDicPath = mRootPath + "dic/";
		mImagePath = mRootPath + "images/";
		new File(mImagePath).mkdirs();

		// The game layout is added first and the start screen after it, so the start screen covers
		// the game until message 3 hides it.
		addContentView(getLayoutInflater().inflate(GetLayout("app_game"), null),
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		TextView start = new TextView(this);
		start.setText(GetString("by_app_name"));
		start.setGravity(Gravity.CENTER);
		start.setTextColor(Color.WHITE);
		start.setTextSize(32);
		start.setBackgroundColor(Color.rgb(120, 20, 20));
		mStartScreen = start;
		addContentView(start, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private static int GetLayout(String name) {
		return getRes("layout", name);
	}

	/** The permission step is over: the helpers start, then the game's own init. */
	protected void afterRequestPermission() {
		// Set first, so from here on the lifecycle overrides forward to GodSDKHelper.
		mGotPermissions = true;
		Utility.instance.init(this);
		Utility.instance.createDicFile();
		onInit();
	}

	/** Game's init hook; the engine is ready for Lua from here on. */
	protected void onInit() {
		WXShare.instance().init();
		Log.i(TAG, "engine ready: " + productName + " / " + targetPlatform);
	}

	protected void pauseAfterGotPermissions() {
		// Utility, then the SDK, then Lua are told that the app is pausing; resume below uses the
		// same order.
		Utility.instance.onPause();
		GodSDKHelper.getInstance().onPause();
		LuaCallManager.resignActive();
	}

	protected void resumeAfterGotPermissions() {
		Utility.instance.onResume();
		GodSDKHelper.getInstance().onResume();
		LuaCallManager.becomeActive();
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (mGotPermissions) {
			GodSDKHelper.getInstance().onStart();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (mGotPermissions) {
			GodSDKHelper.getInstance().onRestart();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mGotPermissions) {
			GodSDKHelper.getInstance().onStop();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if (mGotPermissions) {
			GodSDKHelper.getInstance().onNewIntent(intent);
		}
	}

	@Override
	protected void onDestroy() {
		// The SDK is told before super.onDestroy tears the activity down.
		if (mGotPermissions) {
			GodSDKHelper.getInstance().onDestroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mGotPermissions) {
			Utility.instance.onActivityResult(requestCode, resultCode, data);
			GodSDKHelper.getInstance().onActivityResult(requestCode, resultCode, data);
		}
		// data can be null when the result carries no intent. The copy keeps the extras added
		// below off the caller's intent.
		Intent result = data != null ? new Intent(data) : new Intent();
		result.putExtra("onRequestCode", requestCode);
		result.putExtra("onResultCode", resultCode);
		// Reported to HandMachine for every result, even before the permission step has ended.
		HandMachine.getHandMachine().handle(HandMachine.HANDLER_APP_ACTIVITYRESULT, result);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed here and sent to HandMachine as a message, so the default handling
			// never finishes the activity.
			getAppGameHandler().sendEmptyMessage(HandMachine.BACK_KEY);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * An alert with up to two buttons; each runs its Runnable after closing. closeFunc runs when
	 * the alert is cancelled without a button.
	 */
	public void showDialog(String title, String message, String okLabel, final Runnable okFunc,
			final Runnable closeFunc, String cancelLabel, final Runnable cancelFunc) {
		// Only one alert is kept: any earlier one is closed first.
		dismissDialog();
		AlertDialog.Builder b = new AlertDialog.Builder(this).setTitle(title).setMessage(message);
		// A null or empty label leaves that button out. With neither label, the alert can only be
		// cancelled.
		if (okLabel != null && okLabel.length() > 0) {
			b.setPositiveButton(okLabel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					if (okFunc != null) okFunc.run();
				}
			});
		}
		if (cancelLabel != null && cancelLabel.length() > 0) {
			b.setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					if (cancelFunc != null) cancelFunc.run();
				}
			});
		}
		b.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface d) {
				if (closeFunc != null) closeFunc.run();
			}
		});
		// Kept so that dismissDialog can close it later.
		mDialog = b.show();
	}

	public void dismissDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			// Clearing the field makes a second call do nothing.
			mDialog = null;
		}
	}
}
