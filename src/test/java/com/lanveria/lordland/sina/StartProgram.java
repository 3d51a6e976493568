/*
 * Launches the app the way a player would, starting from the manifest's launcher activity under
 * Robolectric, and prints each screen and each Lua function that Java calls. A LuaListener
 * registered first records those calls. The battery broadcast and SIM values are set before any
 * activity starts, so the activities find them while they are created. The test goes through the
 * gate's two buttons to Game, grants the phone-state permission, and closes the start screen.
 * luaScript then mimics the Lua side: it writes arguments into Dict under a section named for the
 * command, calls LuaCallManager, and reads the answer back from Dict. show and print dump the
 * visible view tree after the main looper has been idled.
 */
package com.lanveria.lordland.sina;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanveria.engine.made.Dict;
import com.lanveria.engine.made.Sys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Starts the program from the manifest's launcher as a player would, under Robolectric, and prints
 * what the screen shows and each Lua function that Java calls; then plays the Lua side's part.
 * Run: mvn -q -B test -Dtest=StartProgram -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {
	@Test
	public void start() {
		// Registered before any activity starts, so even calls made during startup are printed.
		Sys.setLuaListener(new Sys.LuaListener() {
			@Override
			public void onCallLua(String name) {
				System.out.println("  Java -> Lua: " + name);
			}
		});
		// The device's battery, which the system announces to every app.
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", 90).putExtra("scale", 100));
		// The device's SIM: its operator and subscriber id.
		ShadowTelephonyManager sim = shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE));
		sim.setSimOperator("46001");
		sim.setSubscriberId("460011234567890");
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		Intent launch = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// The launcher class is resolved from the manifest rather than named in code, so the test
		// follows whatever activity the manifest declares.
		Activity gate = Robolectric.buildActivity(launcherClass(launch), launch).setup().get();
		show("Launcher " + gate.getLocalClassName(), gate);
		gate.findViewById(R.id.confirmBtn).performClick();
		show("after 同意 (agree)", gate);
		gate.findViewById(R.id.permissionBtn).performClick();
		// The gate does not start Game itself under Robolectric. It only records the intent, which
		// is then passed to buildActivity by hand.
		Intent next = shadowOf(gate).getNextStartedActivity();
		System.out.println("The gate finishes: " + gate.isFinishing() + "; it starts " + next.getComponent().getShortClassName());

		Game game = Robolectric.buildActivity(Game.class, next).setup().get();
		System.out.println("Game asks for " + shadowOf(game).getLastRequestedPermission().requestedPermissions[0] + "; the player allows it");
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Robolectric does not answer permission requests, so the result is delivered directly. A
		// grant value of 0 is PackageManager.PERMISSION_GRANTED, and the permission is granted on
		// the application first so later checks agree.
		game.onRequestPermissionsResult(1001, new String[] {Manifest.permission.READ_PHONE_STATE}, new int[] {0});
		// Runs the work queued on the main thread by the permission result, so the channel values
		// are in Dict before they are printed.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("GodSDKHelper initialised, channel symbol (Dict lanveria_godsdk): " + Dict.getString("lanveria_godsdk", "channel_symbol")
				+ ", getChannelId answered: " + Dict.getString("getChannelId", "channelId") + " / " + Dict.getString("getChannelId", "product"));
		show("Game (start screen over the GL view)", game);
		LuaCallManager.CloseStartScreen();
		show("Game after Lua's CloseStartScreen (the GL view, where Lua draws)", game);

		System.out.println("The Lua side:");
		luaScript();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What a Lua script does: Dict arguments, a LuaCallManager command, the answer from Dict. */
	static void luaScript() {
		Dict.setString("sha1", "input", "landlord");
		LuaCallManager.sha1();
		System.out.println("  sha1(landlord) = " + Dict.getString("sha1", "output"));

		Dict.setString("DecodeJsonUnicode", "str", "{\"name\":\"\\u6597\\u5730\\u4e3b\"}");
		LuaCallManager.DecodeJsonUnicode();
		System.out.println("  DecodeJsonUnicode = " + Dict.getString("DecodeJsonUnicode", "result"));

		Dict.setString("isFileOrDirectoryExist", "path", AppGame.getInstance().mImagePath);
		LuaCallManager.isFileOrDirectoryExist();
		System.out.println("  isFileOrDirectoryExist(image folder) = " + Dict.getInt("isFileOrDirectoryExist", "ret", -1));

		Dict.setDouble("SetDeviceBrightness", "value", 0.75);
		LuaCallManager.SetDeviceBrightness();
		LuaCallManager.GetDeviceBrightness();
		System.out.println("  brightness set 0.75, read back " + Dict.getDouble("GetDeviceBrightness", "value", 0));

		LuaCallManager.getSubscriberId();
		LuaCallManager.GetBGDPChannel();
		LuaCallManager.GetClientId();
		System.out.println("  subscriber id " + Dict.getString("SimSubscriberId", "id") + ", BGDP channel "
				+ Dict.getString("GetBGDPChannel", "channelid") + ", push client id " + Dict.getString("GetuiPush", "clientid"));

		Dict.setString("postEvent", "name", "checkIsQuitRequired");
		LuaCallManager.postEvent();
		System.out.println("  checkIsQuitRequired: quit = " + Dict.getInt("lanveria_godsdk", "quit", -1));

		// The param is itself a JSON string nested inside the outer object, which is why its
		// quotes carry a second level of escaping.
		Dict.setString("callChannelMethod", "godsdk_channel_param",
				"{\"method\":\"showADS\",\"param\":\"{\\\"ad_type\\\":0,\\\"ad_id\\\":\\\"b1\\\",\\\"tag\\\":\\\"banner\\\"}\"}");
		LuaCallManager.callChannelMethod();
		// The channel method's answer is posted to the main looper. Idling first makes
		// onCallChannelMethod's values readable.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("  callChannelMethod showADS banner: onCallChannelMethod " + Dict.getString("onCallChannelMethod", "method")
				+ " " + Dict.getString("onCallChannelMethod", "param"));

		Dict.setString("IAPPayInfo", "json_data", "{\"porder\":\"P1\"}");
		Dict.setString("IAPPayInfo", "pmode", "218");
		LuaCallManager.requestGodSDKPay();
		// Robolectric records the payment screen's intent on AppGame instead of starting it, so
		// the printout reads that started intent.
		System.out.println("  requestGodSDKPay pmode 218 opens " + shadowOf(AppGame.getInstance()).getNextStartedActivity().getComponent().getShortClassName());
	}

	@SuppressWarnings("unchecked")
	private static Class<? extends Activity> launcherClass(Intent launch) {
		try {
			return (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void show(String title, Activity activity) {
		// Idling before printing lets posted layout and visibility changes settle, so the tree
		// reflects the screen after the preceding click.
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Screen: " + title);
		print(activity.getWindow().getDecorView(), "  ");
	}

	/**
	 * Prints a flat list: a view that is not VISIBLE is skipped together with its whole subtree,
	 * and children keep the parent's indent. Views are printed by kind. A WebView shows its URL,
	 * and a TextView with text shows that text. The GL view is marked as such. Any other view is
	 * printed only if it is a leaf with a resource id; ViewGroups themselves never print, but
	 * their children are visited.
	 */
	private static void print(View v, String indent) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// An id of 0 or below (View.NO_ID is -1) has no resource entry to look up, so such views
		// get an empty name.
		String name = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
		if (v instanceof WebView) {
			System.out.println(indent + "page " + name + ": " + ((WebView) v).getUrl());
		} else if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(indent + v.getClass().getSimpleName() + " " + name + ": " + ((TextView) v).getText());
		} else if (AppGame.getInstance() != null && v == AppGame.getInstance().getGLView()) {
			System.out.println(indent + "GL view");
		} else if (!name.isEmpty() && !(v instanceof ViewGroup)) {
			System.out.println(indent + v.getClass().getSimpleName() + " " + name);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				print(((ViewGroup) v).getChildAt(i), indent);
			}
		}
	}
}
