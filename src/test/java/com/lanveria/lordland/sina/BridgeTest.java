/*
 * Checks the Java side of the bridge with Lua through the shared Dict store. Arguments are written
 * into Dict under a table and key, a LuaCallManager or HandMachine entry point is called, and
 * results are read back from Dict. lua.await names the Lua call each step waits for before
 * reading. lua and game come from GameTestBase.
 */
package com.lanveria.lordland.sina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.lanveria.common.EventCenter;
import com.lanveria.engine.made.Dict;
import com.lanveria.lordland.sina.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest extends GameTestBase {
	@Test
	public void timerCommandCallsLuaBackUnlessCleared() {
		// Sets timer 7 for 500 ms, then sets id 8 and clears it. After 600 ms, id 7 is in Dict,
		// and once the awaited call is taken no second onOSTimeout remains, so only the first
		// timer called back.
		Dict.setInt("OSTimeout", "id", 7);
		Dict.setInt("OSTimeout", "ms", 500);
		LuaCallManager.SetOSTimeout();
		Dict.setInt("OSTimeout", "id", 8);
		LuaCallManager.SetOSTimeout();
		LuaCallManager.ClearOSTimeout();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		lua.await("NativeEvent.onOSTimeout");
		assertEquals(7, Dict.getInt("OSTimeout", "id", 0));
		assertFalse(lua.calls.contains("NativeEvent.onOSTimeout"));
	}

	@Test
	public void resultProtocolCodes() {
		HandMachine hm = HandMachine.getHandMachine();
		// The result code is 0 with a payload, 1 with a null payload or on failure, and -1 on
		// cancel. The default of 9 shows when no code was written.
		hm.luaCallEvent("QQConnectLogin", "{\"name\":\"p\"}");
		lua.await(HandMachine.kLuacallEvent);
		assertEquals("QQConnectLogin", Dict.getString(HandMachine.kcallEvent, HandMachine.kcallEvent));
		assertEquals(0, Dict.getInt("QQConnectLogin", HandMachine.kCallResult, 9));
		// The payload is stored under the event name plus "_result"; a failure stores its message
		// there too.
		assertEquals("{\"name\":\"p\"}", Dict.getString("QQConnectLogin", "QQConnectLogin_result"));
		hm.luaCallEvent("QQConnectLogin", null);
		lua.await(HandMachine.kLuacallEvent);
		assertEquals(1, Dict.getInt("QQConnectLogin", HandMachine.kCallResult, 9));
		hm.luaCallEventFail("QQConnectLogin", "denied");
		lua.await(HandMachine.kLuacallEvent);
		assertEquals(1, Dict.getInt("QQConnectLogin", HandMachine.kCallResult, 9));
		assertEquals("denied", Dict.getString("QQConnectLogin", "QQConnectLogin_result"));
		hm.luaCallEventCancel("QQConnectLogin");
		lua.await(HandMachine.kLuacallEvent);
		assertEquals(-1, Dict.getInt("QQConnectLogin", HandMachine.kCallResult, 9));
	}

	@Test
	public void luaEventsReachRegisteredJavaParts() {
		// The processor writes the upper-cased data back into Dict, so the round trip through
		// postEvent shows in one read.
		EventCenter.getInstance().registEvent("bridgeTestEcho", new EventCenter.EventProcessor() {
			@Override
			public void onEvent(String eventName, String data) {
				Dict.setString("bridgeTestEcho", "answer", data.toUpperCase());
			}
		});
		Dict.setString("postEvent", "name", "bridgeTestEcho");
		Dict.setString("postEvent", "data", "quit?");
		LuaCallManager.postEvent();
		// postEvent writes 1 when a processor is registered for the name and 0 when none is.
		assertEquals(1, Dict.getInt("postEvent", "result", -1));
		assertEquals("QUIT?", Dict.getString("bridgeTestEcho", "answer"));
		Dict.setString("postEvent", "name", "nobodyListens");
		LuaCallManager.postEvent();
		assertEquals(0, Dict.getInt("postEvent", "result", -1));
	}

	@Test
	public void backKeyGoesToLua() {
		// A back key press on the game activity is handed to Lua as the KBackKey name.
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		lua.await("NativeEvent.onKeyDown");
		assertEquals(HandMachine.KBackKey, Dict.getString("KeyDown", "key"));
	}

	@Test
	public void wechatShareAnswersReachLua() {
		// Availability reads "0" here, and a share then reports -1 at once.
		Dict.setString("isWxAvailable", "appid", "wx0001");
		LuaCallManager.isWxAvailable();
		lua.await("NativeEvent.isWxAvailable");
		assertEquals("0", Dict.getString("isWxAvailable", "Available"));
		Dict.setString("SendFeedWx", "url", "https://game.example/invite");
		Dict.setString("SendFeedWx", "message", "Join my table");
		LuaCallManager.SendFeedWx();
		lua.await("NativeEvent.onShareResult");
		assertEquals(-1, Dict.getInt("onShareResult", "result", 0));

		// The reply intent carries command type 2 and error code 0; the entry activity reports 1
		// to Lua and finishes.
		Intent answer = new Intent().putExtra("_wxapi_command_type", 2).putExtra("_wxapi_baseresp_errcode", 0);
		WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).create().get();
		lua.await("NativeEvent.onShareResult");
		assertEquals(1, Dict.getInt("onShareResult", "result", 0));
		assertTrue(entry.isFinishing());
	}
}
