package com.lanveria.customer.service.widget;

import android.content.Context;

/**
 * Badge sizes in dp, which BadgeView multiplies by its pixels per dp: a round badge for one digit,
 * a wider one for two, and a dot when there is no count.
 */
public class BadgeDimens {

    public static int getBadgeSize(Context context) {
        return 18;
    }

    public static int getWideBadgeWidth(Context context) {
        return 26;
    }

    public static int getDotSize(Context context) {
        return 8;
    }
}
