/*
 * Each conversion scales by the display metrics of the given context's resources and rounds to the
 * nearest pixel; spToPx also follows the user's font scale.
 */
package com.lanveria.customer.service.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Sizes in pixels of this screen, rounded; the screens call the dp conversion under several names.
 */
public class DensityUtils {

	public static int dpToPx(Context context, float dp) {
		// Example: at density 2.0, 1.3 dp gives 2.6, rounded to 3.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
	}

	public static int dipToPx(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int dip2px(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int toPixelSize(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int spToPx(Context context, float sp) {
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
	}
}
