/*
 * Checks that reporting connectivity level 2 to the application's hall command sender stores the
 * level on the application and shows a toast with the level at its end. The main looper is run
 * before checking, so any work the sender posted to it has taken effect. The sender is released at
 * the end, so later tests do not share it.
 */
package com.lanveria.lordland.net.socket;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanveria.lordland.common.LanveriaApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HallCmdSenderTest {

	@Test
	public void aPoorHallConnectionIsShownToThePlayer() {
		HallCmdSender sender = LanveriaApp.getApplication().getHallCmdSender();
		sender.onConnectivity(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, LanveriaApp.getApplication().hall_network_status);
		assertEquals("大厅网络状态不佳2", ShadowToast.getTextOfLatestToast());
		LanveriaApp.getApplication().setHallCmdSenderNull();
	}
}
