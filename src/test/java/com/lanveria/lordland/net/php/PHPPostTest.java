/*
 * Exercises request signing in PHPPost against a PhpApi instance. Before each test, the client's
 * "phpurl" preference is pointed at the instance and the PhpInfo session fields are reset; after
 * each test, the instance is stopped. One test checks that the login stores the user's mid, mtkey
 * and money from the instance, and that a later call succeeds with that key. The other overwrites
 * the key and expects code -3 with an error that mentions the signature.
 */
package com.lanveria.lordland.net.php;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.net.CmdSender_fb;
import com.lanveria.lordland.net.Config;
import com.lanveria.lordland.util.SharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeMap;

import standin.PhpApi;

@RunWith(RobolectricTestRunner.class)
public class PHPPostTest {
	private PhpApi api;

	@Before
	public void pointTheClientAtTheStandin() throws Exception {
		api = new PhpApi();
		new SharedPreference(LanveriaApp.getApplication(), "localinfo").edit()
				.putString("phpurl", api.baseUrl()).commit();
		Config.init(LanveriaApp.VERSION_SINA_TEST);
		PhpInfo.getInstance().mid = 0;
		PhpInfo.getInstance().mtkey = "";
	}

	@After
	public void stop() {
		api.stop();
	}

	@Test
	public void loginSignsItsRequestsAndLaterCallsUseTheNewKey() {
		PHPResult result = CmdSender_fb.oneKeyLogin(new PHPPost());
		// The error text is passed as the assertion message, so a failed login reports the reason
		// the instance gave.
		assertEquals(result.error, 0, result.code);
		// The mid the login stored must name a user the instance knows, and that user's key and
		// money must match what the client holds.
		PhpApi.User user = api.users.get(PhpInfo.getInstance().mid);
		assertNotNull(user);
		assertEquals(user.mtkey, PhpInfo.getInstance().mtkey);
		assertEquals(user.money, PhpInfo.getInstance().money);

		int[] chest = CmdSender_fb.getBabyTime(new PHPPost());
		assertNotNull(chest);
		assertEquals(api.chestStep, chest[0]);
	}

	@Test
	public void aRequestSignedWithAStaleKeyIsRefused() {
		assertEquals(0, CmdSender_fb.oneKeyLogin(new PHPPost()).code);
		// Only the key changes after a good login, so the refusal can come from nothing but the
		// signature.
		PhpInfo.getInstance().mtkey = "stale";
		PHPResult result = new PHPResult();
		// post fills the passed result in place; the empty TreeMap sends the call with no
		// parameters of its own.
		new PHPPost().post(result, CmdSender_fb.METHOD_GETBABYTIME, new TreeMap<String, Object>());
		assertEquals(-3, result.code);
		assertTrue(result.error, result.error.contains("signature"));
	}
}
