/*
 * Issues each pay command the way Lua does: the order JSON goes under IAPPayInfo/json_data and the
 * static command is invoked by reflection. The outcome is then played by firing the shadow
 * SmsManager's sent intent, by running the screen Game started and feeding its result back, by a
 * dialog click, or by an answering screen of the pay app. Each test awaits the Lua event
 * onPayResponse or onPayResponseFail and reads IAPResponseInfo. Static machine and pay singletons
 * are nulled before each start so no test sees another's state.
 */
package com.lanveria.lordland.sina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.telephony.SmsManager;

import com.lanveria.engine.made.Dict;
import com.lanveria.iap.alixpay.AlixPaySimple;
import com.lanveria.iap.mo9pay.Mo9Pay;
import com.lanveria.iap.phoneqqpay.PaySuccessActivity;
import com.lanveria.iap.phoneqqpay.PhoneQQPay;
import com.lanveria.iap.smspay.LiantongLuomaPay;
import com.lanveria.iap.smspay.LiantongLuomaPay2;
import com.lanveria.iap.smspay.MMSMSPay;
import com.lanveria.iap.smspay.SmsPay;
import com.lanveria.iap.smspay.TeleLuomaPay;
import com.lanveria.iap.telecom.TelecomPay;
import com.lanveria.lordland.sina.wxapi.WXPayEntryActivity;
import com.mokredit.payment.MktPayment;
import com.estore.ui.CTEStoreSDKActivity;
import com.ralsadex.hyt.unionpay.plugin.UnionPayActivity;

import java.lang.reflect.Field;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

import standin.FmmBillingServer;

/**
 * Each pay way from its Lua command with an order made for it,
 * through the billing stand-in, the radio or the pay app that the test plays, to Lua's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends GameTestBase {
	/** Game.onInit registers the pays on the HandMachine of this start; the pay singletons start anew. */
	@Override
	@Before
	public void startGame() throws Exception {
		// Must run before super.startGame; clearing after it would throw away the machine Game
		// just registered the pays on.
		setStatic(HandMachine.class, "handMachine");
		// These singletons keep their instance in mInstance, the ones below in sInstance; a wrong
		// name throws NoSuchFieldException and fails setup.
		for (Class<?> c : new Class<?>[]{SmsPay.class, AlixPaySimple.class, Mo9Pay.class, TelecomPay.class, PhoneQQPay.class}) {
			setStatic(c, "mInstance");
		}
		for (Class<?> c : new Class<?>[]{MMSMSPay.class, TeleLuomaPay.class, LiantongLuomaPay.class, LiantongLuomaPay2.class}) {
			setStatic(c, "sInstance");
		}
		// Clears the last sent text so sms() returns null until the command under test sends one,
		// which the no-text assertions rely on.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		super.startGame();
	}

	@After
	public void unpaid() {
		// paid is static, so a test that sets it true would otherwise make the next test's
		// UnionPay screen report paid.
		UnionPayActivity.paid = false;
	}

	/**
	 * Nulls a static field even when private; the field must be declared on c itself, as
	 * getDeclaredField does not search superclasses.
	 */
	private static void setStatic(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** What a Lua script does: the order under IAPPayInfo/json_data, then the command. */
	private void command(String name, String order) throws Exception {
		Dict.setString("IAPPayInfo", "json_data", order);
		// getMethod finds only public methods and invoke with a null target needs a static one; a
		// misspelled name throws NoSuchMethodException, and idle() then runs the work the command
		// posted.
		LuaCallManager.class.getMethod(name).invoke(null);
		idle();
	}

	private static String answer(String key) {
		return Dict.getString("IAPResponseInfo", key);
	}

	private static TextSmsParams sms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/** The radio's answer to the last text message sent. */
	private static void radio(int resultCode) throws Exception {
		// Fires the PendingIntent the app passed as sentIntent with resultCode, as the radio does
		// when a send ends, then lets the app's receiver run.
		sms().getSentIntent().send(RuntimeEnvironment.getApplication(), resultCode, null);
		idle();
	}

	/** Runs the screen that Game started for a result and hands its result back to Game. */
	private <T extends Activity> T screen(Class<T> type, boolean leave) {
		// Takes the next pending start-for-result, so screens must be run in the order Game
		// started them, and the class name check catches a wrong screen.
		IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		// setup drives the screen through create, start and resume with the very intent Game sent,
		// so it reads the order's extras.
		ActivityController<T> controller = Robolectric.buildActivity(type, started.intent).setup();
		// Without the back press the screen must finish on its own during setup, which the
		// isFinishing check requires either way.
		if (leave) {
			controller.get().onBackPressed();
		}
		T screen = controller.get();
		assertTrue(screen.isFinishing());
		// Hands the screen's result code and data to Game under the original request, as the
		// system would on return.
		shadowOf(game).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		idle();
		return screen;
	}

	@Test
	public void godSDKPayThroughUnionPayReachesLuaPaidFailedAndCancelled() throws Exception {
		// pmode is read from IAPPayInfo apart from the order and comes back as 218 in the answer.
		Dict.setString("IAPPayInfo", "pmode", "218");
		// With paid true the UnionPay screen finishes as paid, giving result P and the order's
		// porder as serialNumber.
		UnionPayActivity.paid = true;
		command("requestGodSDKPay", "{\"porder\":\"U1\",\"proom\":1}");
		screen(UnionPayActivity.class, false);
		lua.await("NativeEvent.onPayResponse");
		assertEquals("P", answer("result"));
		assertEquals("U1", answer("serialNumber"));
		assertEquals(218, Dict.getInt("IAPResponseInfo", "pmode", 0));

		UnionPayActivity.paid = false;
		command("requestGodSDKPay", "{\"porder\":\"U2\"}");
		// paid is false and the player backs out, giving result C.
		screen(UnionPayActivity.class, true);
		lua.await("NativeEvent.onPayResponseFail");
		assertEquals("C", answer("result"));
		assertEquals("U2", answer("serialNumber"));

		// The order here is a bare string, not JSON; paid is still false and the screen finishes
		// without a back press, and Lua gets F.
		command("requestGodSDKPay", "U3");
		screen(UnionPayActivity.class, false);
		lua.await("NativeEvent.onPayResponseFail");
		assertEquals("F", answer("result"));
	}

	@Test
	public void mobilePaySendsTheFidAndAFailedSendFails() throws Exception {
		// The order's fid is the whole text; onPayRequestSend comes once the text is handed over,
		// before the radio answers.
		command("StartMobilePay", "{\"porder\":\"M1\",\"proom\":1,\"pmode\":190,\"fid\":\"FID7\"}");
		assertEquals("FID7", sms().getText());
		lua.await("NativeEvent.onPayRequestSend");
		// A generic radio failure turns the sent order into onPayResponseFail.
		radio(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		lua.await("NativeEvent.onPayResponseFail");
	}

	@Test
	public void luomaPayIsReportedAfterBothTextsAreSent() throws Exception {
		command("StartLuomaPay", "{\"porder\":\"L1\",\"pmode\":196,\"proom\":1,\"consumeCode\":\"C1\",\"pPhone\":\"4001\",\"address\":\"10661\"}");
		// The first text is consumeCode#porder; only after the radio confirms it is a second text
		// sent to the order's address.
		assertEquals("C1#L1", sms().getText());
		radio(Activity.RESULT_OK);
		assertEquals("10661", sms().getDestinationAddress());
		// Only the second confirmation records the order through savaRecord under
		// IAPResponseRecord and reports P.
		radio(Activity.RESULT_OK);
		lua.await("NativeEvent.savaRecord");
		lua.await("NativeEvent.onPayResponse");
		assertEquals("P", answer("result"));
		assertEquals("L1", answer("serialNumber"));
		assertEquals("L1", Dict.getString("IAPResponseRecord", "serialNumber"));
	}

	@Test
	public void theLuomaTextsOfTelecomAndUnicomAreBuiltFromTheOrder() throws Exception {
		command("StartTeleLuomaPay", "{\"porder\":\"T1\",\"consumeCode\":\"01\",\"address\":\"10662\",\"channel\":\"CH\",\"pmode\":214,\"proom\":0}");
		// The Telecom text is channel, consumeCode and porder joined: CH, 01, T1 give CH01T1.
		assertEquals("CH01T1", sms().getText());
		// RESULT_CANCELED is not RESULT_OK, so it fails like any radio error.
		radio(Activity.RESULT_CANCELED);
		lua.await("NativeEvent.onPayResponseFail");
		command("StartLiantongLuomaPay", "{\"porder\":\"W1\",\"PayCommand\":\"AB\",\"KeyWords\":\"X\",\"address\":\"10663\",\"pmode\":216,\"proom\":0}");
		// The first Unicom form joins PayCommand, KeyWords and porder: AB, X, W1 give ABXW1.
		assertEquals("ABXW1", sms().getText());
		radio(SmsManager.RESULT_ERROR_NO_SERVICE);
		lua.await("NativeEvent.onPayResponseFail");
		command("StartLiantongLuomaPay2", "{\"porder\":\"W2\",\"payCode\":\"P\",\"keyWords\":\"K\",\"time\":\"T\",\"address\":\"10664\",\"pmode\":217,\"proom\":0}");
		// The second Unicom form is payCode&time&keyWords+porder&keyWords+porder: P, T and KW2
		// twice.
		assertEquals("P&T&KW2&KW2", sms().getText());
		radio(SmsManager.RESULT_ERROR_RADIO_OFF);
		lua.await("NativeEvent.onPayResponseFail");
	}

	@Test
	public void huaJianPayAsksFirstAndACancelFails() throws Exception {
		command("StartHuaJianPay", "{\"porder\":\"H0123456789\",\"pmode\":191,\"proom\":1,\"code\":\"HJ\",\"phone\":\"10665\",\"pamount\":\"6\",\"pname\":\"gold\",\"pPhone\":\"4002\"}");
		// The pay first asks in a dialog naming the product; no text is sent before it is
		// accepted.
		android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(shadowOf(ask).getMessage().toString().contains("gold"));
		// The negative button cancels, so Lua gets a failure and sms() stays null.
		ask.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		lua.await("NativeEvent.onPayResponseFail");
		assertEquals(null, sms());
	}

	@Test
	public void fmmPayTextsWhatTheBillingServerAnswers() throws Exception {
		FmmBillingServer billing = new FmmBillingServer("10658");
		try {
			// The billing url is read from this package's manifest metadata, so it is pointed at
			// the local billing server.
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(game.getPackageName())
					.applicationInfo.metaData.putString("fmm_billing_url", billing.url());
			command("StartFMMPay", "{\"porder\":\"F1\",\"pmode\":195,\"proom\":1,\"pPhone\":\"4003\",\"consumeCode\":\"S9\",\"pPrice\":\"600\",\"pChannel\":\"CH2\",\"pPackegeId\":\"PK\"}");
			// The number texted to comes from the billing server's answer, not from the order's
			// pPhone.
			assertEquals("10658", sms().getDestinationAddress());
			// The text is consumeCode#pChannel#porder: S9, CH2, F1.
			assertEquals("S9#CH2#F1", sms().getText());
			radio(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
			lua.await("NativeEvent.onPayResponseFail");
		} finally {
			// Stopping in finally frees the server even when an assertion fails.
			billing.stop();
		}
	}

	@Test
	public void woPayAndMmSmsPayAreNotBilled() throws Exception {
		// Both orders carry their fields yet each ends in onPayResponseFail.
		command("StartWoPay", "{\"porder\":\"123456789012345678901234567\",\"pmode\":144,\"proom\":1,\"vacCode\":\"V\",\"customCode\":\"C\",\"payResult\":\"http://r\",\"pname\":\"gold\",\"pamount\":\"6\",\"uid\":\"u1\"}");
		lua.await("NativeEvent.onPayResponseFail");
		command("StartMMSMSPay", "{\"porder\":\"MM1\",\"pmode\":213,\"consumeCode\":\"C2\"}");
		lua.await("NativeEvent.onPayResponseFail");
	}

	@Test
	public void alixPaySimpleStopsAtSigningWithoutAMerchantKey() throws Exception {
		// Failure comes before any pay screen is started, so no start-for-result is pending
		// afterwards.
		command("AlixPaySimple", "{\"porder\":\"A1\",\"pname\":\"gold\",\"udesc\":\"100 gold\",\"pamount\":\"6\",\"notify_url\":\"http://n\",\"pmode\":180}");
		lua.await("NativeEvent.onPayResponseFail");
		assertEquals(null, shadowOf(game).getNextStartedActivityForResult());
	}

	@Test
	public void mo9AndTelecomPayScreensAnswerUnpaid() throws Exception {
		command("StartMo9Pay", "{\"porder\":\"N1\",\"pid\":\"p\",\"url\":\"http://mo9\",\"pmode\":188}");
		// The Mo9 screen finishes without paying, which Lua gets as a failure.
		screen(MktPayment.class, false);
		lua.await("NativeEvent.onPayResponseFail");
		command("StartTelecomPay", "{\"telecom_pay_appid\":\"a\",\"telecom_pay_apsecret\":\"s\",\"porder\":\"E1\",\"APPCODE\":\"c\",\"notify_url\":\"http://n\",\"pamount\":\"6\",\"pname\":\"gold\",\"pmode\":193,\"proom\":1}");
		// The order number reaches the Telecom screen as its requestId extra.
		assertEquals("E1", screen(CTEStoreSDKActivity.class, false).getIntent().getStringExtra("requestId"));
		lua.await("NativeEvent.onPayResponseFail");
	}

	@Test
	public void phoneQQPayIsCancelledInMobileQQ() throws Exception {
		// Installing a package named com.tencent.mobileqq is what makes isInastalledPhoneQQ report
		// 1.
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		qq.versionName = "8.2.0";
		shadowOf(game.getPackageManager()).installPackage(qq);
		command("isInastalledPhoneQQ", "");
		lua.await("NativeEvent.onIsInastalledPhoneQQ");
		assertEquals(1, Dict.getInt("onIsInastalledPhoneQQ", "installed", 0));
		// A 32-character tokenid is accepted; the short one in the last test fails at once.
		command("StartPhoneQQPay", "{\"tokenid\":\"0123456789abcdef0123456789abcdef\",\"porder\":\"Q1\",\"pmode\":215}");
		// Mobile QQ answers through the app's pay-result screen.
		String result = "{\"data\":\"{\\\"resultCode\\\":-1,\\\"retmsg\\\":\\\"cancel\\\"}\"}";
		// The result is URL-encoded into the r parameter; resultCode -1 inside its escaped data
		// field is read as a cancel, giving C for Q1.
		Robolectric.buildActivity(PaySuccessActivity.class, new Intent(Intent.ACTION_VIEW,
				Uri.parse("qwallet://pay?r=" + URLEncoder.encode(result, "UTF-8")))).setup();
		idle();
		lua.await("NativeEvent.onPayResponseFail");
		assertEquals("C", answer("result"));
		assertEquals("Q1", answer("serialNumber"));
	}

	@Test
	public void wxPayGoesToWeChatWhoseAnswersFail() throws Exception {
		// Registers a WeChat launcher activity in the package manager before StartWxPay runs.
		ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		shadowOf(game.getPackageManager()).addActivityIfNotPresent(weChat);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(game.getPackageManager()).addIntentFilterForActivity(weChat, launcher);
		command("StartWxPay", "{\"appid\":\"wx1\",\"partnerid\":\"p\",\"prepayid\":\"PRE1\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"package\":\"Sign=WXPay\",\"sign\":\"s\",\"porder\":\"X1\"}");
		// The intent started for WeChat carries the order's prepayid in the extra it reads.
		Intent toWeChat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("PRE1", toWeChat.getStringExtra("_wxapi_payreq_prepayid"));
		// WeChat answers the app's pay entry: the player cancelled, then the request could not be sent.
		for (int errCode : new int[]{-2, -3}) {
			// Command type 5 goes with a pay response; the extdata is copied back from the
			// request, and both errCodes end in failure.
			Intent answer = new Intent().putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", errCode)
					.putExtra("_wxapi_payresp_extdata", toWeChat.getStringExtra("_wxapi_payresp_extdata"));
			// The entry screen finishes right after passing the answer on.
			assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get().isFinishing());
			lua.await("NativeEvent.onPayResponseFail");
		}
	}

	@Test
	public void everyPayWayAnswersABadOrderWithAFailure() throws Exception {
		// An order holding only porder lacks each way's other fields, so every listed command must
		// fail without texting; the command name labels a failing assertion.
		for (String command : new String[]{"StartMobilePay", "StartLuomaPay", "StartHuaJianPay", "StartWoPay", "StartMMSMSPay",
				"StartFMMPay", "StartTeleLuomaPay", "StartLiantongLuomaPay", "StartLiantongLuomaPay2", "AlixPaySimple",
				"StartMo9Pay", "StartTelecomPay", "StartWxPay"}) {
			command(command, "{\"porder\":\"B1\"}");
			lua.await("NativeEvent.onPayResponseFail");
			assertEquals(command, null, sms());
		}
		// A short tokenid gives result F with a msg.
		command("StartPhoneQQPay", "{\"tokenid\":\"short\",\"porder\":\"B2\",\"pmode\":215}");
		lua.await("NativeEvent.onPayResponseFail");
		assertEquals("F", answer("result"));
		assertNotNull(answer("msg"));
	}
}
