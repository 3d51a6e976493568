/*
 * Runs the game's main activity. It sets default product and platform names, makes the window
 * fullscreen, and asks for the phone-state permission only when the channel needs it. Most startup
 * waits for afterRequestPermission, which runs either at once or from the permission callback.
 * That method sets mGotPermission, which gates pause and resume forwarding, then registers a media
 * mount receiver, restores saved state, starts the SDK helper and rereads the app info from the
 * channel symbol. Static helpers build a Paint from an asset font and measure or shorten a string,
 * and the string to show is left in Dict.
 */
package com.lanveria.lordland.sina;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lanveria.engine.made.Dict;
import com.lanveria.entry.qqconnect.QQConnect;
import com.lanveria.entry.renren.RenRenLogin;
import com.lanveria.entry.sina.SinaWyx;
import com.lanveria.godsdk.GodSDKHelper;
import com.lanveria.godsdk.channel.ChannelManager;
import com.lanveria.godsdk.core.ActivityAgent;
import com.lanveria.net.gz.GZUtil;
import com.lanveria.notch.NotchUtils;
import com.lanveria.iap.alixpay.AlixPaySimple;
import com.lanveria.iap.mo9pay.Mo9Pay;
import com.lanveria.iap.phoneqqpay.PhoneQQPay;
import com.lanveria.iap.smspay.SmsPay;
import com.lanveria.iap.telecom.TelecomPay;
import com.lanveria.thirdpart.Guset;
import com.lanveria.thirdpart.PhoneNum;
import com.lanveria.wx.WXPay;
import com.lanveria.thirdpart.umen.Umen;
import com.lanveria.util.SDUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Game extends AppGame {
    /**
     * Request code that onRequestPermissionsResult matches to continue startup after the
     * permission dialog.
     */
    private static final int MY_PERMISSIONS_REQUEST = 1001;
    public BroadcastReceiver mReceiver;
    /**
     * Kept from onCreate because saved state is restored later, in afterRequestPermission, which
     * may run only after a permission dialog.
     */
    private Bundle mSavedInstanceState;
    /**
     * False until afterRequestPermission runs; onPause and onResume forward to the
     * after-permission hooks only while it is true.
     */
    private boolean mGotPermission = false;


    /**
     * 获取文本长度
     *
     * @param text     文本
     * @param textSize 大小
     * @param maxWidth 最大长度
     */
    public static Rect getTextBounds(String text, String fontName,
                                     int textSize, int maxWidth) {
        // Measures the text with the requested font and size. At maxWidth or wider (exactly
        // maxWidth counts too), the text is cut to the characters breakText fits into maxWidth,
        // "..." is appended and the result is measured again. For example, with maxWidth 100, a
        // text 140 wide keeps the characters that fit in 100 plus "...", while a text 60 wide is
        // stored unchanged. The returned bounds always describe the string stored in Dict.
        Paint paint = Game.resetPaint(fontName, textSize);
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(),
                bounds);
        if (bounds.width() >= maxWidth) {
            int numChars = paint.breakText(text, true, maxWidth, null);
            String result = text.substring(0, numChars) + "...";
            paint.getTextBounds(result, 0,
                    result.length(), bounds);
            Dict.setString("getTextBounds",
                    "string", result);
        } else {
            Dict.setString("getTextBounds",
                    "string", text);
        }
        return bounds;
    }

    /**
     * True unless some entry equals PERMISSION_DENIED; an empty array gives true.
     */
    private boolean hasAllPermissionsGranted(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * With an empty channel symbol, the names set in onCreate stay as they are. A symbol of three
     * dash-separated parts, say "p-12-AbC", sets targetPlatform to "p", the app ID to "12" and the
     * key to "abc" (lower-cased). A symbol without a dash becomes the platform itself. A symbol
     * with dashes but not exactly three parts leaves targetPlatform unchanged. In every non-empty
     * case productName becomes "ddz3_android_" followed by the platform.
     */
    private void initAppinfo() {
        String flavor = GodSDKHelper.getInstance().getChannelSymbol(this);
        if (!TextUtils.isEmpty(flavor)) {
            flavor = flavor.trim();
            if (flavor.contains("-")) {
                String[] splits = flavor.split("-");
                if (splits.length == 3) {
                    targetPlatform = splits[0].trim();
                    String appid = splits[1].trim();
                    String appKey = splits[2].trim().toLowerCase(Locale.getDefault());
                    getInstance().setAppID(appid);
                    getInstance().setAppKEY(appKey);
                }
            } else {
                targetPlatform = flavor;
            }
            productName = "ddz3_android_" + targetPlatform;
            projectName = "ddz3";
        }
    }

    /**
     * The list holds at most READ_PHONE_STATE, and only when the channel asks for it and the
     * permission is not yet granted. With nothing missing, startup continues at once; otherwise
     * the system dialog is shown and startup continues from onRequestPermissionsResult.
     */
    private void requestPermission() {
        List<String> mPermissionList = new ArrayList<>();
        if (ChannelManager.getInstance().checkNeedPermission(Manifest.permission.READ_PHONE_STATE)
                && ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            mPermissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (mPermissionList.size() == 0) {
            afterRequestPermission();
        } else {
            //没有申请权限，请求
            String[] permissions = new String[mPermissionList.size()];
            mPermissionList.toArray(permissions);
            ActivityCompat.requestPermissions(this, permissions, MY_PERMISSIONS_REQUEST);
        }
    }

    /**
     * 设置字体
     *
     * @param ttf      字体文件名
     * @param textSize 字体大小
     */
    public static Paint resetPaint(String ttf, int textSize) {
        // Builds a white, left-aligned, antialiased paint at the given size. Only names ending in
        // .ttf are loaded from the assets fonts folder, so "a.ttf" reads fonts/a.ttf; a null,
        // empty or other name keeps the default typeface.
        Paint paint = new Paint();

        paint.reset();
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true); // 设置画笔的锯齿效果
        if (ttf != null && ttf.length() > 0 && ttf.endsWith(".ttf")) {
            Typeface typeFace = Typeface.createFromAsset(getInstance()
                    .getAssets(), "fonts/" + ttf);
            if (typeFace != null) {
                paint.setTypeface(typeFace);
            } else {
                paint.setTypeface(null);
            }
        }
        return paint;
    }


    /**
     * Shows the tip, then opens this package's system settings page so the user can grant
     * permissions by hand.
     */
    private void showNeedPermissionsTips(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_LONG).show();
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.parse("package:" + getPackageName());
        intent.setData(uri);
        startActivity(intent);
    }

    @Override
    protected void afterRequestPermission() {
        // Set first, so pause and resume are forwarded to the after-permission hooks from now on.
        mGotPermission = true;
        super.afterRequestPermission();

        // Rechecks the SD card state whenever media is mounted or unmounted.
        mReceiver = new BroadcastReceiver() {

            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(Intent.ACTION_MEDIA_UNMOUNTED)
                        || action.equals(Intent.ACTION_MEDIA_MOUNTED)) {
                    SDUtil.isSDCardExist();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        // Media mount broadcasts carry a file URI, and a filter without a data scheme would not
        // match them.
        filter.addDataScheme("file");
        registerReceiver(mReceiver, filter);

        // Null on a fresh start, so nothing is restored then.
        if (mSavedInstanceState != null) {
            Utility.instance.onRestoreInstanceState(mSavedInstanceState);
        }

        GodSDKHelper.getInstance().init();
        GodSDKHelper.getInstance().onCreate();
        // Runs after the SDK helper has been initialised and can overwrite the names set in
        // onCreate; LuaCallManager.getChannelId is called only after that.
        initAppinfo();
        System.out.println("getChannelId");
        LuaCallManager.getChannelId();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mSavedInstanceState = savedInstanceState;

        SetRes(R.class);

        Log.i("lanveria", "--------Game：onCreate----start----");

        // Defaults that initAppinfo may later replace from the channel symbol.
        productName = "ddz_android_sina_zh";
        projectName = "ddz3";
        targetPlatform = "sina";
        TencentAppId = "100261834";


        OutScreenWidth = -1;
        OutScreenHeight = -1;
        // The window feature and fullscreen flag are set before super.onCreate, because
        // requestWindowFeature must come before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);

        //刘海处理
        NotchUtils.getInstance().setNotchEnable(getWindow(), true);

        // Reset after super.onCreate, so forwarding stays off until the permission step has
        // finished.
        mGotPermission = false;

        requestPermission();

        Log.i("lanveria", "--------Game：onCreate----end----");

    }

    @Override
    protected void onDestroy() {

        Log.i("lanveria", "--------Game：onDestroy----start----");

        super.onDestroy();

        // the receiver only exists once permissions were handled
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }

        Log.i("lanveria", "--------Game：onDestroy----end----");
    }

    @Override
    protected void onInit() {
        Log.d("lanveria", "--------Game：onInit----start----");

        // Each login and payment helper is initialised before the base class's onInit runs.
        Guset.instance().init();
        PhoneNum.instance().init();
        QQConnect.instance().init();
        SinaWyx.instance().init();
        RenRenLogin.instance().init();
        SmsPay.instance().init();
        AlixPaySimple.instance().init();
        Mo9Pay.instance().init();
        TelecomPay.instance().init();
        PhoneQQPay.instance().init();
        WXPay.instance().init();
        GZUtil.instance().initGZ();

        super.onInit();

        Log.d("lanveria", "--------Game：onInit----end----");
    }

    @Override
    protected void onPause() {
        Log.d("lanveria", "--------Game：onPause----start----");

        super.onPause();
        if (mGotPermission) {
            pauseAfterGotPermissions();
        }

        Log.d("lanveria", "--------Game：onPause----end----");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        Log.d("lanveria", "onRequestPermissionsResult");
        // The agent sees every result first, and then this activity routes its own codes. Code 241
        // is passed on to ChannelManager, and MY_PERMISSIONS_REQUEST continues startup without
        // looking at grantResults.
        ActivityAgent.onRequestPermissionsResult(this, requestCode,
                permissions, grantResults);

        switch (requestCode) {
            case 241:
                ChannelManager.getInstance().onRequestPermissionsResult(241);
                break;
            case MY_PERMISSIONS_REQUEST:
                afterRequestPermission();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        Log.i("lanveria", "--------Game：onResume----start----");

        super.onResume();

        // The system bars, by contrast, are hidden on every resume, both before and after the
        // permission step.
        if (mGotPermission) {
            resumeAfterGotPermissions();
        }

        Log.i("lanveria", "--------Game：onResume----end----");

        //刘海处理
        NotchUtils.getInstance().hideSystemUi(getWindow());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Utility writes into the same bundle that onCreate later receives, so that
        // afterRequestPermission can restore it.
        Utility.instance.onSaveInstanceState(outState);

        LuaCallManager.onSaveInstanceState();
    }

    @Override
    protected void pauseAfterGotPermissions() {
        super.pauseAfterGotPermissions();
    }

    @Override
    protected void resumeAfterGotPermissions() {
        // When the activity's intent carries the START action, an event is reported before the
        // base resume logic runs.
        String action = getIntent().getAction();
        if (action != null && action
                .equals("com.lanveria.lordland.sina.START")) {
            Log.i("bymade", "com.lanveria.lordland.sina.START");
            Umen.event("match_push_on_notify_click");
        }
        super.resumeAfterGotPermissions();
    }
}
