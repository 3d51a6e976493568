/*
 * Runs each QQ, Sina Weibo and RenRen command against a local open-API server, with each SDK's API
 * base pointed at it before each test and the server stopped after. The constructor nulls the
 * static HandMachine, the handler singletons and each SDK's signedInUser, so every test starts
 * with nobody signed in. A test signs a user in by setting signedInUser and adding the matching
 * account on the server, which records each post as a string the tests match. Logins answer
 * through the generic call event and its result code, feeds through onSendFeed and shares through
 * onShareResult.
 */
package com.lanveria.lordland.sina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.webkit.CookieManager;

import com.lanveria.engine.made.Dict;
import com.lanveria.entry.qqconnect.QQConnect;
import com.lanveria.entry.renren.RenRenLogin;
import com.lanveria.entry.sina.SinaWyx;
import com.renren.mobile.rmsdk.core.RMConnectCenter;
import com.renren.mobile.rmsdk.core.base.UserInfo;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.api.WeiboAPI;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.OpenApiServer;

/** QQ, Sina Weibo and RenRen logins, logouts and shares, from the Lua command to its Lua answer. */
@RunWith(RobolectricTestRunner.class)
public class SocialCommandsTest extends GameTestBase {
	private OpenApiServer api;

	/** A fresh process before Game starts: one HandMachine, and handlers that hold no session yet. */
	public SocialCommandsTest() throws Exception {
		// Pairs with classes by index; QQConnect appears twice, as both its instance and its
		// Tencent handle are cleared.
		String[][] statics = {{"HandMachine", "handMachine"}, {"QQConnect", "mInstance"}, {"QQConnect", "mTencent"},
				{"SinaWyx", "mInstance"}, {"RenRenLogin", "mInstance"}};
		Class<?>[] classes = {HandMachine.class, QQConnect.class, QQConnect.class, SinaWyx.class, RenRenLogin.class};
		for (int i = 0; i < classes.length; i++) {
			Field f = classes[i].getDeclaredField(statics[i][1]);
			f.setAccessible(true);
			f.set(null, null);
		}
		// null means nobody signed in, so a login without a user set is cancelled with -1.
		Tencent.signedInUser = null;
		Weibo.signedInUser = null;
		RMConnectCenter.signedInUser = null;
	}

	@Before
	public void startApiServer() throws Exception {
		// The app and the server get the same RenRen secret.
		AppGame.RenRenAppSecret = "rr-secret";
		api = new OpenApiServer("rr-secret");
		Tencent.apiBase = api.url() + "/qq/";
		WeiboAPI.API_SERVER = api.url() + "/weibo";
		RMConnectCenter.API_SERVER = api.url() + "/renren";
		RenRenLogin.profileUrl = api.url() + "/renren/profile/getInfo";
	}

	@After
	public void stopApiServer() {
		api.stop();
	}

	/**
	 * Waits for the generic call event, checks that event answered, and returns its result code,
	 * or -9 if none was set.
	 */
	private int answer(String event) {
		lua.await(HandMachine.kLuacallEvent);
		assertEquals(event, Dict.getString(HandMachine.kcallEvent, HandMachine.kcallEvent));
		return Dict.getInt(event, HandMachine.kCallResult, -9);
	}

	private JSONObject profile(String event) throws Exception {
		assertEquals(0, answer(event));
		// Once result 0 is asserted, the profile is the JSON stored under event + kResultPostfix.
		return new JSONObject(Dict.getString(event, event + HandMachine.kResultPostfix));
	}

	private static int luaResult(String function, String group, String key) {
		return Dict.getInt(group, key, -9);
	}

	/** The screen part Lua asks to share as the feed's picture. */
	private static void feedArgs(String command, String message) {
		Dict.setString(command, "message", message);
		Dict.setString(command, "link", " http://game.example/r/1");
		Dict.setInt(command, "w", 40);
		Dict.setInt(command, "h", 30);
	}

	private int sendFeedResult() {
		lua.await("NativeEvent.onSendFeed");
		return Dict.getInt("SendFeed", "result", -9);
	}

	private int shareResult() {
		lua.await("NativeEvent.onShareResult");
		return Dict.getInt("onShareResult", "result", -9);
	}

	@Test
	public void qqLoginGivesLuaTheProfileTheFeedPostsThePictureAndLogoutForgetsTheSession() throws Exception {
		api.addAccount("qq-token", "OPENID7", "小明", "男");
		// expires_in is in seconds: 7776000 is 90 days.
		Tencent.signedInUser = new JSONObject().put("openid", "OPENID7").put("access_token", "qq-token").put("expires_in", 7776000);
		LuaCallManager.QQConnectLogin();
		JSONObject me = profile("QQConnectLogin");
		assertEquals("小明", me.getString("name"));
		assertEquals("男", me.getString("gender"));
		assertEquals("OPENID7", me.getString("sitemid"));
		assertEquals("qq-token", me.getString("access_token"));
		// The big head picture url ends in the openid and size 100.
		assertTrue(me.getString("big").endsWith("/OPENID7/100"));
		// The token is kept in the tencentLogin preferences, which logout clears.
		assertEquals("qq-token", game.getSharedPreferences("tencentLogin", 0).getString("access_token", ""));

		// A second login reuses the kept session: the openid comes back from oauth2.0/m_me.
		LuaCallManager.QQConnectLogin();
		assertEquals("OPENID7", profile("QQConnectLogin").getString("sitemid"));

		feedArgs("SendFeedQQ", "三连胜");
		LuaCallManager.SendFeedQQ();
		assertEquals(0, sendFeedResult());
		// The QQ post's last field is a non-zero size, as the shared screen part is captured as a
		// picture.
		assertTrue(api.posts.get(0), api.posts.get(0).matches("qq\\|三连胜\\|[1-9][0-9]*"));

		// Qzone: the GodSDK share plugin hands the picture on to QQConnect's upload.
		Files.write(new File(game.mImagePath, "win.png").toPath(), new byte[] {1, 2, 3});
		Dict.setString("shareToQzone", "title", "春天");
		Dict.setString("shareToQzone", "imgLocalUrl", "win.png");
		LuaCallManager.shareToQzone();
		assertEquals(1, shareResult());
		// win.png holds 3 bytes, so the post records size 3.
		assertEquals("qq|春天|3", api.posts.get(1));

		LuaCallManager.QQLogout();
		idle();
		assertFalse(game.getSharedPreferences("tencentLogin", 0).contains("access_token"));
	}

	@Test
	public void sinaLoginGivesLuaTheProfileFeedAndShareArePostedAndLogoutClearsCookies() throws Exception {
		api.addAccount("wb-token", "1402400261", "weibo_user", "f");
		Bundle user = new Bundle();
		user.putString("uid", "1402400261");
		user.putString("access_token", "wb-token");
		user.putString("expires_in", "157679999");
		Weibo.signedInUser = user;
		LuaCallManager.SinaLogin();
		JSONObject me = profile("SinaLogin");
		assertEquals("weibo_user", me.getString("name"));
		// The uid arrives as a string in the Bundle but comes back to Lua as a number.
		assertEquals(1402400261L, me.getLong("sitemid"));
		assertEquals("f", me.getString("gender"));
		assertEquals("wb-token", me.getString("access_token"));

		feedArgs("SendFeedSina", "Won");
		LuaCallManager.SendFeedSina();
		assertEquals(0, sendFeedResult());
		assertTrue(api.posts.get(0), api.posts.get(0).startsWith("weibo|Won http://game.example/r/1|"));

		Files.write(new File(game.mImagePath, "win.png").toPath(), new byte[] {1, 2, 3});
		Dict.setString("shareToWeibo", "text", "Landlord again");
		Dict.setString("shareToWeibo", "imgPath", "win.png");
		LuaCallManager.shareToWeibo();
		assertEquals(1, shareResult());
		assertEquals("weibo|Landlord again|3", api.posts.get(1));

		// A cookie is set first so hasCookies afterwards proves the logout cleared them.
		CookieManager.getInstance().setCookie("https://weibo.com", "SUB=wb-token");
		Dict.setInt("SinaLogout", "uninstall", 1);
		LuaCallManager.SinaLogout();
		assertFalse(CookieManager.getInstance().hasCookies());
	}

	@Test
	public void renrenLoginGivesLuaTheProfileSharesUploadAndAfterLogoutAreRefused() throws Exception {
		api.addAccount("rr-token", "222333", "人人用户", "0");
		RMConnectCenter.signedInUser = new UserInfo(222333L, "人人用户", "http://head.example/222333.jpg", "rr-token", "rr-session");
		LuaCallManager.RenRenLogin();
		JSONObject me = profile("RenRenLogin");
		assertEquals("222333", me.getString("sitemid"));
		assertEquals("人人用户", me.getString("name"));
		assertEquals("rr-session", me.getString("session_key"));
		// The profile's gender 0 (female) is the game's 1.
		assertEquals(1, me.getInt("gender"));

		feedArgs("SendFeedRenRen", "Spring");
		LuaCallManager.SendFeedRenRen();
		// A RenRen feed raises both onSendFeed with 0 and onShareResult with 1.
		assertEquals(0, sendFeedResult());
		assertEquals(1, shareResult());
		assertTrue(api.posts.get(0), api.posts.get(0).startsWith("renren|Spring http://game.example/r/1|"));

		Files.write(new File(game.mImagePath, "hand.png").toPath(), new byte[] {7, 7});
		Dict.setString("shareToRenRen", "text", "Bomb!");
		Dict.setString("shareToRenRen", "imgPath", "hand.png");
		LuaCallManager.shareToRenRen();
		assertEquals(0, sendFeedResult());
		assertEquals(1, shareResult());
		assertEquals("renren|Bomb!|2", api.posts.get(1));

		LuaCallManager.RenRenLogout();
		// After logout the share is refused with result 1 and nothing more is posted, so the count
		// stays 2.
		LuaCallManager.shareToRenRen();
		assertEquals(1, sendFeedResult());
		assertEquals(2, api.posts.size());
	}

	@Test
	public void withNobodySignedInLoginsAreCancelledAndSharesRefused() {
		LuaCallManager.QQConnectLogin();
		// With no signedInUser, each of the three logins answers -1.
		assertEquals(-1, answer("QQConnectLogin"));
		LuaCallManager.SinaLogin();
		assertEquals(-1, answer("SinaLogin"));
		LuaCallManager.RenRenLogin();
		assertEquals(-1, answer("RenRenLogin"));

		Dict.setString("shareToWeibo", "text", "Landlord again");
		Dict.setString("shareToWeibo", "imgPath", "none.png");
		LuaCallManager.shareToWeibo();
		assertEquals(-1, shareResult());
		assertTrue(api.posts.isEmpty());
	}

	@Test
	public void failedProfileRequestFailsTheLoginAndKeepsNoSession() throws Exception {
		Tencent.signedInUser = new JSONObject().put("openid", "OPENID7").put("access_token", "qq-token").put("expires_in", 7776000);
		// With the server stopped the profile request fails, the login answers 1 and no token is
		// saved.
		api.stop();
		LuaCallManager.QQConnectLogin();
		assertEquals(1, answer("QQConnectLogin"));
		assertFalse(game.getSharedPreferences("tencentLogin", 0).contains("access_token"));
	}
}
