package com.lanveria.customer.service.utils;

import android.content.Context;
import android.content.res.Configuration;

public class ConfigUtils {

	/** A large or extra-large screen. */
	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				>= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** Whether the history shows the report time where a phone shows the player id: on a tablet. */
	public static boolean useTimeLabel(Context context) {
		return isTablet(context);
	}
}
