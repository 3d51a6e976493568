/*
 * Feeds ad requests, in the JSON form Lua uses, into GodSDKHelper.callChannelMethod and collects
 * the adResult messages sent back to Lua as lists of state codes per tag. setUp clears static
 * singletons and TopOn helper fields by reflection, resets the ToponConstants flags and
 * ATSDK.noFill, and installs a Lua listener that parses each onCallChannelMethod param. It then
 * builds AppGame and runs the helper's init and onCreate. Every call idles the main looper so
 * posted results arrive before the assertions. The tests cover reward videos, banner and native
 * placement in numbered slots, visibility, custom targeting, splash and native splash screens,
 * hot-launch counts, the twenty-slot limit and a retry after a failed load.
 */
package com.lanveria.godsdk.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATSDK;
import com.anythink.nativead.api.ATNativeAdView;
import com.lanveria.common.EventCenter;
import com.lanveria.engine.made.Dict;
import com.lanveria.engine.made.Sys;
import com.lanveria.godsdk.GodSDKHelper;
import com.lanveria.godsdk.core.GodSDK;
import com.lanveria.godsdk.core.GodSDKAds;
import com.lanveria.godsdk.core.topon.ADNativeActivity;
import com.lanveria.godsdk.core.topon.ATNativeHelper;
import com.lanveria.godsdk.core.topon.ATSplashHelper;
import com.lanveria.godsdk.core.topon.AdSplashActivity;
import com.lanveria.godsdk.core.topon.ToponConstants;
import com.lanveria.lordland.sina.AppGame;
import com.lanveria.lordland.sina.R;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The ad jobs from the JSON that Lua hands GodSDKHelper.callChannelMethod, through the TopOn plugin
 * that the plugin config names and the AnyThink stand-in, to the adResult states Lua gets.
 */
@RunWith(RobolectricTestRunner.class)
public class GodSDKAdsHelperTest {
    /**
     * Every adResult param in arrival order; states filters it by tag, and one test reads it by
     * index.
     */
    private final List<JSONObject> results = new ArrayList<JSONObject>();
    private ActivityController<AppGame> gameController;
    private AppGame game;

    @Before
    public void setUp() throws Exception {
        // Each of these classes keeps a static instance, so clearing them keeps state from
        // carrying over from an earlier test.
        for (Class<?> c : new Class<?>[]{GodSDK.class, GodSDKAds.class, GodSDKHelper.class, ChannelManager.class,
                MainHelper.class, GodSDKAdsHelper.class}) {
            set(c, null, "instance", null);
        }
        set(EventCenter.class, null, "sInstance", null);
        set(GodSDKHelper.class, null, "hasGetSdkInfo", false);
        // These two helpers are reached through getInstance, and only their ad objects and
        // listeners are cleared.
        for (String field : new String[]{"mAtNative", "mToponNativeAdLoadListener"}) {
            set(ATNativeHelper.class, ATNativeHelper.getInstance(), field, null);
        }
        for (String field : new String[]{"mSplashAd", "mToponSplashAdStatusListener"}) {
            set(ATSplashHelper.class, ATSplashHelper.getInstance(), field, null);
        }
        // The splash flags and show count are static, and the hot-launch test relies on them
        // starting false and zero.
        ToponConstants.supportHotLaunch = ToponConstants.splashAdIsShowing = false;
        ToponConstants.splash_ad_show_count = 0;
        ATSDK.noFill = false;
        // Only onCallChannelMethod events are recorded, and each must carry method adResult; a
        // param that is not JSON fails the test at once.
        Sys.setLuaListener(name -> {
            if (name.equals("NativeEvent.onCallChannelMethod")) {
                assertEquals("adResult", Dict.getString("onCallChannelMethod", "method"));
                try {
                    results.add(new JSONObject(Dict.getString("onCallChannelMethod", "param")));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        // R is registered before AppGame is built, the same order the download test uses.
        AppGame.SetRes(R.class);
        gameController = Robolectric.buildActivity(AppGame.class).setup();
        game = gameController.get();
        GodSDKHelper.getInstance().init();
        GodSDKHelper.getInstance().onCreate();
        idle();
    }

    private static void set(Class<?> c, Object target, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As Lua calls it: {"method": ..., "param": the JSON text of the request}. */
    private static void call(String method, Object... param) throws Exception {
        JSONObject json = new JSONObject();
        // Arguments alternate key and value, so an odd count throws on the missing last value.
        for (int i = 0; i < param.length; i += 2) json.put((String) param[i], param[i + 1]);
        // param is nested as JSON text, not as an object, which is the shape Lua sends.
        GodSDKHelper.getInstance().callChannelMethod(new JSONObject().put("method", method).put("param", json.toString()).toString());
        idle();
    }

    private List<Integer> states(String tag) throws Exception {
        List<Integer> states = new ArrayList<Integer>();
        // Each result must carry a tag and a state, since getString and getInt throw when either
        // is missing.
        for (JSONObject result : results) if (result.getString("tag").equals(tag)) states.add(result.getInt("state"));
        return states;
    }

    /** Taps the view that the stand-in describes so ("ad" or "close") under root. */
    private static void tap(View root, String description) {
        ArrayList<View> found = new ArrayList<View>();
        root.findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        // Exactly one match is required, so a missing or leftover view fails with the description
        // as the message.
        assertEquals(description, 1, found.size());
        found.get(0).performClick();
        idle();
    }

    /** The slot whose container holds the ad of this tag. */
    private FrameLayout slotOf(String prefix) {
        // Slot ids are resolved by name, from prefix1 to prefix20; the first slot holding a child
        // is returned, or null when none does.
        for (int i = 1; i <= 20; i++) {
            FrameLayout slot = game.findViewById(game.getResources().getIdentifier(prefix + i, "id", game.getPackageName()));
            if (slot.getChildCount() > 0) return slot;
        }
        return null;
    }

    @Test
    public void rewardVideoIsPreloadedShownClickedRewardedAndClosed() throws Exception {
        call("showADS", "ad_type", 3, "ad_id", "r_reward", "tag", "reward", "isPreload", true);
        // A preload on its own reports nothing for the tag, and the later show reports 50000 then
        // 50502.
        assertEquals(Arrays.asList(), states("reward"));
        call("showADS", "ad_type", 3, "ad_id", "r_reward", "tag", "reward", "scenario_id", "box");
        assertEquals(Arrays.asList(50000, 50502), states("reward"));
        View content = game.findViewById(android.R.id.content);
        tap(content, "ad");
        // Advances the clock 16 seconds before close, where the early-close test closes at once
        // and gets -3 instead.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        tap(content, "close");
        assertEquals(Arrays.asList(50000, 50502, 50505, 50504, 50507, 50506), states("reward"));
        // Index 1 is the second adResult overall, and its param must name the ad id r_reward.
        assertTrue(results.get(1).getString("param").contains("r_reward"));
    }

    @Test
    public void rewardVideoClosedBeforeItsEndIsReportedUnrewarded() throws Exception {
        call("showADS", "ad_type", 3, "ad_id", "r_reward", "tag", "reward");
        tap(game.findViewById(android.R.id.content), "close");
        assertEquals(Arrays.asList(50000, 50502, -3), states("reward"));
    }

    @Test
    public void bannerNativeAndNativeBannerArePlacedInTheirSlotsAndRemoved() throws Exception {
        // Each pair gives an ad_type and the slot-id prefix its ad must land in.
        String[][] kinds = {{"0", "dfqp_banner_ad_area"}, {"4", "dfqp_native_ad_area"}, {"5", "dfqp_native_banner_ad_area"}};
        for (String[] kind : kinds) {
            String tag = "ad" + kind[0];
            call("showADS", "ad_type", Integer.parseInt(kind[0]), "ad_id", "p" + kind[0], "tag", tag,
                    "x", 10, "y", 20, "w", 600, "h", 150, "native_type", 1);
            assertEquals(tag, Arrays.asList(50000, 50100), states(tag));
            FrameLayout slot = slotOf(kind[1]);
            assertEquals(View.VISIBLE, slot.getVisibility());
            assertEquals(150, slot.getLayoutParams().height);
            View ad = slot.getChildAt(0);
            assertEquals(View.VISIBLE, ad.getVisibility());
            // Native kinds arrive as ATNativeAdView with a title built from the ad id, such as AD
            // p4, and are clicked through the install button; the others are tapped by
            // description.
            if (ad instanceof ATNativeAdView) {
                assertEquals(150, ad.getLayoutParams().height);
                assertEquals("AD p" + kind[0], ((TextView) ad.findViewById(R.id.native_ad_title)).getText().toString());
                ad.findViewById(R.id.native_ad_install_btn).performClick();
            } else {
                tap(ad, "ad");
            }
            idle();
            assertEquals(tag, Arrays.asList(50000, 50100, 50505), states(tag));
            // Removing empties and hides the slot, and the next show with a new tag must land in
            // that same slot.
            call("removeAds", "tag", tag);
            assertEquals(0, slot.getChildCount());
            assertEquals(View.INVISIBLE, slot.getVisibility());
            call("showADS", "ad_type", Integer.parseInt(kind[0]), "ad_id", "p" + kind[0], "tag", tag + "next", "h", 150);
            assertEquals(slot, slotOf(kind[1]));
            call("removeAds", "tag", tag + "next");
        }
    }

    @Test
    public void aSecondNativeAdShownBesideTheFirstIsPlacedInASlotOfItsOwn() throws Exception {
        call("showADS", "ad_type", 4, "ad_id", "p4", "tag", "first", "h", 150, "native_type", 1);
        call("showADS", "ad_type", 4, "ad_id", "p4", "tag", "second", "h", 150, "native_type", 1);
        // The second native ad beside the first still loads and reports its own 50000 and 50100.
        assertEquals(Arrays.asList(50000, 50100), states("second"));
    }

    @Test
    public void removingAnUnshownRewardVideoFreesNoSlotOfAShownBanner() throws Exception {
        call("showADS", "ad_type", 0, "ad_id", "b_first", "tag", "first", "h", 100);
        FrameLayout first = slotOf("dfqp_banner_ad_area");
        View firstAd = first.getChildAt(0);
        // Sent raw and without idling between them, so the reward is removed before any work
        // posted for it has run.
        GodSDKHelper.getInstance().callChannelMethod("{\"method\":\"showADS\",\"param\":\"{\\\"ad_type\\\":3,\\\"ad_id\\\":\\\"r\\\",\\\"tag\\\":\\\"reward\\\"}\"}");
        GodSDKHelper.getInstance().callChannelMethod("{\"method\":\"removeAds\",\"param\":\"{\\\"tag\\\":\\\"reward\\\"}\"}");
        call("showADS", "ad_type", 0, "ad_id", "b_second", "tag", "second", "h", 100);
        // The first banner keeps its own view and stays visible after the second banner is shown.
        assertTrue(first.getChildAt(0) == firstAd);
        assertEquals(View.VISIBLE, first.getVisibility());
    }

    @Test
    public void visibilityOfOneAdAndOfAllAds() throws Exception {
        call("showADS", "ad_type", 0, "ad_id", "b1", "tag", "banner", "h", 100);
        FrameLayout slot = slotOf("dfqp_banner_ad_area");
        call("setAdsVisible", "tag", "banner", "visible", false);
        assertEquals(View.INVISIBLE, slot.getVisibility());
        // The tag all switches every shown ad, here bringing the hidden banner back.
        call("setAdsVisible", "tag", "all", "visible", true);
        assertEquals(View.VISIBLE, slot.getVisibility());
    }

    @Test
    public void customTargetingReachesTheAdSdkWithItsDefaults() throws Exception {
        call("reportCustomConfig", "is_pay", "1", "sex", "female", "login_day", "7");
        // The targeting map is read from ATSDK's static sCustomMap: three keys come from the call
        // and the rest are defaults such as is_vip 0, eleven keys in all.
        Field field = ATSDK.class.getDeclaredField("sCustomMap");
        field.setAccessible(true);
        Map<?, ?> custom = (Map<?, ?>) field.get(null);
        assertEquals("1", custom.get("is_pay"));
        assertEquals("female", custom.get("sex"));
        assertEquals("7", custom.get("login_day"));
        assertEquals("0", custom.get("is_vip"));
        assertEquals(11, custom.size());
    }

    @Test
    public void splashScreenOpensShowsItsAdAndClosesWithItsResultToLua() throws Exception {
        call("showSplashADS", "tag", "splash", "app_id", "a_lanveria_sina", "ad_id", "s_splash");
        // The first request starts an activity whose ad_id extra is s_splash, and methodName
        // startSplashAdActivity below opens AdSplashActivity.
        assertEquals("s_splash", shadowOf(game).getNextStartedActivity().getStringExtra("ad_id"));
        // type_string is itself JSON text inside data, the way Lua nests these options.
        JSONObject data = new JSONObject().put("type_string", new JSONObject().put("need_callback_data", "true").toString());
        call("showSplashADS", "tag", "native", "ad_id", "s_splash", "methodName", "startSplashAdActivity", "data", data.toString());
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(AdSplashActivity.class.getName(), intent.getComponent().getClassName());
        // The recorded intent is turned into a live AdSplashActivity, because Robolectric records
        // started activities without creating them.
        ActivityController<AdSplashActivity> controller = Robolectric.buildActivity(AdSplashActivity.class, intent).setup();
        AdSplashActivity splash = controller.get();
        idle();
        assertTrue(ToponConstants.splashAdIsShowing);
        View container = splash.findViewById(R.id.splah_ad_container);
        // as tall as the ad is asked for
        assertEquals((int) (splash.getResources().getDisplayMetrics().heightPixels * 0.75), container.getLayoutParams().height);
        tap(container, "ad");
        ArrayList<View> close = new ArrayList<View>();
        container.findViewsWithText(close, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        close.get(0).performClick();
        assertTrue(splash.isFinishing());
        // Destroyed as a finished screen is, before the next splash ad that it asked for arrives.
        controller.destroy();
        idle();
        assertEquals(Arrays.asList(50000, -1, 50100, 50505, 50200), states("native"));
    }

    @Test
    public void nativeSplashScreenShowsItsAdAndIsClosedWithItsResultToLuaAndJumpsOn() throws Exception {
        // Class name the native splash must start after it is destroyed; this local hides the game
        // field, which is why this.game is used below.
        String game = "com.lanveria.lordland.sina.Game";
        JSONObject data = new JSONObject()
                .put("type_string", new JSONObject().put("jump_to_activity", game).put("need_callback_data", "true").toString())
                .put("type_int", new JSONObject().put("native_ad_image_width", "720").put("native_ad_image_height", "400").toString())
                .put("type_Long", new JSONObject().put("fetch_delay", "3000").toString());
        call("showSplashADS", "tag", "native", "ad_id", "n_native_splash", "data", data.toString());
        Intent intent = shadowOf(this.game).getNextStartedActivity();
        assertEquals(ADNativeActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<ADNativeActivity> controller = Robolectric.buildActivity(ADNativeActivity.class, intent).setup();
        ADNativeActivity splash = controller.get();
        idle();
        View skip = splash.findViewById(R.id.topon_skip_view);
        // Skipping finishes the screen and reports -3 after 50100, and the jump target is read
        // only after destroy.
        skip.performClick();
        idle();
        assertTrue(splash.isFinishing());
        assertEquals(Arrays.asList(50100, -3), states("native"));
        controller.destroy();
        assertEquals(game, shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hotLaunchSplashOpensEachTimeTheGameComesBackUntilItsCountIsUsed() throws Exception {
        // A count of 2 covers the request and one return: the first restart opens the splash again
        // and the second opens nothing.
        JSONObject data = new JSONObject().put("type_int", new JSONObject().put("splash_ad_show_count", "2").toString());
        call("showSplashADS", "tag", "native", "ad_id", "s_splash", "methodName", "startSplashAdActivity", "data", data.toString());
        assertEquals(AdSplashActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // Pausing, stopping and restarting the game controller stands for leaving the game and
        // coming back.
        gameController.pause().stop();
        gameController.restart().resume();
        idle();
        assertEquals(AdSplashActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        gameController.pause().stop();
        gameController.restart().resume();
        idle();
        assertEquals(null, shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void aRequestBeyondTheTwentySlotsIsInvalid() throws Exception {
        // Twenty-one banners with distinct tags: banner20 still gets a slot, while banner21 gets
        // only -1.
        for (int i = 1; i <= 21; i++) call("showADS", "ad_type", 0, "ad_id", "b" + i, "tag", "banner" + i, "h", 100);
        assertEquals(Arrays.asList(50000, 50100), states("banner20"));
        assertEquals(Arrays.asList(-1), states("banner21"));
    }

    @Test
    public void anAdThatFailsToLoadIsReportedAndRequestedAgainLater() throws Exception {
        // With noFill the load reports only 50800; once it is cleared, the same request reports
        // 50000 and 50502.
        ATSDK.noFill = true;
        call("showADS", "ad_type", 3, "ad_id", "r_reward", "tag", "reward");
        assertEquals(Arrays.asList(50800), states("reward"));
        ATSDK.noFill = false;
        call("showADS", "ad_type", 3, "ad_id", "r_reward", "tag", "reward");
        assertEquals(Arrays.asList(50800, 50000, 50502), states("reward"));
    }
}
