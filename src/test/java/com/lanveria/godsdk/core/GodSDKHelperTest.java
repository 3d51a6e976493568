/*
 * Robolectric tests drive GodSDKHelper and LuaCallManager the way the game does, then check what
 * lands in Dict groups and in the Lua listener's call log. Each test loads channel plugins by
 * class name through GodSDK.loadPlugin. start() then runs init and onCreate and drains the main
 * looper. TestPlugin's static fields are the switchboard every instance shares: setUp resets most
 * of them, and a test sets the answers it needs before it triggers a call. setUp also nulls the
 * singletons and clears the Dict groups by reflection, so no SDK state carries from one test into
 * the next.
 */
package com.lanveria.godsdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.igexin.sdk.PushManager;
import com.lanveria.common.EventCenter;
import com.lanveria.engine.made.Dict;
import com.lanveria.engine.made.Sys;
import com.lanveria.godsdk.GodSDKHelper;
import com.lanveria.godsdk.callback.AccountListener;
import com.lanveria.godsdk.callback.ActivityLifeCycleListener;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.SDKListener;
import com.lanveria.godsdk.callback.ShareListener;
import com.lanveria.godsdk.callback.SpecialMethodListener;
import com.lanveria.godsdk.channel.ChannelManager;
import com.lanveria.godsdk.channel.GodSDKAdsHelper;
import com.lanveria.godsdk.channel.MainHelper;
import com.lanveria.godsdk.login.LoginCenter;
import com.lanveria.godsdk.protocol.AccountPluginProtocol;
import com.lanveria.godsdk.protocol.SDKPluginProtocol;
import com.lanveria.godsdk.protocol.SharePluginProtocol;
import com.lanveria.lordland.sina.AppGame;
import com.lanveria.lordland.sina.LuaCallManager;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The GodSDK jobs from GodSDKHelper, as Game and Lua call it, to what Lua reads (Dict, callLua).
 * TestPlugin is a channel plugin named in a plugin entry, as the config names its plugins.
 */
@RunWith(RobolectricTestRunner.class)
public class GodSDKHelperTest {
    /**
     * Names handed to the Lua listener; synchronized because awaitLua polls it while a login
     * result can arrive from a background thread.
     */
    private final List<String> luaCalls = Collections.synchronizedList(new ArrayList<String>());
    /**
     * The AppGame activity built fresh in setUp; the quit test checks whether it is finishing.
     */
    private AppGame game;

    /** A sign-in, share and quit channel that answers as the test sets it. */
    public static class TestPlugin implements SDKPluginProtocol, AccountPluginProtocol, SharePluginProtocol {
        /**
         * Method names of every lifecycle callback the proxy listener receives, plus "quit";
         * static, so two loaded instances add to one list and each event counts twice.
         */
        static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        /**
         * LOGIN_SUCCESS makes login report success; any other code is reported through
         * onLoginFailed with that code.
         */
        static int loginAnswer;
        static boolean quitRequired, quitAnswer, switchable, logined;
        /**
         * Not reset in setUp; the share test sets it before each share.
         */
        static int shareAnswer;
        /**
         * Kept from the last login so a test can later fire onSDKLogout the way the SDK itself
         * would.
         */
        static AccountListener accountListener;

        /**
         * Returns itself for any type, so one instance serves as the SDK, account and share
         * plugin.
         */
        public Object getPluginByType(PluginType type) { return this; }
        public ActivityLifeCycleListener getActivityLifeCycleListener() {
            // A dynamic proxy records the name of whichever lifecycle method is called, whatever
            // its arguments.
            return (ActivityLifeCycleListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[]{ActivityLifeCycleListener.class}, (proxy, method, args) -> events.add(method.getName()));
        }
        public boolean initSDK(Activity activity, Map<String, String> params, SDKListener listener) { return true; }
        public boolean isQuitRequired() { return quitRequired; }
        public void quit(Activity activity, SDKListener listener) {
            events.add("quit");
            // quitAnswer chooses between the success and the cancel callback.
            if (quitAnswer) listener.onQuitSuccess(GodSDK.status(CallbackStatus.SDKStatus.QUIT_SUCCESS, ""));
            else listener.onQuitCancel(GodSDK.status(CallbackStatus.SDKStatus.QUIT_CANCEL, ""));
        }
        public void release(Activity activity) { }
        public boolean isLogined(Activity activity) { return logined; }
        public void login(Activity activity, String tag, AccountListener listener) {
            accountListener = listener;
            // logined is set before the callback, so checkIsLogin after a successful login reads
            // true.
            logined = loginAnswer == CallbackStatus.AccountStatus.LOGIN_SUCCESS;
            if (logined) listener.onLoginSuccess(GodSDK.status(loginAnswer, "ok"), tag);
            else listener.onLoginFailed(GodSDK.status(loginAnswer, "no"), tag);
        }
        public void logout(Activity activity, String tag, AccountListener listener) {
            logined = false;
            listener.onLogoutSuccess(GodSDK.status(CallbackStatus.AccountStatus.LOGOUT_SUCCESS, ""), tag);
        }
        public boolean isSupportLogout() { return true; }
        public boolean isSupportSwitchAccount() { return switchable; }
        public void switchAccount(Activity activity, String tag, AccountListener listener) {
            listener.onSwitchAccountSuccess(GodSDK.status(CallbackStatus.AccountStatus.SWITCH_ACCOUNT_SUCCESS, ""), tag);
        }
        public boolean isFloatViewRequired() { return false; }
        public void showFloatView(Activity activity) { }
        public void hideFloatView(Activity activity) { }
        /**
         * The fixed uid "u7" lets tests recognise these infos in Lua's result; "activity" reports
         * whether the helper passed the AppGame activity as the "Activity" param.
         */
        public Map<String, String> getLoginExtraInfos(Map params, SpecialMethodListener listener) {
            Map<String, String> infos = new HashMap<String, String>();
            infos.put("uid", "u7");
            infos.put("activity", String.valueOf(params.get("Activity") instanceof AppGame));
            return infos;
        }
        public void share(Activity activity, String json, String tag, ShareListener listener) {
            // The share json comes back as the status message; complete or cancel is chosen by
            // shareAnswer.
            CallbackStatus status = GodSDK.status(shareAnswer, json);
            if (shareAnswer == CallbackStatus.ShareStatus.RESULT_CODE_success) listener.onComplete(status, tag, 1);
            else listener.onCancel(status, tag, 1);
        }
    }

    @Before
    public void setUp() throws Exception {
        // Nulling each singleton's instance field makes the next getInstance build a new one.
        for (Class<?> c : new Class<?>[]{GodSDK.class, GodSDKAccount.class, GodSDKIAP.class, GodSDKPush.class, GodSDKShare.class,
                GodSDKAds.class, GodSDKAnalytics.class, GodSDKHelper.class, ChannelManager.class, MainHelper.class,
                GodSDKAdsHelper.class, LoginCenter.class}) {
            setStatic(c, "instance", null);
        }
        setStatic(EventCenter.class, "sInstance", null);
        // Cleared so the next start gathers and writes the SDK info for Lua again.
        setStatic(GodSDKHelper.class, "hasGetSdkInfo", false);
        // Dict keeps its groups in a static map; clearing it makes every read fall back to the
        // caller's default, such as -9.
        Field groups = Dict.class.getDeclaredField("sGroups");
        groups.setAccessible(true);
        ((Map<?, ?>) groups.get(null)).clear();
        TestPlugin.events.clear();
        TestPlugin.loginAnswer = CallbackStatus.AccountStatus.LOGIN_SUCCESS;
        TestPlugin.quitRequired = TestPlugin.quitAnswer = TestPlugin.switchable = TestPlugin.logined = false;
        // Every Lua call made through Sys is recorded by name.
        Sys.setLuaListener(luaCalls::add);
        AppGame.SetRes(com.lanveria.lordland.sina.R.class);
        // setup() takes the activity through create, start and resume.
        game = Robolectric.buildActivity(AppGame.class).setup().get();
    }

    private static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Builds one plugin entry with its tag param; it must be loaded before start() to take part in
     * init.
     */
    private static void load(String className, String type, String tag) {
        Plugin plugin = new Plugin();
        plugin.setClassName(className);
        plugin.setPluginType(type);
        plugin.setParams(Collections.singletonMap("tag", tag));
        GodSDK.getInstance().loadPlugin(plugin);
    }

    /** As Game.afterRequestPermission starts it. */
    private void start() {
        GodSDKHelper.getInstance().init();
        GodSDKHelper.getInstance().onCreate();
        idle();
    }

    /**
     * Runs every task already due on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the Lua call that a background thread (requestLogin's) leads to. */
    private void awaitLua(String name) throws InterruptedException {
        // Polls up to 100 times, 100 ms apart, which gives about 10 s; on timeout it returns
        // quietly and the asserts that follow fail.
        for (int i = 0; i < 100 && !luaCalls.contains(name); i++) {
            Thread.sleep(100);
            idle();
        }
    }

    /**
     * Sends Lua's postEvent and reads the answer from the lanveria_godsdk group; "-9" means
     * nothing was written, so "0" and "1" are real answers.
     */
    private static String postEvent(String name, String data, String key) {
        Dict.setString("postEvent", "name", name);
        Dict.setString("postEvent", "data", data);
        LuaCallManager.postEvent();
        return String.valueOf(Dict.getInt("lanveria_godsdk", key, -9));
    }

    @Test
    public void startUpGivesLuaTheSdkInfoAndTurnsPushOnWithItsClientId() {
        load(TestPlugin.class.getName(), "ACCOUNT", "guest");
        start();
        assertTrue(GodSDK.getInstance().isInitSuccess());
        // "pmodes" and the login tags come from the loaded entry; "guest" is the only tag, so it
        // is also the default.
        assertEquals("[\"218\"]", Dict.getString("lanveria_godsdk", "pmodes"));
        assertEquals("[\"guest\"]", Dict.getString("lanveria_godsdk", "login_tags"));
        assertEquals("guest", Dict.getString("lanveria_godsdk", "default_login_tag"));
        assertEquals(0, Dict.getInt("lanveria_godsdk", "quit", -9));
        assertEquals("sina", Dict.getString("lanveria_godsdk", "channel_symbol"));
        String clientId = PushManager.getInstance().getClientid(game);
        // A 32-character client id is handed to Lua under lanveria_push, and push is switched on.
        assertEquals(32, clientId.length());
        assertEquals(clientId, Dict.getString("lanveria_push", "lanveria_push_client_id"));
        assertTrue(PushManager.getInstance().isPushTurnedOn(game));
    }

    @Test
    public void failedStartLeavesLuaWithoutSdkInfoAndLoginStartsItAgain() {
        // A class that cannot be found makes init fail, so login only shows the retry toast and
        // never reaches Lua.
        load("com.lanveria.godsdk.core.NoSuchPlugin", "ACCOUNT", "guest");
        start();
        assertFalse(GodSDK.getInstance().isInitSuccess());
        assertEquals("", Dict.getString("lanveria_godsdk", "pmodes"));
        GodSDKHelper.getInstance().requestLogin("guest");
        idle();
        assertEquals("正在初始化，请稍后重试...", ShadowToast.getTextOfLatestToast());
        assertFalse(luaCalls.contains("event_call"));
    }

    @Test
    public void luaAsksWhetherQuitIsRequiredAndWhetherATagIsLoggedIn() {
        load(TestPlugin.class.getName(), "ACCOUNT", "guest");
        start();
        assertEquals("0", postEvent("checkIsQuitRequired", "", "quit"));
        TestPlugin.quitRequired = true;
        assertEquals("1", postEvent("checkIsQuitRequired", "", "quit"));
        assertEquals("0", postEvent("checkIsLogin", "guest", "login"));
        TestPlugin.logined = true;
        assertEquals("1", postEvent("checkIsLogin", "guest", "login"));
        // "weixin" has no loaded plugin, so it reads 0 even while logined is true.
        assertEquals("0", postEvent("checkIsLogin", "weixin", "login"));
    }

    @Test
    public void loginSuccessReachesLuaWithTheLoginInfos() throws Exception {
        load(TestPlugin.class.getName(), "ACCOUNT", "guest");
        start();
        GodSDKHelper.getInstance().requestLogin("guest");
        // The login result reaches Lua through a background thread, so this waits rather than
        // idling once.
        awaitLua("event_call");
        assertEquals("guest", Dict.getString("LuaEventCall", "LuaEventCall"));
        // CallResult 0 means success; the result json carries the plugin's login infos.
        assertEquals(0, Dict.getInt("guest", "CallResult", -9));
        JSONObject infos = new JSONObject(Dict.getString("guest", "guest_result"));
        assertEquals("u7", infos.getString("uid"));
        assertEquals("true", infos.getString("activity"));
    }

    @Test
    public void loginFailureAndCancelReachLuaWithTheirResultCodes() throws Exception {
        // No plugin is loaded here, so "guest" login fails: CallResult 1, and errorCode
        // LOGIN_FAILED in the result json.
        start();
        GodSDKHelper.getInstance().requestLogin("guest");
        awaitLua("event_call");
        assertEquals(1, Dict.getInt("guest", "CallResult", -9));
        JSONObject result = new JSONObject(Dict.getString("guest", "guest_result"));
        assertEquals(CallbackStatus.AccountStatus.LOGIN_FAILED, result.getInt("errorCode"));

        // A plugin loaded after start still serves "qq"; a cancelled login gives CallResult -1.
        load(TestPlugin.class.getName(), "ACCOUNT", "qq");
        TestPlugin.loginAnswer = CallbackStatus.AccountStatus.LOGIN_CANCELED;
        luaCalls.clear();
        GodSDKHelper.getInstance().requestLogin("qq");
        awaitLua("event_call");
        assertEquals(-1, Dict.getInt("qq", "CallResult", -9));
    }

    @Test
    public void switchAccountLogsTheNewAccountIn() throws Exception {
        load(TestPlugin.class.getName(), "ACCOUNT", "guest");
        start();
        // Both flags are needed: switching is offered only to a logged-in, switchable plugin, and
        // its success is followed by the login infos ("u7").
        TestPlugin.logined = TestPlugin.switchable = true;
        Dict.setString("requestSwitchAccount", "loginTag", "guest");
        LuaCallManager.requestSwitchAccount();
        idle();
        assertEquals(0, Dict.getInt("guest", "CallResult", -9));
        assertEquals("u7", new JSONObject(Dict.getString("guest", "guest_result")).getString("uid"));
        assertTrue(luaCalls.contains("event_call"));
    }

    @Test
    public void logoutFromTheSdkReachesLua() throws Exception {
        load(TestPlugin.class.getName(), "ACCOUNT", "guest");
        start();
        GodSDKHelper.getInstance().requestLogin("guest");
        awaitLua("event_call");
        luaCalls.clear();
        // Fires the logout from the SDK side through the listener captured at login; exactly one
        // event_call must follow.
        TestPlugin.accountListener.onSDKLogout(GodSDK.status(CallbackStatus.AccountStatus.SDK_LOGOUT, ""), "guest");
        idle();
        assertEquals("onSDKLogout", Dict.getString("LuaEventCall", "LuaEventCall"));
        assertEquals("guest", Dict.getString("onSDKLogout", "onSDKLogout_result"));
        assertEquals(0, Dict.getInt("onSDKLogout", "CallResult", -9));
        assertEquals(Collections.singletonList("event_call"), luaCalls);
    }

    @Test
    public void quitEndsInExitAppAndACancelledQuitKeepsTheGame() {
        load(TestPlugin.class.getName(), "SDK", "");
        // Set before start so the plugin's quit is used; the first quit is cancelled and the game
        // stays, the second succeeds and finishes the activity.
        TestPlugin.quitRequired = true;
        start();
        LuaCallManager.quit();
        idle();
        assertFalse(game.isFinishing());
        TestPlugin.quitAnswer = true;
        LuaCallManager.quit();
        idle();
        assertTrue(game.isFinishing());
        assertEquals(2, Collections.frequency(TestPlugin.events, "quit"));
    }

    @Test
    public void lifecycleAndPermissionResultsReachEveryPlugin() {
        load(TestPlugin.class.getName(), "SDK", "");
        // Two entries of the same class make two instances sharing one events list, so each
        // callback must be counted twice; onCreate comes from start().
        load(TestPlugin.class.getName(), "SDK", "");
        start();
        GodSDKHelper helper = GodSDKHelper.getInstance();
        helper.onStart();
        helper.onResume();
        helper.onPause();
        helper.onStop();
        helper.onRestart();
        helper.onNewIntent(new Intent());
        helper.onActivityResult(1, 2, null);
        // Permission results go through ActivityAgent rather than the helper.
        ActivityAgent.onRequestPermissionsResult(game, 241, new String[0], new int[0]);
        helper.onDestroy();
        for (String event : new String[]{"onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart",
                "onNewIntent", "onActivityResult", "onRequestPermissionsResult", "onDestroy"}) {
            assertEquals(event, 2, Collections.frequency(TestPlugin.events, event));
        }
    }

    @Test
    public void analyticsEventsGoThroughTheUmengPlugin() {
        // No plugin is loaded here; the event is expected in the MobclickAgent log tag.
        start();
        Dict.setString("FlurryEvent", "eventName", "match_push_on_notify_click");
        LuaCallManager.FlurryEvent();
        assertEquals("onEvent match_push_on_notify_click", ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);
    }

    @Test
    public void shareAnswersLuaForCompleteAndCancel() {
        start();
        // Loaded after start, so this plugin serves only the share.
        load(TestPlugin.class.getName(), "SHARE", "qq");
        TestPlugin.shareAnswer = CallbackStatus.ShareStatus.RESULT_CODE_success;
        assertEquals(1, share());
        TestPlugin.shareAnswer = CallbackStatus.ShareStatus.RESULT_CODE_cancel;
        assertEquals(0, share());
    }

    /**
     * Sends a QQ share from Lua and returns what it reported: 1 for complete, 0 for cancel.
     * Exactly one NativeEvent.onShareResult call must follow.
     */
    private int share() {
        Dict.setString("shareToQQ", "title", "t");
        Dict.setInt("shareToQQ", "type", 1);
        luaCalls.clear();
        LuaCallManager.shareToQQ();
        idle();
        assertEquals(Collections.singletonList("NativeEvent.onShareResult"), luaCalls);
        return Dict.getInt("onShareResult", "result", -9);
    }
}
