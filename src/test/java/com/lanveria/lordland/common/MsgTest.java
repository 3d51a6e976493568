/*
 * Checks that Msg.post hands its what and obj to onMsg on the main looper, either at once or after
 * a delay in milliseconds. record builds a Msg that appends what, obj and whether it ran on the
 * main looper to a shared list, so both the order and the thread of delivery can be checked.
 */
package com.lanveria.lordland.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MsgTest {

	private static Msg record(final List<Object> got, int what, Object obj) {
		return new Msg(what, obj) {
			@Override
			public void onMsg(int what, Object obj) {
				got.add(what);
				got.add(obj);
				got.add(Looper.myLooper() == Looper.getMainLooper());
			}
		};
	}

	@Test
	public void postedMsgsReachOnMsgOnTheMainThreadAfterTheirDelay() {
		final List<Object> got = new ArrayList<Object>();
		Msg later = record(got, 4008, null);
		later.post(5000);
		Msg now = record(got, 1002, "hall");
		now.post();
		// idle runs only the messages that are already due, so the 5000 ms message stays queued
		// and only the immediate one lands.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.<Object>asList(1002, "hall", true), got);
		assertTrue("handled messages are cleared", now.obj == null);

		// Moving the clock on by the full delay makes the later message due, and it is appended
		// after the first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals(Arrays.<Object>asList(1002, "hall", true, 4008, null, true), got);
	}
}
