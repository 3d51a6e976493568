package com.lanveria.android.push.utils;

import java.lang.ref.WeakReference;

/**
 * Shared constants of the push SDK. A status message (TYPE_STATUS, its code in ext) is what the
 * message service reads as a registration result, so the two pairs of names share their values.
 */
public class PushConstants {
	/** Message type of a pushed text message; NotificationHelper shows type 1 only. */
	public static final int TYPE_PUSH = 1;
	public static final int TYPE_STATUS = 2;
	public static final int TYPE_REGIST_RESULT = TYPE_STATUS;

	public static final int STATUS_LOGIN_SUCCESS = 0;
	public static final int RESULT_SUCCEED = STATUS_LOGIN_SUCCESS;
	public static final int RESULT_FAILED = 1;

	/** Meta-data key of a client id given in the manifest. */
	public static final String CLIENT_ID_KEY = "client_id";
	/** The running service's application context, set by LanveriaPushService. */
	public static WeakReference appContext;
}
