// Stand-in for the Tenpay QQ-wallet SDK: finds the mobile QQ app through the package manager; the wallet service is not rebuilt, so a pay started here is never paid.
package com.tenpay.paybyqq;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

public class Tenpay {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    public static boolean checkMobileQQ(Context context) {
        return getMobileQQVersion(context) != null;
    }

    /** The installed QQ's version name, null when QQ is not installed. */
    public static String getMobileQQVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static void startQQPay(Context context, String tokenId) {
        Log.i("TenpayStandIn", "startQQPay " + tokenId + ": no wallet service, unpaid");
    }
}
