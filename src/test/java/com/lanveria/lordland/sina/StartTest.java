/*
 * Checks the start-up path with assertions under Robolectric. In the first test, the gate's agree
 * and permission buttons finish it and start Game. Game, once READ_PHONE_STATE is granted, fills
 * Dict with the channel values and the push client id. The second test shows that a stored
 * readAndAgree flag makes the gate skip its buttons. The static hasGetSdkInfo flag in GodSDKHelper
 * is reset by reflection, because Robolectric reuses loaded classes between tests and the info is
 * otherwise handed over only once.
 */
package com.lanveria.lordland.sina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.igexin.sdk.PushManager;
import com.lanveria.engine.made.Dict;
import com.lanveria.godsdk.GodSDKHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Test
	public void gateThenGameWithItsChannel() throws Exception {
		// A fresh process: GodSDKHelper hands Lua the SDK's info, the push client id among it, once a process.
		Field once = GodSDKHelper.class.getDeclaredField("hasGetSdkInfo");
		once.setAccessible(true);
		once.set(null, false);
		// LuaSide is created before any activity so its await can observe calls made during
		// startup.
		LuaSide lua = new LuaSide();
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", 50).putExtra("scale", 100));
		LoginAcitivity gate = Robolectric.buildActivity(LoginAcitivity.class).setup().get();
		assertEquals(View.VISIBLE, gate.findViewById(R.id.confirmBtn).getVisibility());
		gate.findViewById(R.id.confirmBtn).performClick();
		assertEquals(View.VISIBLE, gate.findViewById(R.id.permissionBtn).getVisibility());
		gate.findViewById(R.id.permissionBtn).performClick();
		assertTrue(gate.isFinishing());
		Intent toGame = shadowOf(gate).getNextStartedActivity();
		assertEquals(Game.class.getName(), toGame.getComponent().getClassName());

		Game game = Robolectric.buildActivity(Game.class, toGame).setup().get();
		// The player answers the phone-state request.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		game.onRequestPermissionsResult(1001, new String[] {Manifest.permission.READ_PHONE_STATE}, new int[] {0});
		// The channel id comes back asynchronously. Waiting for Lua to be notified, then idling
		// the looper, ensures the Dict values below are set.
		lua.await("NativeEvent.onGetChannelId");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("sina", Dict.getString("getChannelId", "channelId"));
		assertEquals("ddz3_android_sina", AppGame.productName);
		assertEquals("sina", Dict.getString("lanveria_godsdk", "channel_symbol"));
		LuaCallManager.GetClientId();
		// The client id is compared with the push manager's own value and also checked to be
		// non-empty, so an empty string on both sides cannot pass.
		assertEquals(PushManager.getInstance().getClientid(game), Dict.getString("GetuiPush", "clientid"));
		assertTrue(Dict.getString("GetuiPush", "clientid").length() > 0);
	}

	@Test
	public void acceptedAgreementIsRemembered() {
		// commit() writes synchronously, so the flag is stored before the gate reads it in
		// onCreate.
		RuntimeEnvironment.getApplication().getSharedPreferences("data", Context.MODE_PRIVATE).edit()
				.putBoolean("readAndAgree", true).commit();
		LoginAcitivity gate = Robolectric.buildActivity(LoginAcitivity.class).setup().get();
		// The gate may finish and start Game from posted work, so the main looper is drained
		// before asserting.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(gate.isFinishing());
		assertEquals(Game.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
	}
}
