package com.lanveria.godsdk.core.topon;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;

import com.lanveria.godsdk.core.GodSDK;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Helpers of the TopOn screens: the app's resources by name (0 when the name is null or unknown),
 * the navigation bar, dp to px, opening an activity by class name and reading an asset.
 */
public class AdUtils {

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    public static int getAnimId(Context context, String name) {
        return getId(context, name, "anim");
    }

    private static int getId(Context context, String name, String type) {
        if (name == null || name.isEmpty()) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * True when the screen keeps a strip for the navigation bar: the whole display is larger than
     * the part the app is given.
     */
    public static boolean hasNavBar(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        DisplayMetrics shown = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        activity.getWindowManager().getDefaultDisplay().getMetrics(shown);
        return real.heightPixels > shown.heightPixels || real.widthPixels > shown.widthPixels;
    }

    /**
     * Hides the navigation bar until the user swipes it back.
     */
    public static void hideBottomUIMenu(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public static int dip2px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Opens the activity of this app named by its class name; a name that names none is logged.
     */
    public static void startActivity(Activity activity, String className) {
        try {
            activity.startActivity(new Intent().setClassName(activity, className));
        } catch (Exception e) {
            GodSDK.getInstance().getDebugger().e("AdUtils : cannot start " + className, e);
        }
    }

    /**
     * The text of an asset, "" when it cannot be read.
     */
    public static String getJsonString(Context context, String assetName) {
        try (InputStream in = context.getAssets().open(assetName)) {
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception e) {
            GodSDK.getInstance().getDebugger().e("AdUtils : cannot read " + assetName, e);
            return "";
        }
    }
}
