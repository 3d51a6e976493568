/*
 * Routes SMS payment requests from the game to one of several carrier payment channels and turns
 * their outcomes into game-side results. `init` registers a `HandMachine` listener per event id,
 * and each listener passes the JSON order string to a channel object. Every channel is given the
 * shared `mHandler` and later posts a `Message` whose `what` is one of the `SMS_PAY_*` codes. The
 * handler then reports success or failure to `IapResponse` and shows a localized dialog. `init`
 * must run once before the game posts any of these events.
 */
package com.lanveria.iap.smspay;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanveria.util.UtilTool;
import com.lanveria.lordland.sina.HandMachine;
import com.lanveria.iap.IapResponse;
import com.lanveria.lordland.sina.AppGame;
import com.lanveria.util.BaseDialog;

public class SmsPay {
	/**
	 * Result codes posted by the channel classes as `Message.what`; any other value falls to the
	 * handler's default branch and counts as a failure.
	 */
	public static final int SMS_PAY_SUCC = 1;
	public static final int SMS_PAY_FIALE = 2;
	public static final int SMS_PAY_CANCEL = 3;
	public static final int SMS_PAY_NOSUPPORT = 4;
	public static final int SMS_PAY_REPORT = 5;
	private static SmsPay mInstance = null;
	/**
	 * Scratch fields overwritten by every success or report message; only `mHandler` reads them,
	 * so they always describe the last message handled.
	 */
	private Bundle bundle;
	private String orderid;
	private int pmode;
	private String pPhone;
	private int proom;
	/**
	 * Created on the first Wo payment and reused, so `UniPay`'s constructor, which initialises the
	 * Unicom SDK, runs only once, whereas `MobilePay`, `HuaJianPay`, `FMMPay` and `LuomaPay` are
	 * built anew for each payment.
	 */
	private UniPay uniPay;

	public static SmsPay instance() {
		if (mInstance == null) {
			mInstance = new SmsPay();
		}
		return mInstance;
	}

	/**
	 * Event ids 190, 191, 144, 194, 213, 195 and 196 map to the `start*Pay` methods below, and the
	 * three `HandMachine` constants go straight to the `Luoma` channel singletons; each listener
	 * casts its parameter to the JSON order string.
	 */
	public void init() {
		HandMachine.getHandMachine().addEventListener(
				Integer.valueOf(190), new HandMachine.EventFunc() {
					@Override
					public void run(Object params) {
						startMobilePay((String) params);
					}
				});
		HandMachine.getHandMachine().addEventListener(
				Integer.valueOf(191), new HandMachine.EventFunc() {
					@Override
					public void run(Object params) {
						startHuajianPay((String) params);
					}
				});
		HandMachine.getHandMachine().addEventListener(
				Integer.valueOf(144), new HandMachine.EventFunc() {
					@Override
					public void run(Object params) {
						startWoPay((String) params);
					}
				});
		HandMachine.getHandMachine().addEventListener(
				Integer.valueOf(194), new HandMachine.EventFunc() {
					@Override
					public void run(Object params) {
						startMMPay((String) params);
					}
				});
		HandMachine.getHandMachine().addEventListener(
				Integer.valueOf(213), new HandMachine.EventFunc() {
					@Override
					public void run(Object params) {
						startMMSMSPay((String) params);
					}
				});
		HandMachine.getHandMachine().addEventListener(
				Integer.valueOf(195), new HandMachine.EventFunc() {
					@Override
					public void run(Object params) {
						startFMMPay((String) params);
					}
				});
		HandMachine.getHandMachine().addEventListener(
				Integer.valueOf(196), new HandMachine.EventFunc() {
					@Override
					public void run(Object params) {
						startLuomaPay((String) params);
					}
				});
		HandMachine.getHandMachine().addEventListener(
				HandMachine.HANDLER_TELE_LUOMA_PAY, new HandMachine.EventFunc() {
					@Override
					public void run(Object params) {
						TeleLuomaPay.getInstance(mHandler).startPay((String) params);
					}
				});
		HandMachine.getHandMachine().addEventListener(
				HandMachine.HANDLER_LIANTONG_LUOMA_PAY, new HandMachine.EventFunc() {
					@Override
					public void run(Object params) {
						LiantongLuomaPay.getInstance(mHandler).startPay((String) params);
					}
				});
		HandMachine.getHandMachine().addEventListener(
				HandMachine.HANDLER_LIANTONG_LUOMA_PAY2, new HandMachine.EventFunc() {
					@Override
					public void run(Object params) {
						LiantongLuomaPay2.getInstance(mHandler).startPay((String) params);
					}
				});

		// Creates the `MMSMSPay` singleton up front with the shared handler, so it exists before
		// the first event-213 payment calls `pay` on it.
		MMSMSPay.getInstance(mHandler);
	}

	public void startMobilePay(String string) {
		MobilePay mobile = new MobilePay(mHandler);
		mobile.startPay(string);
	}

	public void startHuajianPay(String string) {
		HuaJianPay huajian = new HuaJianPay(mHandler);
		huajian.smsPay(string);
	}

	public void startWoPay(String string) {
		if (uniPay == null)
			uniPay = new UniPay(mHandler);
		uniPay.smsPay(string);
	}

	public void startMMPay(String string) {

	}

	public void startMMSMSPay(String string) {

		MMSMSPay.getInstance(mHandler).pay(string);
	}

	public void startFMMPay(String string) {
		FMMPay fmmPay = new FMMPay(mHandler);
		fmmPay.smsPay(string);
	}

	public void startLuomaPay(String string) {
		LuomaPay lmPay = new LuomaPay(mHandler);
		lmPay.startPay(string);
	}

	/**
	 * `Handler()` binds to the `Looper` of the thread that first calls `instance()`, so
	 * `handleMessage` and its dialogs run on that thread whichever thread the channel posts from.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			// Success reads `orderid`, `pmode` and `proom` from the message bundle that the
			// channel filled, as `UniPay`'s listener does.
			case SMS_PAY_SUCC:
				bundle = msg.getData();
				orderid = bundle.getString("orderid");
				pmode = bundle.getInt("pmode");
				proom = bundle.getInt("proom");
				// The order is stored first, and its boolean result is passed on as the fourth
				// argument: a save that returns false still reports `"P"` but with 0 instead of 1.
				boolean success = IapResponse.instance().savePayInfo(0, orderid);
				IapResponse.instance().onPayResponse("P", orderid, "",
						success ? 1 : 0, pmode);
				// A `proom` of 1 shows the success dialog; any other value completes the payment
				// silently.
				if (proom == 1) {
					BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_success")));
				}

				break;
			// Failure, cancel and unsupported each show their own localized text and then report a
			// failed payment.
			case SMS_PAY_FIALE:
				BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_fail")));
				IapResponse.instance().onPayResponseFail();
				break;
			case SMS_PAY_CANCEL:
				BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_calcel")));
				IapResponse.instance().onPayResponseFail();
				break;
			case SMS_PAY_NOSUPPORT:
				BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_nonsupport")));
				IapResponse.instance().onPayResponseFail();
				break;
			// Same reporting as `SMS_PAY_SUCC`, plus a `pPhone` value that is appended to the
			// "`send_sms_success`" text in a report dialog.
			case SMS_PAY_REPORT:
				bundle = msg.getData();
				orderid = bundle.getString("orderid");
				pmode = bundle.getInt("pmode");
				pPhone = bundle.getString("pPhone");
				proom = bundle.getInt("proom");
				// A missing `pPhone` key yields null, so a fixed default number is shown instead.
				if (pPhone == null) {
					pPhone = "400-000-0000";
				}
				boolean success2 = IapResponse.instance().savePayInfo(0, orderid);
				IapResponse.instance().onPayResponse("P", orderid, "",
						success2 ? 1 : 0, pmode);
				if (proom == 1) {
					BaseDialog.showReportMessage(UtilTool.getMsg(AppGame.GetString("send_sms_success")) + pPhone);
				}

				break;
			// Unknown codes are treated as failures without a dialog.
			default:
				IapResponse.instance().onPayResponseFail();
				break;
			}
		};
	};
}
