/*
 * Checks the login commands. Guest and phone logins answer with this device's IMEI, and a second
 * Game in the process does not double an answer. An SMS code reaches Lua only for the first
 * broadcast after a request. Answers arrive as a general event whose name is in Dict, with a
 * result code and a JSON result under the event's table. sms() builds a raw SMS_RECEIVED broadcast
 * for the receiver to parse.
 */
package com.lanveria.lordland.sina;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.lanveria.engine.made.Dict;
import com.lanveria.receiver.SmsCodeReceiver;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginEventsTest extends GameTestBase {
	/**
	 * Awaits the general event and checks that it names event with result 0. It then parses the
	 * JSON stored under the event name plus the result postfix.
	 */
	private JSONObject loginAnswer(String event) throws Exception {
		lua.await(HandMachine.kLuacallEvent);
		assertEquals(event, Dict.getString(HandMachine.kcallEvent, HandMachine.kcallEvent));
		assertEquals(0, Dict.getInt(event, HandMachine.kCallResult, -1));
		return new JSONObject(Dict.getString(event, event + HandMachine.kResultPostfix));
	}

	@Test
	public void guestAndPhoneLoginsAnswerWithThisDevice() throws Exception {
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000042");

		LuaCallManager.GuestZhLogin();
		JSONObject guest = loginAnswer(HandMachine.kGuestZhLogin);
		assertEquals("860000000000042", guest.getString("imei"));

		LuaCallManager.PhoneNumLogin();
		JSONObject phone = loginAnswer(HandMachine.kPhoneNumLogin);
		assertEquals("860000000000042", phone.getString("imei"));
		assertEquals(Build.MODEL, phone.getString("name"));
	}

	@Test
	public void aSecondGameAnswersAGuestLoginOnce() {
		// A rotation: Game declares no configChanges, so a new Game starts in the same process.
		Robolectric.buildActivity(Game.class).setup();
		idle();
		lua.calls.clear();
		LuaCallManager.GuestZhLogin();
		idle();
		// Only one general event may reach Lua, although two Game instances exist.
		assertEquals(1, Collections.frequency(lua.calls, HandMachine.kLuacallEvent));
	}

	@Test
	public void smsCodeGoesToLuaOnce() {
		LuaCallManager.requestSmsCode();
		idle();
		game.sendBroadcast(sms("10086", "Your code: 4821, valid 5 min"));
		lua.await("NativeEvent.onSmsCodeReceive");
		assertEquals("4821", Dict.getString("onSmsCodeReceive", "code"));

		game.sendBroadcast(sms("10086", "Your code: 1357"));
		idle();
		// await took the first code's call off the list, so any onSmsCodeReceive here comes from
		// the second broadcast.
		assertEquals(false, lua.calls.contains("NativeEvent.onSmsCodeReceive"));
	}

	/** An SMS_RECEIVED broadcast holding one GSM deliver PDU (7-bit text). */
	private static Intent sms(String from, String text) {
		StringBuilder pdu = new StringBuilder("00" + "04");
		pdu.append(String.format("%02X81", from.length()));
		// Digits go in swapped pairs, padded with F when the count is odd: 10086 becomes 10086F,
		// written as 01 80 F6.
		String digits = from.length() % 2 == 1 ? from + "F" : from;
		for (int i = 0; i < digits.length(); i += 2) {
			pdu.append(digits.charAt(i + 1)).append(digits.charAt(i));
		}
		// The length octet counts characters, not packed bytes.
		pdu.append("0000").append("32107111000023").append(String.format("%02X", text.length()));
		int acc = 0;
		int bits = 0;
		for (char c : text.toCharArray()) {
			// Each character adds 7 bits above those pending, and full bytes go out low first. For
			// "ab", acc is 0x3161 after b, so 0x61 is written and 0x31 stays with 6 bits, flushed
			// below.
			acc |= (c & 0x7f) << bits;
			bits += 7;
			while (bits >= 8) {
				pdu.append(String.format("%02X", acc & 0xff));
				acc >>= 8;
				bits -= 8;
			}
		}
		if (bits > 0) {
			pdu.append(String.format("%02X", acc & 0xff));
		}
		byte[] bytes = new byte[pdu.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(pdu.substring(2 * i, 2 * i + 2), 16);
		}
		return new Intent(SmsCodeReceiver.SMS_RECEIVED_ACTION).putExtra("pdus", new Object[] {bytes}).putExtra("format", "3gpp");
	}
}
