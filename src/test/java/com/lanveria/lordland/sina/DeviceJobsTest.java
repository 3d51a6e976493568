/*
 * Checks device tasks that Lua asks for through LuaCallManager. Each test writes arguments into
 * Dict, calls a static entry point, and reads the answer from Dict, from a Robolectric shadow of a
 * system service, or from the activities that game started. idle() runs the main-thread work these
 * calls queue before the checks. lua.await waits for the named Lua callback where an answer comes
 * back that way.
 */
package com.lanveria.lordland.sina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.lanveria.engine.made.AppSound;
import com.lanveria.engine.made.Dict;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest extends GameTestBase {
	@Test
	public void versionAndUpdateLink() {
		LuaCallManager.Version_sync();
		assertEquals("8.6.0", Dict.getString("Version_sync", "versionName"));
		Dict.setString("updateVersion", "updateUrl", "https://game.example/ddz.apk");
		LuaCallManager.updateVersion();
		// The update link opens in exactly one started activity, and the game activity finishes.
		idle();
		Intent browser = shadowOf(game).getNextStartedActivity();
		assertEquals("https://game.example/ddz.apk", browser.getDataString());
		assertEquals(null, shadowOf(game).getNextStartedActivity());
		assertTrue(game.isFinishing());
	}

	@Test
	public void volumesFollowLuaAndFallBackToHalf() {
		// Volumes arrive as strings: "0.3" sets the music to 0.3, and "loud", which is no number,
		// leaves the effect volume at 0.5.
		Dict.setString("setBgMusic", "bgMusic__sync", "0.3");
		LuaCallManager.setBgMusic();
		assertEquals(0.3f, AppSound.getMusicVolume(), 0.001f);
		Dict.setString("setBgSound", "bgSound__sync", "loud");
		LuaCallManager.setBgSound();
		assertEquals(0.5f, AppSound.getEffectVolume(), 0.001f);
	}

	@Test
	public void batteryNetworkAndIp() {
		LuaCallManager.GetBatteryLevel();
		// The battery is expected at 0.8, the network check at 1, and the IP address as four
		// dotted numbers.
		assertEquals(0.8, Dict.getDouble("GetBatteryLevel", "GetBatteryLevel", 0), 0.001);
		LuaCallManager.CheckDeviceNetwork();
		assertEquals(1, Dict.getInt("CheckDeviceNetwork", "result", -1));
		LuaCallManager.GetIPAddress();
		assertTrue(Dict.getString("GetIPAddress", "ipaddress").matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));
	}

	@Test
	public void brightnessRoundTripsAndShakeVibrates() {
		Dict.setDouble("SetDeviceBrightness", "value", 0.5);
		LuaCallManager.SetDeviceBrightness();
		idle();
		// The window brightness becomes 140/255, about 0.549, while GetDeviceBrightness reports
		// back the 0.5 that was set.
		assertEquals(140 / 255f, game.getWindow().getAttributes().screenBrightness, 0.001f);
		LuaCallManager.GetDeviceBrightness();
		assertEquals(0.5, Dict.getDouble("GetDeviceBrightness", "value", -1), 0.001);

		LuaCallManager.DeviceShake();
		idle();
		// A shake is expected as one 300 ms vibration.
		assertEquals(300, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void installedPackageAndVersionAreChecked() {
		PackageInfo alipay = new PackageInfo();
		alipay.packageName = "com.eg.android.AlipayGphone";
		alipay.versionName = "10.2.0";
		shadowOf(game.getPackageManager()).installPackage(alipay);
		// Each case gives a package, a start version and the expected flag. With 10.2.0 installed,
		// the flag is 1 for start versions 10.1 and 10.2.0 and 0 for 10.3; an absent package gives
		// 0.
		String[][] cases = {{"com.eg.android.AlipayGphone", "10.1", "1"}, {"com.eg.android.AlipayGphone", "10.3", "0"},
				{"com.eg.android.AlipayGphone", "10.2.0", "1"},
				{"com.example.none", "", "0"}};
		for (String[] c : cases) {
			Dict.setString("isPackageInstalled", "packageName", c[0]);
			Dict.setString("isPackageInstalled", "startVersion", c[1]);
			LuaCallManager.isPackageInstalled();
			lua.await("NativeEvent.onIsPackageInstalled");
			assertEquals(c[0] + " " + c[1], Integer.parseInt(c[2]), Dict.getInt("onIsPackageInstalled", "installed", -1));
		}
	}

	@Test
	public void notificationsAndReboot() {
		Dict.setString("startNotification", "title", "match");
		Dict.setString("startNotification", "info", "The match starts");
		// With delay 0, the notification is posted at once under the tag "match" and id 1, with
		// the info as its text.
		Dict.setInt("startNotification", "delay", 0);
		LuaCallManager.startNotification();
		idle();
		NotificationManager nm = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("The match starts", shadowOf(nm).getNotification("match", 1).extras.getString("android.text"));

		LuaCallManager.RebootApp();
		idle();
		AlarmManager am = (AlarmManager) game.getSystemService(Context.ALARM_SERVICE);
		// Rebooting schedules an alarm and finishes the activity.
		assertNotNull(shadowOf(am).getNextScheduledAlarm());
		assertTrue(game.isFinishing());
	}

	@Test
	public void subscriberIdIsTheSimsImsi() {
		ShadowTelephonyManager sim = shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE));
		// getSubscriberId and InitAppInfo both store the SIM's subscriber id, and this operator
		// code is expected to give card type 2.
		sim.setSimOperator("46001");
		sim.setSubscriberId("460011234567890");
		LuaCallManager.getSubscriberId();
		assertEquals("460011234567890", Dict.getString("SimSubscriberId", "id"));
		LuaCallManager.InitAppInfo();
		assertEquals("460011234567890", Dict.getString("app_info", "device_imsi"));
		LuaCallManager.getSimCardType();
		assertEquals(2, Dict.getInt("SimCardType", "type", -1));
	}
}
