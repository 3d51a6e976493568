/*
 * Gates the game behind a policy consent screen. onCreate checks the boolean readAndAgree in the
 * private preferences file "data": when set it starts Game at once, otherwise it shows the notice
 * layout, whose tab buttons load one of three policy pages into a WebView. Confirm switches the
 * same layout to a permission-list page with an agree button; agreeing saves the flag and launches
 * Game, while close and cancel end the process. hookMacAddress is applied when the notice is
 * built, and closeHookMacAddress runs every time Game is launched.
 */
package com.lanveria.lordland.sina;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lanveria.common.Log;
import com.lanveria.notch.NotchUtils;
import com.lanveria.util.HookUtil;

import java.lang.reflect.Method;

public class LoginAcitivity extends Activity {
    /**
     * One value per tab; showTabView maps each to a selection marker, the buttons left visible and
     * a page.
     */
    enum TabType {
        AGREEMENT,
        PRIVACY,
        CHILDREN
    }
    private WebView webView;
    /**
     * Tab buttons: left opens AGREEMENT, right PRIVACY, center CHILDREN; the selected tab's own
     * button is hidden.
     */
    private Button btnLeft;
    private Button btnRight;
    private Button btnCenter;
    /**
     * Selection markers under the tabs; exactly one is visible after each showTabView call.
     */
    private View tabLeftSelect;
    private View tabRightSelect;
    private View tabCenterSelect;
    private String TAG = "lanveria";

    private void showWebView(String url) {
        // The WebView stays INVISIBLE from initView until the first call here; each call loads the
        // new page and then shows it.
        dismissWebView();
        webView.loadUrl(url);
        webView.setVisibility(View.VISIBLE);
    }

    private void showPermissionDialog() {
        // Reuses the notice layout for the second step: tabs, confirm, cancel, close and title are
        // hidden, so the agree button is the only control left.
        findViewById(R.id.tabView).setVisibility(View.INVISIBLE);
        findViewById(R.id.cancelBtn).setVisibility(View.INVISIBLE);
        findViewById(R.id.confirmBtn).setVisibility(View.INVISIBLE);
        findViewById(R.id.closeBtn).setVisibility(View.INVISIBLE);
        findViewById(R.id.title).setVisibility(View.INVISIBLE);
        findViewById(R.id.titlePermission).setVisibility(View.VISIBLE);
        RelativeLayout content = (RelativeLayout) findViewById(R.id.content);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) content.getLayoutParams();
        // Moves the content down 60dp below the permission title; at density 3.0 that is 180 px.
        params.topMargin = dip2px(this, 60);
        content.setLayoutParams(params);
        Button agreeBtn = (Button) findViewById(R.id.permissionBtn);
        agreeBtn.setVisibility(View.VISIBLE);
        agreeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.putBoolean("readAndAgree", true);
                // commit writes synchronously, so the flag is stored before Game starts and the
                // next onCreate skips the notice.
                editor.commit();
                loadGameActivity();
            }
        });
        String url = "http://policy.example/xx-landlord/application/api.php?m=view&p=PrivacyList";
        showWebView(url);
    }

    private void initView() {
        // Order matters: initButton must assign btnLeft, btnRight and btnCenter before showTabView
        // uses them, and initWebView must set webView before showWebView loads a page.
        HookUtil.hookMacAddress(getApplicationContext());
        HookUtil.hookMacAddress(this);
        initWebView();
        initButton();
        showTabView(TabType.AGREEMENT);
    }

    private void showTabView(TabType type) {
        tabLeftSelect = findViewById(R.id.tabLeftSelect);
        tabRightSelect = findViewById(R.id.tabRightSelect);
        tabCenterSelect = findViewById(R.id.tabCenterSelect);
        String url = null;
        // Anything other than AGREEMENT or PRIVACY falls to the CHILDREN branch. Example: PRIVACY
        // shows the right marker, hides btnRight and shows btnLeft and btnCenter.
        if (type == TabType.AGREEMENT) {
            tabRightSelect.setVisibility(View.INVISIBLE);
            tabCenterSelect.setVisibility(View.INVISIBLE);
            tabLeftSelect.setVisibility(View.VISIBLE);
            btnLeft.setVisibility(View.INVISIBLE);
            btnCenter.setVisibility(View.VISIBLE);
            btnRight.setVisibility(View.VISIBLE);
            url = "http://policy.example/xx-landlord/application/api.php?m=view&p=termsofservice";
        } else if (type == TabType.PRIVACY) {
            tabLeftSelect.setVisibility(View.INVISIBLE);
            tabCenterSelect.setVisibility(View.INVISIBLE);
            tabRightSelect.setVisibility(View.VISIBLE);
            btnLeft.setVisibility(View.VISIBLE);
            btnCenter.setVisibility(View.VISIBLE);
            btnRight.setVisibility(View.INVISIBLE);
            url = "http://policy.example/xx-landlord/application/api.php?m=view&p=PrivacyPolicy";
        } else {
            tabLeftSelect.setVisibility(View.INVISIBLE);
            tabCenterSelect.setVisibility(View.VISIBLE);
            tabRightSelect.setVisibility(View.INVISIBLE);
            btnLeft.setVisibility(View.VISIBLE);
            btnCenter.setVisibility(View.INVISIBLE);
            btnRight.setVisibility(View.VISIBLE);
            url = "https://www.studio.example/mobile/PrivacyPolicy_ertong_xxddz.html";
        }
        showWebView(url);
    }

    private void initButton() {
        // Confirm only advances to the permission step; readAndAgree is saved solely by the agree
        // button there.
        Button confirmBtn = (Button) findViewById(R.id.confirmBtn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPermissionDialog();
            }
        });

        Button quitBtn = (Button) findViewById(R.id.closeBtn);
        quitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close and cancel both finish the activity and end the process with
                // System.exit(0), so nothing is saved and Game is not started.
                finish();
                System.exit(0);
            }
        });

        Button cancelBtn = (Button) findViewById(R.id.cancelBtn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                System.exit(0);
            }
        });

        tabLeftSelect = findViewById(R.id.tabLeftSelect);
        tabRightSelect = findViewById(R.id.tabRightSelect);
        tabCenterSelect = findViewById(R.id.tabCenterSelect);

        btnLeft = (Button) findViewById(R.id.btnLeft);
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTabView(TabType.AGREEMENT);
            }
        });
        btnRight = (Button) findViewById(R.id.btnRight);
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTabView(TabType.PRIVACY);
            }
        });
        btnCenter = (Button) findViewById(R.id.btnCenter);
        btnCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTabView(TabType.CHILDREN);
            }
        });
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.webView);
        webView.setVisibility(View.INVISIBLE);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLongClickable(false);
        final WebSettings webSettings = webView.getSettings(); // 获取webview的属性设置对象
        // JavaScript, zoom and the zoom controls are off; the wide viewport with overview mode
        // fits the page to the view width.
        webSettings.setJavaScriptEnabled(false); // 不支持Java脚本
        webSettings.setSupportZoom(false); // 不支持缩放
        webSettings.setUseWideViewPort(true); // 表示使用宽视图端口
        webSettings.setLoadWithOverviewMode(true); // 切换合适的大小
        webSettings.setBuiltInZoomControls(false); // 不使用内置缩放控件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL); // 设置普通布局算法
        try {
            // setOverScrollMode is looked up by reflection and given 2, the value of
            // View.OVER_SCROLL_NEVER; if the lookup or the call fails, the exception is only
            // printed.
            Method m = webView.getClass().getMethod("setOverScrollMode",int.class);
            m.invoke(webView, 2);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int dip2px(Context context, float dpValue) {
        // Rounds to nearest by adding 0.5 before truncating: 60dp at density 2.625 is 157.5, plus
        // 0.5 gives 158.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void dismissWebView() {
        webView.setVisibility(View.INVISIBLE);
    }

    private void loadGameActivity() {
        // Runs on both paths into Game, including the one from onCreate where no hook was set.
        HookUtil.closeHookMacAddress();
        Intent intent = new Intent(LoginAcitivity.this, Game.class);
        // With CLEAR_TOP, activities above an existing Game in the task are cleared; finish with a
        // zero transition removes this screen without animation, so Back does not return here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        overridePendingTransition(0, 0);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 去除标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 去除通知栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        Log.i(TAG, "--------LoginAcitivity：onCreate----start----");
        //设置刘海屏
        NotchUtils.getInstance().setNotchEnable(getWindow(), true);
        // With readAndAgree already true, no layout is set and no hook is installed; the activity
        // goes straight to loadGameActivity.
        SharedPreferences sp = getSharedPreferences("data", MODE_PRIVATE);
        Boolean readAndAgree = sp.getBoolean("readAndAgree", false);
        if (readAndAgree) {
            loadGameActivity();
        } else {
            setContentView(R.layout.important_notice);
            initView();
        }
        Log.i(TAG, "--------LoginAcitivity：onCreate----end----");
    }

}
