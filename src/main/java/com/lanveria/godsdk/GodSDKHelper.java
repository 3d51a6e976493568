/*
 * Singleton that connects the game to the GodSDK modules (core, account, IAP, push, share, ads)
 * and to ChannelManager, turning SDK callbacks into game-side calls and Dict values. init()
 * registers the five listeners, sets debug modes, starts the channel SDK and then GodSDK itself;
 * onInitSuccess caches the quit and float-view flags and writes SDK info into Dict once per
 * process. Payment requests store the order id per pmode in the orders map, and the IAP listener
 * reads it back to report to IapResponse. Login and account switching share the mIsChangeAccount
 * flag, and lifecycle calls are forwarded to ActivityAgent and ChannelManager.
 */
package com.lanveria.godsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanveria.common.BaseDialog;
import com.lanveria.common.EventCenter;
import com.lanveria.common.HotPotManager;
import com.lanveria.common.Log;
import com.lanveria.engine.made.Dict;
import com.lanveria.godsdk.callback.AccountListener;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.IAPListener;
import com.lanveria.godsdk.callback.PushListener;
import com.lanveria.godsdk.callback.SDKListener;
import com.lanveria.godsdk.callback.ShareListener;
import com.lanveria.godsdk.channel.ChannelManager;
import com.lanveria.godsdk.core.ActivityAgent;
import com.lanveria.godsdk.core.GodSDK;
import com.lanveria.godsdk.core.GodSDKAccount;
import com.lanveria.godsdk.core.GodSDKAds;
import com.lanveria.godsdk.core.GodSDKIAP;
import com.lanveria.godsdk.core.GodSDKPush;
import com.lanveria.godsdk.core.GodSDKShare;
import com.lanveria.iap.IapResponse;
import com.lanveria.lordland.sina.AppGame;
import com.lanveria.lordland.sina.LuaCallManager;
import com.lanveria.lordland.sina.Utility;
import com.lanveria.thirdpart.umen.Umen;
import com.lanveria.util.UtilTool;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds mutable flags that several callbacks and public methods read and write, so the order in
 * which the SDK delivers callbacks decides what each public method does.
 */
public class GodSDKHelper {
    /**
     * 输出调试信息标签
     */
    public static final String TAG = "GodSDK";
    /**
     * GodSDK对象,调用SDK的实例
     */
    private static GodSDKHelper instance;
    /**
     * 是否需要走SDK的退出流程
     */
    private boolean mIsQuitRequired = false;

    /**
     * Cached from GodSDKAccount in onInitSuccess; it decides whether the float view is shown after
     * login and in onResume, and hidden in onPause.
     */
    private boolean mIsFloatViewRequired = false;

    /**
     * Set true only by onQuitSuccess and false by onQuitCancel; onDestroy releases the SDK and
     * kills the process only while it is true.
     */
    private boolean mShouldDestoryAndKillProcess = false;
    /**
     * Set by requestSwitchAccount when a tag supports logout but not switching; onLogoutSuccess
     * then logs in again, and both logout callbacks clear it.
     */
    private boolean mIsChangeAccount = false;

    /**
     * 标记当前正在进行充值时,遇到了调用登陆的情况
     */
    private boolean mIsLoginCmdFromPayFail = false;

    /**
     * SDK信息是否已经设置给Lua
     */
    private static boolean hasGetSdkInfo = false;

    /**
     * 调试开关
     */
    private static boolean mDebugSwitch = false;
    /**
     * Separate debug flag, passed only to GodSDKAds in init.
     */
    private static boolean mDebugADS = false;
    /**
     * 渠道accessToken
     */
    private String accessToken = "accessToken";

    private String lenovoAccessToken="token";
    /**
     * Kept in fields so registEventProcessor registers each handler at most once, even when init
     * runs more than once.
     */
    private EventCenter.EventProcessor checkIsQuitProcessor;
    private EventCenter.EventProcessor checkIsLoginProcessor;
    private JSONObject json;
    /**
     * Taken from the "proom" field of the latest pay request; onPaySuccess shows the success
     * message only when it is 1.
     */
    private int proom = 0;
    /**
     * Maps pmode to the order id of the most recent request for that pmode, so a second request
     * with the same pmode overwrites the first; a lookup for a pmode never requested gives null.
     */
    private Map<String, String> orders = new HashMap<String, String>();
    /**
     * Cleared in init and set in onInitSuccess; requestLogin logs it but branches on
     * GodSDK.isInitSuccess() instead.
     */
    private boolean isGodSDKinitOK = false;

    // GodSDK SDK初始化回调监听器
    private SDKListener mSDKListner = new SDKListener() {

        @Override
        public void onInitFailed(CallbackStatus cs) {
            // No retry happens here; a later requestLogin calls initSdk again while GodSDK still
            // reports no success.
            ChannelManager.getInstance().onInitFailed(cs);
            Log.d(TAG, "----------GodSDK  onInitFailed-------------" + cs.toString());
        }

        @Override
        public void onInitSuccess(CallbackStatus cs) {
            Log.d(TAG, "-----------GodSDK  onInitSuccess------------" + cs.toString());
            GodSDK.getInstance().getDebugger().i("----------call back onInitSuccess  SDKListener ");
            Log.d(TAG, "-----------GodSDK onInit Completed------------");
            isGodSDKinitOK = true;
            // The quit flag must be cached before setGodSDKInfoForLua, because setOtherInfos
            // writes isQuitRequired() into Dict.
            checkIsQuitRequired();
            checkIsFloatViewRequired();
            GodSDKPush.getInstance().turnOnPush(AppGame.getInstance());
            Umen.init();
            setGodSDKInfoForLua();
            // ChannelManager is told last, after Dict already holds the pmodes, login tags, quit
            // flag and push client id.
            ChannelManager.getInstance().onInitSuccess(cs);
        }

        @Override
        public void onQuitCancel(CallbackStatus cs) {
            Log.d(TAG, "-----------GodSDK  onQuitCancel-------------");
            // Cancelling quit keeps onDestroy from releasing the SDK and killing the process.
            mShouldDestoryAndKillProcess = false;
        }

        @Override
        public void onQuitSuccess(CallbackStatus cs) {
            Log.d(TAG, "----------GodSDK  onQuitSuccess------------");
            // Set before exitApp so that a following onDestroy releases the SDK and kills the
            // process.
            mShouldDestoryAndKillProcess = true;
            Utility.instance.exitApp();

        }

    };
    //
    // GodSDK 用户系统回调监听器
    private AccountListener mAccountListener = new AccountListener() {
        // 注销失败
        @Override
        public void onLogoutFailed(CallbackStatus cs, String loginTag) {
            Log.e(TAG, "onLogoutFailed, CallbackStatus = " + cs.toString()
                    + ", loginTag = " + loginTag);
            // Dropping the pending change stops a later, unrelated logout success from starting a
            // login.
            mIsChangeAccount = false;
        }

        // 注销成功，如果是切换账号触发的注销，则重新登录
        @Override
        public void onLogoutSuccess(CallbackStatus cs, String loginTag) {
            Log.d(TAG, "onLogoutSuccess, CallbackStatus = " + cs.toString()
                    + ", loginTag = " + loginTag);
            // Only logouts started by requestSwitchAccount's logout-only branch lead to a new
            // login, using the loginTag that the callback delivers.
            if (mIsChangeAccount) {
                requestLogin(loginTag);
                mIsChangeAccount = false;
            }
        }

        @Override
        public void onLoginFailed(CallbackStatus cs, String loginTag) {
            // Clearing the flag here means it affects at most the next login result, whether that
            // result is a success or a failure.
            mIsLoginCmdFromPayFail = false;
            Log.e(TAG, "-----------------GodSDKHelper.onLoginFailed---------------");
            ChannelManager.getInstance().onLoginFail(cs, loginTag);
        }

        @Override
        public void onLoginSuccess(CallbackStatus cs, String loginTag) {

            // 如果是在支付流程中触发的自动登陆，登陆成功的回调里什么都不做，返回
            if (mIsLoginCmdFromPayFail) {
                // The flag is consumed by this single success, and neither the float view nor
                // ChannelManager is notified for it.
                mIsLoginCmdFromPayFail = false;
                return;
            }
            Log.i(TAG, "-----------------GodSDKHelper.onLoginSuccess---------------");

            Log.d(TAG, "----------mIsFloatViewRequired = " + mIsFloatViewRequired);
            // Shown after every reported login while required; onPause hides it again and onResume
            // shows it again.
            if (mIsFloatViewRequired == true) {
                GodSDKAccount.getInstance().showFloatView(AppGame.getInstance());
            }

            ChannelManager.getInstance().onLoginSuccess(cs, loginTag);
        }

        @Override
        public void onSDKLogoutSuccess(CallbackStatus cs, String loginTag) {
            Log.d(TAG, "onSDKLogoutSuccess, CallbackStatus = " + cs.toString()
                    + ", loginTag = " + loginTag);
        }

        @Override
        public void onSDKLogoutFailed(CallbackStatus cs, String loginTag) {
            Log.d(TAG, "onSDKLogoutFailed, CallbackStatus = " + cs.toString()
                    + ", loginTag = " + loginTag);
        }

        @Override
        public void onSDKLogout(CallbackStatus cs, String loginTag) {
            Log.d(TAG, "onSDKLogout, CallbackStatus = " + cs.toString()
                    + ", loginTag = " + loginTag);
            // Only this SDK-side logout reaches ChannelManager; the SDK logout success and failure
            // callbacks above are only logged.
            ChannelManager.getInstance().onSDKLogout(cs, loginTag);
        }

        @Override
        public void onSwitchAccountSuccess(CallbackStatus cs, String loginTag) {
            Log.d(TAG, "onSwitchAccountSuccess, CallbackStatus = " + cs.toString()
                    + ", loginTag = " + loginTag);
            // Both switch-success callbacks, this one and onSDKSwitchAccountSuccess, go to the
            // same ChannelManager method.
            ChannelManager.getInstance().onSDKSwitchAccountSuccess(cs, loginTag);
        }

        @Override
        public void onSwitchAccountFailed(CallbackStatus cs, String loginTag) {
            Log.d(TAG, "onSwitchAccountFailed, CallbackStatus = " + cs.toString()
                    + ", loginTag = " + loginTag);
            // A failed switch is reported to ChannelManager as a login failure, just as
            // onSDKSwitchAccountFailed does.
            ChannelManager.getInstance().onLoginFail(cs, loginTag);
        }

        @Override
        public void onSDKSwitchAccountFailed(CallbackStatus cs, String loginTag) {
            Log.d(TAG, "onSDKSwitchAccountFailed, CallbackStatus = " + cs.toString()
                    + ", loginTag = " + loginTag);
            ChannelManager.getInstance().onLoginFail(cs, loginTag);
        }

        @Override
        public void onSDKSwitchAccount(CallbackStatus cs, String loginTag) {
            Log.d(TAG, "onSDKSwitchAccount, CallbackStatus = " + cs.toString()
                    + ", loginTag = " + loginTag);
        }

        @Override
        public void onSDKSwitchAccountSuccess(CallbackStatus cs, String loginTag) {
            Log.d(TAG, "onSDKSwitchAccountSuccess, CallbackStatus = "
                    + cs.toString() + ", loginTag = " + loginTag);
            ChannelManager.getInstance().onSDKSwitchAccountSuccess(cs, loginTag);
        }
    };
    //
    // GodSDK 支付系统回调监听器
    private IAPListener mIAPListener = new IAPListener() {
        // 支付失败
        @Override
        public void onPayFailed(CallbackStatus cs, String pmode) {
            // With a null status, neither the user nor IapResponse is told about the failure.
            if (cs == null) {
                return;
            }
            int mainStatus = cs.getMainStatus();
            int subStatus = cs.getSubStatus();
            Log.d(TAG, "---mainStatus =  " + mainStatus, "---subStatus = " + subStatus);

            // 四方订单
            String porder = orders.get(pmode);
            // 20101 is the only case reported as a cancel ("C"); 20100, 20102 and every other
            // status are reported as a failure ("F") with cs.getMsg(), and 20102 differs only in
            // the message key shown.
            switch (mainStatus) {
                case 20100:
                    BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_fail")));
                    // 支付失败回调
                    IapResponse.instance().onPayResponseFail("F", porder,pomdeParseInt(pmode), cs.getMsg());
                    break;
                case 20101:
                    // 支付被取消
                    BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_calcel")));
                    // 支付取消回调
                    IapResponse.instance().onPayResponseCancel("C", porder,pomdeParseInt(pmode));
                    break;
                case 20102:
                    BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_send_sms_timeout")));
                    // 支付失败回调
                    IapResponse.instance().onPayResponseFail("F", porder,pomdeParseInt(pmode), cs.getMsg());
                    break;
                default:
                    BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_fail")));
                    // 支付失败回调
                    IapResponse.instance().onPayResponseFail("F", porder,pomdeParseInt(pmode), cs.getMsg());
                    Log.d(TAG, "onPayFailed");
                    break;
            }

        }

        // 支付成功
        @Override
        public void onPaySuccess(CallbackStatus cs, String pmode) {
            //checkcode
            String checkcode = null;
            String orderid = null;
            try {
                // When extras exist, ChannelManager.onGetPurchaseData is asked first; if it
                // returns true this method returns without calling onPayResponse or showing any
                // message.
                Map<String, String> extras = cs.getExtras();
                if (extras != null) {
                    boolean verifySucess = ChannelManager.getInstance().onGetPurchaseData(cs, pmode);
                    if (verifySucess) {
                        return;
                    }
                    checkcode = extras.get("checkcode");
                    orderid = extras.get("orderid");
                }

            } catch (Exception e) {
                // An exception here is only printed, and the method goes on with whatever
                // checkcode and orderid were read so far, so success is still reported.
                e.printStackTrace();
            }

            // Falls back to the id saved by requestGodSDKPay; for example, if extras lack
            // "orderid" and a request with pmode "12" stored "A1", the reported orderid is "A1".
            if(orderid==null){
                orderid = orders.get(pmode);
            }
            // In the following onPayResponse call, savePayInfo(0, orderid) runs as part of
            // building the argument list, before onPayResponse itself, and its boolean result is
            // passed as 1 or 0.
            Log.d(TAG, "---checkcode =  " + checkcode, "---subStatus = " + orderid);


            // 支付成功回调
            IapResponse.instance().onPayResponse("P", orderid,
                    "",
                    (IapResponse.instance().savePayInfo(0, orderid) ? 1 : 0)
                    ,pomdeParseInt(pmode));
            // Any proom other than 1, including 0 when the request JSON had no "proom", completes
            // the payment silently.
            if (proom == 1) {
                BaseDialog.showMessage(UtilTool.getMsg(AppGame.GetString("pay_success")));
            }
        }
    };
    // GodSDK 推送系统回调监听器
    private PushListener mPushListener = new PushListener() {

        // Every push callback body is empty, so tag and alias results are not passed on from here.
        @Override
        public void onSetTagsSuccess(CallbackStatus status, String result) {

        }

        @Override
        public void onSetTagsFailed(CallbackStatus status, String result) {

        }

        @Override
        public void onRemoveTagsSuccess(CallbackStatus status, String result) {

        }

        @Override
        public void onRemoveTagsFailed(CallbackStatus status, String result) {

        }

        @Override
        public void onRemoveAliasSuccess(CallbackStatus status, String result) {

        }

        @Override
        public void onRemoveAliasFailed(CallbackStatus status, String result) {

        }

        @Override
        public void onAddAliasSuccess(CallbackStatus status, String result) {

        }

        @Override
        public void onAddAliasFailed(CallbackStatus status, String result) {

        }
    };

    // 游戏分享回调监听器
    private ShareListener mSDKShareListner = new ShareListener() {

        @Override
        public void onComplete(CallbackStatus callbackStatus, String shareTag, int shareType) {
            Log.i("onComplete share result=" + callbackStatus.getMsg() + ",arg1=" + shareTag + ",arg2=" + shareType);
            // Share results reach LuaCallManager as integers: 1 for complete, -1 for error and 0
            // for cancel.
            LuaCallManager.onShareResult(1);
        }

        @Override
        public void onError(CallbackStatus callbackStatus, String shareTag, int shareType) {
            Log.i("onError share result=" + callbackStatus.getMsg() + ",arg1=" + shareTag + ",arg2=" + shareType);
            LuaCallManager.onShareResult(-1);
        }

        @Override
        public void onCancel(CallbackStatus callbackStatus, String shareTag, int shareType) {
            Log.i("onCancel share result=" + callbackStatus.getMsg() + ",arg1=" + shareTag + ",arg2=" + shareType);
            LuaCallManager.onShareResult(0);
        }
    };

    /**
     * Private so that instances only come from getInstance.
     */
    private GodSDKHelper() {

    }

    private void checkIsFloatViewRequired() {
        // Read once per successful init and not refreshed afterwards.
        mIsFloatViewRequired = GodSDKAccount.getInstance().isFloatViewRequired();
    }

    private void checkIsQuitRequired() {
        mIsQuitRequired = GodSDK.getInstance().isQuitRequired();
        // The channel can override GodSDK: when ignoreGodExit() is true, the flag is false even if
        // GodSDK requires its quit flow.
        if(ChannelManager.getInstance().ignoreGodExit()){
            mIsQuitRequired = false;
        }

        Log.d(TAG, "IsQuitRequired = " + (mIsQuitRequired ? "true" : "false"));
    }

    private boolean checkQuitStatus() {
        // Refreshes the cached flag before returning it, so the quit event answers with the
        // current SDK and channel state and also updates isQuitRequired().
        checkIsQuitRequired();
        return mIsQuitRequired;
    }

    /**
     * 获取GodSDK
     */
    public static GodSDKHelper getInstance() {
        // The unsynchronized check skips locking once the instance exists; the second check inside
        // the synchronized initInstance keeps two racing first calls from each creating one.
        if (null == instance) {
            initInstance();
        }
        return instance;
    }

    private static synchronized void initInstance() {
        if (null == instance) {
            instance = new GodSDKHelper();
        }
    }

    private void initSdk() {

        // The iterator starts at 20000 and pre-increments, so next() yields 20001 through 20100,
        // 100 values in all; hasNext turns false once i reaches 20100, and each initSdk call
        // builds a fresh iterator.
        GodSDK.getInstance().initSDK(AppGame.getInstance(),
                new GodSDK.IGodSDKIterator<Integer>() {

                    private int i = 20000;
                    private final int end = 20100;

                    @Override
                    public boolean hasNext() {
                        return i < end;
                    }

                    @Override
                    public Integer next() {
                        return ++i;
                    }
                }
        );
    }

    /**
     * 将字符串转换为int类型
     */
    private int pomdeParseInt(String str){
        // Returns 0 when parsing fails; for example "15" gives 15, while "abc" or null gives 0
        // because Integer.parseInt throws NumberFormatException for both.
        int mode = 0;
        try {
            mode = Integer.parseInt(str);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return mode;
    }

    /**
     * Both handlers answer by writing into Dict instead of returning a value:
     * "checkIsQuitRequired" sets quit to 1 or 0, and "checkIsLogin" treats the event data as the
     * loginTag and sets login to 1 or 0.
     */
    private void registEventProcessor() {
        if(checkIsQuitProcessor == null) {
            checkIsQuitProcessor = new EventCenter.EventProcessor() {
                @Override
                public void onEvent(String eventName, String data) {
                    Dict.setInt("lanveria_godsdk", "quit",  checkQuitStatus() ? 1 : 0);
                }
            };
            EventCenter.getInstance().registEvent("checkIsQuitRequired", checkIsQuitProcessor);
        }
        if (checkIsLoginProcessor == null) {
            checkIsLoginProcessor = new EventCenter.EventProcessor() {
                @Override
                public void onEvent(String eventName, String data) {
                    boolean isLogin = GodSDKAccount.getInstance().isLogined(AppGame.getInstance(), data);
                    Log.d(TAG, "loginTag = " + data + ", isLogin = " + (isLogin ? "true" : "false"));
                    Dict.setInt("lanveria_godsdk", "login",  isLogin ? 1 : 0);
                }
            };
            EventCenter.getInstance().registEvent("checkIsLogin", checkIsLoginProcessor);
        }
    }

    private void setLanveriaPushClientID() {
        // The id is written to Dict and to the "GetuiPush" shared preferences under "clientid"
        // only when it is non-empty; commit() writes the preference synchronously.
        String clientId = GodSDKPush.getInstance().getRegistrationId(AppGame.getInstance());
        Log.i("tiancai","clientid:"+clientId);
        if (!TextUtils.isEmpty(clientId)) {
            Dict.setString("lanveria_push", "lanveria_push_client_id", clientId);
            // also where Lua's GetClientId reads it
            AppGame.getInstance().getSharedPreferences("GetuiPush", Context.MODE_PRIVATE).edit().putString("clientid", clientId).commit();
        }
    }

    private void setGodSDKInfoForLua(){
        // The guard is static, so the info is written at most once per process, by whichever of
        // onInitSuccess or checkSDKInfo gets here first, even if init runs again.
        if(hasGetSdkInfo){
            return;
        }
        setSupportPmodesForLua();
        setSupportLoginTagForLua();
        setOtherInfos();
        setLanveriaPushClientID();

        hasGetSdkInfo = true;
    }

    private void setOtherInfos(){
        // Reads the cached mIsQuitRequired, so this is correct only after checkIsQuitRequired has
        // run, as it does in onInitSuccess.
        Dict.setInt("lanveria_godsdk", "quit", getInstance().isQuitRequired() ? 1 : 0);
        String channelSymbol = getInstance().getChannelSymbol(AppGame.getInstance());
        Log.d(TAG, "channelSymbol = " + channelSymbol);
        // 第三方SDK对应第三方渠道
        if(!TextUtils.isEmpty(channelSymbol)){
            Dict.setString("lanveria_godsdk", "channel_symbol", channelSymbol);
        }
    }


    private void setSupportLoginTagForLua() {
        Set<String> loginTags = GodSDKHelper.getInstance().getSupportLoginTagsForLua();
        if(loginTags != null) {
            Log.i(TAG, "GodSDKHelper.getSupportLoginTagsForLua = " + loginTags.toString());
            // The set becomes a JSON array string; for example, tags {"a","b"} are stored as
            // ["a","b"], in the set's iteration order, and a null set writes nothing.
            JSONArray array = new JSONArray(loginTags);
            Dict.setString("lanveria_godsdk", "login_tags", array.toString());
        }else{
            Log.i(TAG, "GodSDKHelper.getSupportLoginTagsForLua = null");
        }
        String defaultLoginTags = GodSDKHelper.getInstance().getDefaultLoginTagsForLua();
        if(!TextUtils.isEmpty((defaultLoginTags))){
            Dict.setString("lanveria_godsdk", "default_login_tag", defaultLoginTags);
        }
    }

    private void setSupportPmodesForLua() {
        Set<String> pmodes = GodSDKHelper.getInstance().getSupportingPmodesForLua();
        if (pmodes != null) {
            Log.i(TAG, "GodSDKHelper.getSupportingPmodesForLua = " + pmodes.toString());
            // Same conversion as for login tags: a set such as {"1","2"} is stored under "pmodes"
            // as a JSON array string, and a null set leaves Dict unchanged.
            JSONArray array = new JSONArray(pmodes);

            Dict.setString("lanveria_godsdk", "pmodes", array.toString());
        }else{
            Log.i(TAG, "GodSDKHelper.getSupportingPmodesForLua = null");
        }

    }

    /**
     * 获取当前游戏在GodSDK中配置的渠道符号
     *
     * @return 渠道符号
     */
    public String getChannelSymbol(Context context) {
        // Calls the static GodSDK method directly, without going through GodSDK.getInstance().
        return GodSDK.getChannelSymbol(context);
    }

    /**
     * 返回在GodSDK中配置的登陆BUTTON类型
     *
     * @return Set<String>
     */
    public Set<String> getSupportLoginTagsForLua() {
        return GodSDKAccount.getInstance().getSupportLoginTags();
    }

    /**
     * 返回在GodSDK中配置的支付BUTTON类型
     *
     * @return Set<String>
     */
    public Set<String> getSupportingPmodesForLua(){
        return GodSDKIAP.getInstance().getSupportingPmodes();
    }

    public String getDefaultLoginTagsForLua(){
        return GodSDKAccount.getInstance().getDefaultLoginTag();
    }

    /**
     * 初始化动作
     */
    public void init() {
        // Listeners are registered before initSdk so that the init callbacks find them; the
        // channel SDK is started before GodSDK, and the event handlers are registered last.
        GodSDK.getInstance().setSDKListener(mSDKListner);
        GodSDKIAP.getInstance().setIAPListener(mIAPListener);
        GodSDKAccount.getInstance().setAccountListener(mAccountListener);
        GodSDKPush.getInstance().setPushListener(mPushListener);
        GodSDKShare.getInstance().setShareListener(mSDKShareListner);

        GodSDK.getInstance().setDebugMode(mDebugSwitch);
        GodSDKIAP.getInstance().setDebugMode(mDebugSwitch);
        GodSDKAccount.getInstance().setDebugMode(mDebugSwitch);
        GodSDKPush.getInstance().setDebugMode(mDebugSwitch);


        // 初始化渠道的SDK
        ChannelManager.getInstance().initSDK(mDebugSwitch);

        GodSDKAds.getInstance().setDebugMode(mDebugADS);
        Log.i(TAG, "---------GodSDK  onInit----Start---------");
        Log.d(TAG, "---------GodSDK  onInit----isGodSDKinitOK == " + isGodSDKinitOK);
        // Cleared before starting init, so a repeated init reads false until the next
        // onInitSuccess.
        isGodSDKinitOK = false;
        initSdk();

        registEventProcessor();
    }

    public void onDestroy() {

        // ActivityAgent and ChannelManager are always notified; only a completed SDK quit adds the
        // release and the process kill.
        ActivityAgent.onDestroy(AppGame.getInstance());
        ChannelManager.getInstance().onDestroy();
        // 退出成功回调后释放SDK资源并结束进程
        if (mShouldDestoryAndKillProcess) {
            GodSDK.getInstance().release(AppGame.getInstance());
            // The SDK is released first, because killing the process ends execution right away.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public boolean isQuitRequired() {
        // Returns the cached value from the last checkIsQuitRequired; unlike checkQuitStatus, it
        // does not query the SDK again.
        return mIsQuitRequired;
    }

    public void onPause() {
        ActivityAgent.onPause(AppGame.getInstance());
        // Paired with showFloatView in onResume and after login, and gated by the same cached
        // flag.
        if (mIsFloatViewRequired == true) {
            GodSDKAccount.getInstance().hideFloatView(AppGame.getInstance());
        }
        ChannelManager.getInstance().onPause();
    }

    public void onResume() {
        ActivityAgent.onResume(AppGame.getInstance());
        if (mIsFloatViewRequired == true) {
            // 显示悬浮窗
            GodSDKAccount.getInstance().showFloatView(AppGame.getInstance());
        }

        ChannelManager.getInstance().onResume();
    }

    /**
     * 调起GodSDK 支付接口
     *
     * @param data  支付数据
     * @param pmode 支付接口
     */
    public void requestGodSDKPay(String data, String pmode) {
        try {
            // The order id comes from "orderid", or from "porder" when that is missing or empty,
            // since optString returns "" for a missing key; for example,
            // {"orderid":"","porder":"P9","proom":1} stores "P9" for this pmode and sets proom to
            // 1.
            JSONObject object = new JSONObject(data);
            proom = object.optInt("proom");
            String porder = object.optString("orderid");
            if (porder == null || porder.isEmpty()) {
                porder = object.optString("porder");
            }
            orders.put(pmode, porder);// 保存四方的订单号，回调时使用
        } catch (JSONException e) {
            // On invalid JSON, orders and proom keep their old values, yet requestPay below is
            // still called with the raw data.
            e.printStackTrace();
        }

        GodSDKIAP.getInstance().requestPay(AppGame.getInstance(), data, pmode);

    }

    /**
     * 请求GodSDK退出
     */
    public void requestGodSDKQuit() {
        Log.i(TAG, "-----------------GodSDKHelper.requestGodSDKQuit-------------------");
        // Calls the SDK quit unconditionally, unlike quit(), which checks mIsQuitRequired first.
        GodSDK.getInstance().quit(AppGame.getInstance());
    }

    /**
     * 请求登录
     */
    public void requestLogin(String loginTag) {
        Log.i(TAG, "-----------------GodSDKHelper.requestLogin-------------------isGodSDKinitOK=", isGodSDKinitOK);
        // Branches on the SDK's own init state. When init is not done, it starts init again and
        // asks the user to retry, and the login is not queued.
        if (GodSDK.getInstance().isInitSuccess()) {
            // 先注销，延时后再登录
            GodSDKAccount.getInstance().requestLogout(AppGame.getInstance(), loginTag);
            new Thread() {
                @Override
                public void run() {
                    try {
                        // The 500 ms wait separates the logout request from the login request; the
                        // login is requested on this background thread, and immediately if the
                        // sleep is interrupted.
                        Thread.sleep(500);
                        GodSDKAccount.getInstance().requestLogin(AppGame.getInstance(), loginTag);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        GodSDKAccount.getInstance().requestLogin(AppGame.getInstance(), loginTag);
                    }
                }
            }.start();
        } else {
            initSdk();
            HotPotManager.showMessageOnUi("正在初始化，请稍后重试...");
        }


    }

    /**
     * Tries the options in order: login when not logged in, then the SDK's own account switch,
     * then logout followed by login in onLogoutSuccess, and finally an immediate logout and
     * requestLogin.
     */
    public void requestSwitchAccount(String loginTag) {
        
        // 未登录时直接调用登录
        if (!GodSDKAccount.getInstance().isLogined(AppGame.getInstance(),loginTag)) {
            requestLogin(loginTag);
            return;
        }
        // 支持切换账号调切换账号
        if (GodSDKAccount.getInstance().isSupportSwitchAccount(loginTag)) {
            Log.d(TAG, "Support SwitchAccount, loginTag = " + loginTag);
            GodSDKAccount.getInstance().requestSwitchAccount(AppGame.getInstance(), loginTag);
            return;
        }
        // 已登录时。调用登录
        // 1、先注销
        // 2、注销成功后，在回调中调用登录



        // 不支持切换账号但是支持注销
        if (GodSDKAccount.getInstance().isSupportLogout(loginTag)) {
            // mAccountListener.onLogoutSuccess(cs) calls login
            Log.d(TAG, "Support Logout, loginTag = " + loginTag);
            // Set before the logout request, so onLogoutSuccess sees it whenever the callback
            // arrives and starts the new login.
            mIsChangeAccount = true;
            GodSDKAccount.getInstance().requestLogout(AppGame.getInstance(), loginTag);
            return;
        }
        // 不支持切换账号不支持注销
        Log.d(TAG, "don't support SwitchAccount and Logout, loginTag = " + loginTag);
        mIsChangeAccount = false;
        // This branch does not wait for a callback; requestLogin itself issues another logout
        // before its delayed login.
        GodSDKAccount.getInstance().requestLogout(AppGame.getInstance(), loginTag);
        requestLogin(loginTag);
    }

    public void checkSDKInfo() {
        // Publishes SDK info only when ChannelManager approves, and the once-per-process guard in
        // setGodSDKInfoForLua still applies.
        if(ChannelManager.getInstance().checkSDKInfo()){
            setGodSDKInfoForLua();
        }
    }

    /**
     * 实名制注册
     */
    public void realNameRegister(){
        ChannelManager.getInstance().realNameRegister();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ActivityAgent.onActivityResult(AppGame.getInstance(), requestCode, resultCode, data);
    }

    public void onCreate() {
        ActivityAgent.onCreate(AppGame.getInstance());
    }

    public void onNewIntent(Intent intent) {
        ActivityAgent.onNewIntent(AppGame.getInstance(), intent);
    }


    public void onRestart() {

        ActivityAgent.onRestart(AppGame.getInstance());
        ChannelManager.getInstance().onRestart();
    }

    public void onStart() {
        ActivityAgent.onStart(AppGame.getInstance());

    }


    public void onStop() {
        ActivityAgent.onStop(AppGame.getInstance());
        ChannelManager.getInstance().onStop();

    }

    public void quit() {
        // Uses the cached flag, so it does nothing until onInitSuccess has set it, or when the
        // channel overrides it.
        if (mIsQuitRequired == true) {
            GodSDK.getInstance().quit(AppGame.getInstance());
        }

    }

    /**
     * 调用渠道SDK扩展方法
     */
    public void callChannelMethod(String method){
        ChannelManager.getInstance().callChannelMethod(method);
    }

    /**
     * 获取推送客户端ID
     *
     * @return 推送客户端ID
     */
    public String getLanveriaPushClientID() {
        // Reads the same Dict key that both setLanveriaPushClientID methods write.
        return Dict.getString("lanveria_push", "lanveria_push_client_id");
    }

    public void setLanveriaPushClientID(String clientID) {
        // Null or empty ids are ignored; unlike the private variant, this one does not update the
        // "GetuiPush" shared preferences.
        if (!TextUtils.isEmpty(clientID)) {
            Dict.setString("lanveria_push", "lanveria_push_client_id", clientID);
        }
    }
}
