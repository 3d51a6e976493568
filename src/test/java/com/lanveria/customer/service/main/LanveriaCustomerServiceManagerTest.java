/*
 * Tests LanveriaCustomerServiceManager against a KefuServer started for each test, recording what
 * the manager reports through a Recorder callback. setUp resets the static mManager field by
 * reflection so getInstance builds a fresh manager, and most tests then call setEnvParams with
 * PLAIN_ENV and wait until modules arrive. Assertions cover the requests the server received (auth
 * and client/settings), the config saved through InfoConfig, unread counts from the
 * getOfflineMsgNum overloads, and the extras passed when enterChat starts a chat activity. They
 * also check the error code sent for a missing env key or a stopped server.
 */
package com.lanveria.customer.service.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.lanveria.customer.service.activity.NormalChatActivity;
import com.lanveria.customer.service.activity.VipChatActivity;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import standin.KefuServer;

@RunWith(RobolectricTestRunner.class)
public class LanveriaCustomerServiceManagerTest {

	/**
	 * Environment JSON with ssl off; the tests derive variants from it by replacing the ssl value
	 * or dropping the stationId pair.
	 */
	private static final String PLAIN_ENV = "{\"ssl\":false,\"abroad\":false,\"model\":\"official\",\"gameId\":\"7\",\"siteId\":\"3\",\"stationId\":\"s1\"}";

	private KefuServer server;
	private Activity host;
	private LanveriaCustomerServiceManager manager;
	/**
	 * Callback handed to the manager in setUp; its fields stay null until the matching callback
	 * fires, which is what the await conditions poll for.
	 */
	private final Recorder told = new Recorder();

	/**
	 * Keeps only the latest value of each callback, in boxed fields so that null means the
	 * callback has not fired yet.
	 */
	static class Recorder implements LanveriaCustomerServiceCallBack {
		Integer errorCode;
		String modules;
		Integer unread;

		public void onError(int code, String message) {
			errorCode = code;
		}

		public void onGetDynamicInfo(String modules) {
			this.modules = modules;
		}

		public void onGetUnreadMsgNum(int num) {
			unread = num;
		}
	}

	@Before
	public void setUp() throws Exception {
		server = KefuServer.start();
		// Modules served by the settings request; assertConfigSaved later checks the saved flags
		// against these values.
		server.setModules(new JSONObject("{\"appeal\":1,\"advise\":0,\"report\":1,\"chat\":1,\"bot\":0}"));
		host = Robolectric.buildActivity(Activity.class).setup().get();
		// The manager is a static singleton, so mManager is cleared before getInstance so that no
		// env or callback carries over from an earlier test.
		Field single = LanveriaCustomerServiceManager.class.getDeclaredField("mManager");
		single.setAccessible(true);
		single.set(null, null);
		manager = LanveriaCustomerServiceManager.getInstance();
		manager.setLanveriaCustomerServiceCallBack(told);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Runs the main looper until the condition holds, for up to five seconds. */
	private static void await(Callable<Boolean> condition) throws Exception {
		// Each pass checks the condition, fails once five seconds have passed, and otherwise runs
		// pending main-looper work and sleeps 10 ms, so work posted to the main looper runs
		// between checks.
		for (long end = System.currentTimeMillis() + 5000; !condition.call(); Thread.sleep(10)) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void assertConfigSaved() {
		assertTrue(InfoConfig.isConfigCached(host));
		// Reads the config back and checks its three flags against the modules served in setUp.
		InfoConfig saved = InfoConfig.loadConfig(true);
		assertTrue(saved.isAppear());
		assertTrue(saved.isInform());
		assertFalse(saved.isComment());
	}

	@Test
	public void setEnvParamsWithoutSslFetchesTheSettingsAndSavesThem() throws Exception {
		manager.setEnvParams(host, PLAIN_ENV);
		await(() -> told.modules != null);

		assertEquals(1, new JSONObject(told.modules).getInt("appeal"));
		// Without ssl no auth request is made and the settings request carries gameId and
		// stationId but no token.
		assertTrue(server.received("auth").isEmpty());
		JSONObject asked = server.received("client/settings").get(0).params;
		assertEquals("7", asked.getString("gameId"));
		assertEquals("s1", asked.getString("stationId"));
		assertFalse(asked.has("token"));
		assertConfigSaved();
	}

	@Test
	public void setEnvParamsWithSslFetchesATokenFirst() throws Exception {
		manager.setEnvParams(host, PLAIN_ENV.replace("\"ssl\":false", "\"ssl\":true"));
		await(() -> told.modules != null);

		// With ssl exactly one auth call comes first, and its token both goes with the settings
		// request and ends FILE_UPLOAD_URI.
		assertEquals(1, server.received("auth").size());
		String token = server.received("client/settings").get(0).params.getString("token");
		assertTrue(Constant.FILE_UPLOAD_URI.endsWith("upload?token=" + token));
		assertConfigSaved();
	}

	@Test
	public void getDynamicInfoFetchesTheSettingsForTheGivenIds() throws Exception {
		manager.getDynamicInfo(host, "8", "4", "s9");
		await(() -> told.modules != null);

		// getDynamicInfo takes the ids as arguments instead of an env JSON, so the request carries
		// s9 rather than s1.
		assertEquals("s9", server.received("client/settings").get(0).params.getString("stationId"));
		assertConfigSaved();
	}

	@Test
	public void getOfflineMsgNumCountsTheAgentsUnreadMessages() throws Exception {
		manager.setEnvParams(host, PLAIN_ENV);
		await(() -> told.modules != null);
		// Two agent messages for station s1 and one for s2 under the same game and site; the env's
		// s1 must count 2 and the explicit s2 below must count 1.
		server.agentSays("7", "3", "s1", "hello");
		server.agentSays("7", "3", "s1", "are you there?");
		server.agentSays("7", "3", "s2", "hi");

		manager.getOfflineMsgNum();
		await(() -> told.unread != null);
		assertEquals(2, (int) told.unread);

		// The overload that takes a callback must report the same count of 2 to that callback.
		Recorder other = new Recorder();
		manager.getOfflineMsgNum(other);
		await(() -> other.unread != null);
		assertEquals(2, (int) other.unread);

		// Cleared so the wait below sees the new result rather than the earlier 2.
		told.unread = null;
		manager.getOfflineMsgNum("7", "3", "s2");
		await(() -> told.unread != null);
		assertEquals(1, (int) told.unread);
	}

	@Test
	public void enterChatStartsTheChatOfTheRoleWithTheSettings() throws Exception {
		manager.setEnvParams(host, PLAIN_ENV);
		await(() -> told.modules != null);

		// Role 3 starts VipChatActivity, with host, port 3333, timeout 1000, nickname and the
		// saved module flags packed into the lanveria_im_infos bundle.
		manager.enterChat(host, "{\"role\":\"3\",\"nickname\":\"Ann\"}");
		Intent vip = shadowOf(host).getNextStartedActivity();
		assertEquals(VipChatActivity.class.getName(), vip.getComponent().getClassName());
		Bundle infos = vip.getBundleExtra("lanveria_im_infos");
		assertEquals(Constant.CONNECT_TCP_HOST, infos.getString("host"));
		assertEquals("3333", infos.getString("port"));
		assertEquals("7", infos.getString("gameId"));
		assertEquals("Ann", infos.getString("nickName"));
		assertEquals(1000, infos.getInt("timeout"));
		assertFalse(infos.getBoolean("ssl"));
		assertTrue(infos.getBoolean("inform"));
		assertFalse(infos.getBoolean("comment"));

		// With no role given the bundle holds role 2, NormalChatActivity opens with timeout 300,
		// and no error reaches the callback.
		manager.enterChat(host, "{}", told);
		Intent normal = shadowOf(host).getNextStartedActivity();
		assertEquals(NormalChatActivity.class.getName(), normal.getComponent().getClassName());
		assertEquals("2", normal.getBundleExtra("lanveria_im_infos").getString("role"));
		assertEquals(300, normal.getBundleExtra("lanveria_im_infos").getInt("timeout"));
		assertNull(told.errorCode);
	}

	@Test
	public void onAnEmulatorTheEndpointSwitchGivesThePlainChat() throws Exception {
		// An emulator build fingerprint; after the three-argument setEnvParams call, the chat
		// started without any await still gets port 3333 and ssl false.
		ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11");
		manager.setEnvParams(host, PLAIN_ENV);
		manager.setEnvParams("official", true, false);
		manager.enterChat(host, "{}");

		Bundle infos = shadowOf(host).getNextStartedActivity().getBundleExtra("lanveria_im_infos");
		assertEquals("3333", infos.getString("port"));
		assertFalse(infos.getBoolean("ssl"));
	}

	@Test
	public void aMissingEnvKeyLeavesNoChatToEnter() throws Exception {
		// Dropping stationId leaves the env incomplete: error code 1 reaches the callback, no
		// settings request is made, and enterChat starts no activity.
		manager.setEnvParams(host, PLAIN_ENV.replace(",\"stationId\":\"s1\"", ""));
		manager.enterChat(host, "{}");

		assertEquals(1, (int) told.errorCode);
		assertNull(shadowOf(host).getNextStartedActivity());
		assertTrue(server.received("client/settings").isEmpty());
	}

	@Test
	public void aFailedRequestReachesOnError() throws Exception {
		manager.setEnvParams(host, PLAIN_ENV);
		await(() -> told.modules != null);
		// Stopping the server makes the next request fail, which reports error code 1 and leaves
		// unread null.
		server.stop();

		manager.getOfflineMsgNum();
		await(() -> told.errorCode != null);
		assertEquals(1, (int) told.errorCode);
		assertNull(told.unread);
	}
}
