/*
 * Checks that Lua reaches GodSDK and the share SDKs through Dict and LuaCallManager alone: ads
 * requested as channel methods, a login for a tag, and shares to QQ and WeChat. A channel call is
 * one JSON object with method and param, stored under the channel key. Answers come back as calls
 * to Lua. The listener set before each test records each reported ad state in adStates and passes
 * every call on to the shared LuaSide.
 */
package com.lanveria.lordland.sina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.lanveria.engine.made.Dict;
import com.lanveria.engine.made.Sys;
import com.lanveria.lordland.sina.wxapi.WXEntryActivity;
import com.tencent.tauth.Tencent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Lua asks GodSDK through Dict and the LuaCallManager commands alone, and reads the answers. */
@RunWith(RobolectricTestRunner.class)
public class GodSDKCommandsTest extends GameTestBase {
	private final List<Integer> adStates = new ArrayList<Integer>();

	@Before
	public void recordAdResults() {
		// setLuaListener replaces the LuaSide registered in the base setup, which JUnit runs
		// first. Each call is therefore forwarded to lua.onCallLua, or await would never see it.
		Sys.setLuaListener(name -> {
			if (name.equals("NativeEvent.onCallChannelMethod")) {
				assertEquals(HandMachine.kAdResult, Dict.getString("onCallChannelMethod", "method"));
				try {
					adStates.add(new JSONObject(Dict.getString("onCallChannelMethod", "param")).getInt("state"));
				} catch (Exception e) {
					throw new AssertionError(e);
				}
			}
			lua.onCallLua(name);
		});
	}

	/**
	 * Idles the main looper after the command, so any work it posts has run before the caller
	 * asserts.
	 */
	private static void channelMethod(String method, String param) throws Exception {
		Dict.setString(HandMachine.kCallChannelMethod, HandMachine.kGodSdkChannelParam,
				new JSONObject().put("method", method).put("param", param).toString());
		LuaCallManager.callChannelMethod();
		idle();
	}

	private static void tap(View root, String description) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		// Takes the first view whose content description matches. If none is found, the test ends
		// with an IndexOutOfBoundsException.
		found.get(0).performClick();
		idle();
	}

	@Test
	public void rewardVideoAskedByLuaEndsWithItsReward() throws Exception {
		channelMethod("showADS", "{\"ad_type\":3,\"ad_id\":\"r_lua\",\"tag\":\"lua_reward\"}");
		// Moves the main looper clock 16 seconds ahead, running every delayed message due by then,
		// before the close tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
		tap(game.findViewById(android.R.id.content), "close");
		assertEquals(Arrays.asList(50000, 50502, 50504, 50507, 50506), adStates);
	}

	@Test
	public void bannerAskedByLuaIsShownThenHidden() throws Exception {
		channelMethod("showADS", "{\"ad_type\":0,\"ad_id\":\"b_lua\",\"tag\":\"lua_banner\",\"h\":100}");
		assertEquals(Arrays.asList(50000, 50100), adStates);
		View banner = null;
		// The banner's slot number is not fixed, so slots dfqp_banner_ad_area1, 2 and onward are
		// tried until one has a child.
		for (int i = 1; banner == null; i++) {
			ViewGroup slot = game.findViewById(game.getResources().getIdentifier("dfqp_banner_ad_area" + i, "id", game.getPackageName()));
			banner = slot.getChildCount() > 0 ? slot : null;
		}
		assertEquals(View.VISIBLE, banner.getVisibility());
		channelMethod("setAdsVisible", "{\"tag\":\"lua_banner\",\"visible\":false}");
		assertEquals(View.INVISIBLE, banner.getVisibility());
		channelMethod("removeAds", "{\"tag\":\"lua_banner\"}");
	}

	@Test
	public void loginForATagThisChannelLacksIsAFailure() {
		// This channel has no qq login, so the general event names qq and carries result 1.
		Dict.setString("requestLogin", "loginTag", "qq");
		LuaCallManager.requestLogin();
		lua.await(HandMachine.kLuacallEvent);
		assertEquals("qq", Dict.getString(HandMachine.kcallEvent, HandMachine.kcallEvent));
		assertEquals(1, Dict.getInt("qq", HandMachine.kCallResult, -9));
	}

	@Test
	public void qqAndWeChatSharesReachTheirSdks() {
		Tencent.signedInUser = new JSONObject();
		Dict.setString("shareToQQ", "title", "斗地主");
		Dict.setString("shareToQQ", "targetUrl", "https://game.example/invite");
		LuaCallManager.shareToQQ();
		lua.await("NativeEvent.onShareResult");
		assertEquals(0, Dict.getInt("onShareResult", "result", -9));
		Tencent.signedInUser = null;

		ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		// Registering a launcher activity for the WeChat package lets isWxAvailable find it before
		// the share.
		shadowOf(game.getPackageManager()).addActivityIfNotPresent(weChat);
		shadowOf(game.getPackageManager()).addIntentFilterForActivity(weChat, launcher);
		Dict.setString("isWxAvailable", "appid", "wx0001");
		LuaCallManager.isWxAvailable();
		lua.await("NativeEvent.isWxAvailable");
		Dict.setString("shareToWeixin", "text", "Join my table");
		Dict.setString("shareToWeixin", "webpageUrl", "https://game.example/invite");
		LuaCallManager.shareToWeixin();
		idle();
		Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("https://game.example/invite", toWeChat.getStringExtra("_wxwebpageobject_webpageUrl"));
		// The reply extras are delivered to WXEntryActivity, which must finish at once and report
		// result 1 to Lua.
		Intent answer = new Intent().putExtra("_wxapi_command_type", 2).putExtra("_wxapi_baseresp_errcode", 0);
		assertTrue(Robolectric.buildActivity(WXEntryActivity.class, answer).create().get().isFinishing());
		lua.await("NativeEvent.onShareResult");
		assertEquals(1, Dict.getInt("onShareResult", "result", -9));
	}
}
