/*
 * Shows a festival event screen with two pages in a ViewFlipper: the festival details with a
 * claim-reward button, and a list of sponsor ads. onCreate sets the screen size and language,
 * builds the flipper pages, finds the views and wires the clicks, then shows the festival from the
 * LanveriaApp cache or fetches it through CmdSender_fb. Network and image work goes through
 * ThreadTask callbacks, where onThreadRun fills fields that onAfterUIRun then reads to update the
 * views. The festival and the ad list are shared through static LanveriaApp fields, which back()
 * clears before returning to HallActivity.
 */
package com.lanveria.lordland.luncher_zh_rTW;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lanveria.lordland.adapter.AdAdapter;
import com.lanveria.lordland.bean.Festival;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.common.OnThreadTask;
import com.lanveria.lordland.common.SdkVersion;
import com.lanveria.lordland.common.ThreadTask;
import com.lanveria.lordland.constant.GameConfig;
import com.lanveria.lordland.entity.FestivalReward;
import com.lanveria.lordland.luncher.HallActivity;
import com.lanveria.lordland.net.CmdSender_fb;
import com.lanveria.lordland.net.PromoCmdSender;
import com.lanveria.lordland.net.php.PHPPost;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.util.ButtonTouchStateListener;
import com.lanveria.lordland.util.Flurry;
import com.lanveria.lordland.util.GameLanguageUtil;
import com.lanveria.lordland.util.MyDialog;
import com.lanveria.lordland.util.SharedPreference;
import com.lanveria.lordland.util.UtilTool;

import dalvik.system.VMRuntime;

import java.lang.reflect.Method;
import java.util.List;

/**
 * 节日活动界面
 */
public class FestivalActivity_fb extends Activity implements View.OnClickListener {
    // 节日活动提示
    private String message = "";
    /**
     * Dialog id passed to showDialog and matched in onCreateDialog and onPrepareDialog; the text
     * shown comes from the message field, which showAlertDialog sets just before.
     */
    private final int DLG_ALERT = 1;
    /**
     * Child 0 is the festival page and child 1 the ad page, in the order initContentViews adds
     * them; onClick switches pages by these indexes.
     */
    private ViewFlipper viewflipper;
    private View festival_content;// 主页面中节日活动界面
    /**
     * Found through the activity in findviews, so it is the list inside the ad page once that page
     * has been added to the flipper.
     */
    private ListView lv_ad;
    private ImageView img;
    private TextView tv_title, tv_content, tv_noads, tv_time, tv;
    private ImageButton bt_freeicons, bt_ad;
    /**
     * Always made visible by showFestival but enabled only when the festival's flag is true;
     * hidden after a reward that grants money.
     */
    private Button bt_receive;

    /**
     * Rebuilt each time the ad tab is opened, over the shared LanveriaApp.adlist.
     */
    private AdAdapter adapter;

    private View.OnTouchListener touchListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The session opened here is closed in onStop.
		Flurry.onStartSession(this);
        // Language index 0 is applied here before any layout is inflated, and again in onResume.
        GameLanguageUtil.setLanguage(0);
        // Runs before setContentView so the screen size in GameConfig is already set when the
        // layout is built.
        initSet();
        setContentView(R.layout.festival_fb);
        // Must come before findviews: the two pages are only reachable through the activity's
        // findViewById after they are added to the flipper.
        initContentViews();
        findviews();
        addListeners();
        // The festival is cached in LanveriaApp.festival, so returning to this screen skips the
        // request. back() clears the cache, which forces a fresh fetch next time.
        if (LanveriaApp.festival != null) {
            // 有內容
            showFestival();
        } else {
            getFestival();
        }
    }

    /**
     * Stores the screen size in GameConfig with the width always as the longer side, whatever the
     * current orientation.
     */
    private void initSet() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // Example: a portrait 480x800 display gives width 480, height 800, which the swap turns
        // into 800x480.
        if (screenWidth < screenHeight) {
            // 竖屏-调换
            int temp = screenWidth;
            screenWidth = screenHeight;
            screenHeight = temp;
        }
        GameConfig.setScreenWidthHeight(screenWidth, screenHeight);
        // Sets the target heap utilization of the Dalvik VM to 0.75.
        VMRuntime.getRuntime().setTargetHeapUtilization(0.75f);
    }

    private void initContentViews() {
        viewflipper = (ViewFlipper) this.findViewById(R.id.viewFlipper1);
        LayoutInflater inflater = getLayoutInflater();
        festival_content = inflater.inflate(R.layout.festival_content, null);
        View view_ads = inflater.inflate(R.layout.ad_listview, null);
        // This local shadows the field; the field is looked up again in findviews.
        ListView lv_ad = (ListView) view_ads.findViewById(R.id.lv_ad);
        tv_noads = (TextView) view_ads.findViewById(R.id.txt_nomessage);
        // The overscroll calls go through reflection, and any exception is swallowed, so a device
        // where the methods are missing just skips them; 2 is the OVER_SCROLL_NEVER mode, and a
        // null footer removes the overscroll footer drawable.
        try {
            Method method = AbsListView.class.getDeclaredMethod(
                    "setOverScrollMode", int.class);
            method.invoke(lv_ad, 2);
            method = ListView.class.getMethod("setOverscrollFooter",
                    Drawable.class);
            method.invoke(lv_ad, new Object[] {null});
        } catch (Exception e) {
        }
        viewflipper.addView(festival_content);
        viewflipper.addView(view_ads);
    }

    private void findviews() {
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        bt_receive = (Button) this.findViewById(R.id.bt_receive);
        tv = (TextView) this.findViewById(R.id.textView2);
        tv_time = (TextView) this.findViewById(R.id.tv_time);
        tv_content = (TextView) this.findViewById(R.id.tv_content);
        img = (ImageView) this.findViewById(R.id.imageView2);
        lv_ad = (ListView) this.findViewById(R.id.lv_ad);
        // Same reflective overscroll setup as in initContentViews, applied to the list found
        // through the activity.
        try {
            Method method = AbsListView.class.getDeclaredMethod(
                    "setOverScrollMode", int.class);
            method.invoke(lv_ad, 2);
            method = ListView.class.getMethod("setOverscrollFooter",
                    Drawable.class);
            method.invoke(lv_ad, new Object[] {null});
        } catch (Exception e) {
        }
        bt_freeicons = (ImageButton) this.findViewById(R.id.bt_freeicons);
        bt_ad = (ImageButton) this.findViewById(R.id.bt_ad);
    }

    /**
     * Button clicks all go to onClick; only bt_receive also gets the touch-state listener.
     */
    public void addListeners() {
        touchListener = new ButtonTouchStateListener();
        bt_receive.setOnTouchListener(touchListener);
        bt_receive.setOnClickListener(this);
        bt_freeicons.setOnClickListener(this);
        bt_ad.setOnClickListener(this);
    }

    /**
     * Fetches the festival list in the background and shows only its first entry; a null list
     * means the request failed, and an empty list means no festival is running.
     */
    private void getFestival() {
        ThreadTask.start(this, "", true,
                new OnThreadTask() {
                    // Fields of the callback object so that onThreadRun can hand its result to
                    // onAfterUIRun.
                    List<Festival> list = null;
                    PHPPost post = null;

                    @Override
                    public void onThreadRun() {
                        post = new PHPPost();
                        list = CmdSender_fb.checkActivity(post);
                    }

                    @Override
                    public void onAfterUIRun() {
                        if (list == null) {
                            // 获取活动失败
                            invisibleAll();
                            UtilTool.showToast(R.string.getfestivalerror);
                        } else if (list.size() == 0) {
                            showNoFestival();
                        } else {
                            // The chosen festival is cached app-wide, so showFestival and
                            // requestReward read it from LanveriaApp.
                            LanveriaApp.festival = list.get(0);
                            if (LanveriaApp.festival == null) {
                                showNoFestival();
                            } else {
                                // 有內容
                                showFestival();
                            }
                        }
                    }

                    // Pressing back during the request aborts the HTTP post, if it has been
                    // created yet.
                    @Override
                    public void onUIBackPressed() {
                        // 终止请求
                        if (post != null) {
                            post.abort();
                        }
                    }
                });
    }

    /**
     * 全部消失
     */
    private void invisibleAll() {
        img.setVisibility(View.GONE);
        tv_title.setVisibility(View.GONE);
        tv_content.setVisibility(View.GONE);
        tv_time.setVisibility(View.GONE);
        tv.setVisibility(View.GONE);
        bt_receive.setVisibility(View.GONE);
    }

    /**
     * 没有消息
     */
    private void showNoFestival() {
        invisibleAll();
        // This local TextView shadows the tv field, which invisibleAll has just hidden.
        TextView tv = new TextView(this);
        tv.setText(R.string.nofestival);
        // The dimension is already in pixels, so the size is set with COMPLEX_UNIT_PX to avoid
        // scaling it twice.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimension(R.dimen.layx35));
        tv.setTextColor(Color.argb(255, 0xff, 0x94, 0x01));
        bt_receive.setVisibility(View.INVISIBLE);
        RelativeLayout lay = (RelativeLayout) festival_content
                .findViewById(R.id.relativeLayout1);
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        param.leftMargin = 5;
        // -1 is RelativeLayout.TRUE, turning the CENTER_IN_PARENT rule on.
        param.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        lay.addView(tv, param);
    }

    /**
     * 显示节日活动
     */
    private void showFestival() {
        tv.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(LanveriaApp.festival.title);
        tv_time.setVisibility(View.VISIBLE);
        tv_time.setText(LanveriaApp.festival.time);
        tv_content.setVisibility(View.VISIBLE);
        // Description and dongtai are joined with one blank line between them.
        String content = LanveriaApp.festival.description + "\n\n"
                + LanveriaApp.festival.dongtai;
        tv_content.setText(content);
        if (LanveriaApp.festival.flag) {
            bt_receive.setVisibility(View.VISIBLE);
            bt_receive.setEnabled(true);
        } else {
            bt_receive.setVisibility(View.VISIBLE);
            bt_receive.setEnabled(false);
        }

        // An empty img URL skips the download; the image view only becomes visible once a bitmap
        // has loaded, so a failed load leaves it as it was.
        ThreadTask.start(this, null, false,
                new OnThreadTask() {
                    Bitmap bmp = null;

                    @Override
                    public void onThreadRun() {
                        if ("".equals(LanveriaApp.festival.img)) {
                            bmp = null;
                        } else {
                            bmp = UtilTool
                                    .getBitmapFromURL(LanveriaApp.festival.img);
                        }
                    }

                    @Override
                    public void onAfterUIRun() {
                        if (bmp != null) {
                            img.setImageBitmap(bmp);
                            img.setVisibility(View.VISIBLE);
                        }
                    }
                });

        // The small image replaces the icon of the festival tab button; an empty URL or failed
        // download keeps its current icon.
        ThreadTask.start(this, null, false,
                new OnThreadTask() {
                    Bitmap bmp = null;

                    @Override
                    public void onThreadRun() {
                        if ("".equals(LanveriaApp.festival.smallImg)) {
                            bmp = null;
                        } else {
                            bmp = UtilTool
                                    .getBitmapFromURL(LanveriaApp.festival.smallImg);
                        }
                    }

                    @Override
                    public void onAfterUIRun() {
                        if (bmp != null) {
                            bt_freeicons.setImageBitmap(bmp);
                        }
                    }
                });
    }

    /**
     * Claims the reward in the background; a null result shows an error toast, otherwise the
     * server's info text is always shown in the alert dialog.
     */
    private void requestReward() {
        ThreadTask.start(this, "", false,
                new OnThreadTask() {
                    FestivalReward reward = null;
                    PHPPost post = null;

                    @Override
                    public void onThreadRun() {
                        post = new PHPPost();
                        // The reward request uses the id of the cached festival, so
                        // LanveriaApp.festival must be set before the button is enabled.
                        reward = CmdSender_fb.getActivityReward(post,
                                LanveriaApp.festival.id);
                    }

                    @Override
                    public void onAfterUIRun() {
                        if (reward == null) {
                            UtilTool.showToast(R.string.festival_reward_error);
                        } else {
                            // Only a positive amount updates the balance: for example, a reward of
                            // 100 adds 100 to PhpInfo's money, hides the claim button and shows
                            // the formatted amount in a toast.
                            if (reward.money > 0) {
                                bt_receive.setVisibility(View.INVISIBLE);
                                PhpInfo.getInstance().money += reward.money;
                                UtilTool.showToast(String.format(
                                        getString(R.string.activityreward),
                                        reward.money));
                            }
                            showAlertDialog(reward.info);
                        }
                    }
                });
    }

    /**
     * 请求赞助商广告
     * */
    private void requestAdList() {
        // The ad list is fetched once and kept in LanveriaApp.adlist. onDestroy and back() clear it,
        // so the next visit fetches it again.
        if (LanveriaApp.adlist == null) {
            ThreadTask.start(this, getString(R.string.loading), false,
                    new OnThreadTask() {
                        @Override
                        public void onThreadRun() {
                            LanveriaApp.adlist = PromoCmdSender.getAdList();
                        }

                        @Override
                        public void onAfterUIRun() {
                            if (LanveriaApp.adlist == null) {
                                UtilTool.showToast("拉取數據出錯，請重試");
                            } else {
                                // A non-empty list records the highest actid in the "ads"
                                // preferences under "maxid": actids 3, 7 and 5 store 7.
                                if (LanveriaApp.adlist.size() != 0) {
                                    lv_ad.setVisibility(View.VISIBLE);
                                    tv_noads.setVisibility(View.INVISIBLE);
                                    int maxid = -1;
                                    for (PromoCmdSender.Ad ad : LanveriaApp.adlist) {
                                        if (ad.actid > maxid) {
                                            maxid = ad.actid;
                                        }
                                    }
                                    new SharedPreference(
                                            FestivalActivity_fb.this, "ads")
                                            .edit().putInt("maxid", maxid)
                                            .commit();
                                    // The adapter is built on the shared list itself, so clearing
                                    // LanveriaApp.adlist later does not empty this adapter.
                                    adapter = new AdAdapter(
                                            FestivalActivity_fb.this,
                                            LanveriaApp.adlist);
                                    lv_ad.setAdapter(adapter);
                                } else {
                                    tv_noads.setVisibility(View.VISIBLE);
                                    lv_ad.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    });
        } else {
            // 已经有广告列表
            adapter = new AdAdapter(this, LanveriaApp.adlist);
            lv_ad.setAdapter(adapter);
            if (LanveriaApp.adlist.size() == 0) {
                tv_noads.setVisibility(View.VISIBLE);
                lv_ad.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Stores the text first because onPrepareDialog reads it each time the dialog is shown.
     */
    private void showAlertDialog(String msg) {
        message = msg;
        this.showDialog(DLG_ALERT);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
        case DLG_ALERT:
            dialog = new MyDialog(this, true);
            break;
        default:
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
        case DLG_ALERT:
            MyDialog dlg = (MyDialog) dialog;
            dlg.setMessage(message);
            break;
        default:
            break;
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
        case R.id.bt_receive:
            // 领取活动奖励
            requestReward();
            break;
        case R.id.bt_freeicons:
            viewflipper.setDisplayedChild(0);
            bt_freeicons.setBackgroundResource(R.drawable.bt_free_coins_bg);
            bt_ad.setBackgroundDrawable(null);
            break;
        case R.id.bt_ad:
            viewflipper.setDisplayedChild(1);
            bt_ad.setBackgroundResource(R.drawable.bt_free_coins_bg);
            bt_freeicons.setBackgroundDrawable(null);
            requestAdList();
            break;
        default:
            break;
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //监听手机按键
        boolean flag = false;
        // When SdkVersion.Above16() is false, the back key is handled here: both down and up
        // events are consumed, and back() runs only on the up event. Otherwise the default
        // dispatch ends in onBackPressed, which also calls back().
        if (!SdkVersion.Above16() && KeyEvent.KEYCODE_BACK == event.getKeyCode()) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                onBackPressed();
            }
            flag = true;
        } else {
            flag = super.dispatchKeyEvent(event);
        }
        return flag;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.i(this, "onstart");
    }

    @Override
    protected void onStart() {
        Log.i(this, "onstart");
        super.onStart();
    }

    @Override
    protected void onRestart() {
        Log.i(this, "onstart");
        super.onRestart();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.i(this, "onSavaInstanceState");
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies language index 0 when the screen comes back to the front.
        GameLanguageUtil.setLanguage(0);
        Log.i(this, "onResume");
    }

    @Override
    protected void onStop() {
        Log.i(this, "onStop");
        super.onStop();
		Flurry.onEndSession(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(this, "onDestory");
        // Only the ad list is cleared here; the festival cache survives until back() runs.
        LanveriaApp.adlist = null;
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Clears both shared caches so the next visit fetches them again, opens HallActivity with the
     * activity_out exit animation, then finishes this screen.
     */
    public void back() {
        LanveriaApp.festival = null;
        LanveriaApp.adlist = null;
        Intent intent = new Intent(this, HallActivity.class);
        startActivity(intent);
        UtilTool.overridePendingTransition(this, 0,
                R.anim.activity_out);
        finish();
    }
}
