/*
 * Bridges game requests (JSON strings, results sent back to Lua) to the GodSDKAds singleton,
 * turning each request into a parameter map passed to the SDK's preload, show or special-method
 * calls. Requests for a tag are kept in paramMap, and the tag that SDK results are reported under
 * is held in curVedioTag. A per-ad-id status table ("0" not loaded, "1" loading, "2" loaded, going
 * by the log texts) decides whether showADS preloads, waits or shows at once. One SDK listener
 * updates that table, shows a stored ad when its preload succeeds or retries once after a play
 * failure, and forwards every outcome to Lua through showAdResult. initAds must run first: it
 * installs the listener, measures the screen and inflates the containers whose slots viewList
 * tracks per ad type.
 */
package com.lanveria.godsdk.channel;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lanveria.common.Log;
import com.lanveria.engine.made.AppActivity;
import com.lanveria.engine.made.Dict;
import com.lanveria.engine.made.Sys;
import com.lanveria.godsdk.callback.AdsListener;
import com.lanveria.godsdk.callback.CallbackStatus;
import com.lanveria.godsdk.callback.SpecialMethodListener;
import com.lanveria.godsdk.core.AdsType;
import com.lanveria.godsdk.core.GodSDKAds;
import com.lanveria.lordland.sina.AppGame;
import com.lanveria.util.JSONUtil;
import com.lanveria.lordland.sina.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GodSDKAdsHelper {

    private final String TAG = "GodSDKAdsHelper";
    // 保存屏幕尺寸
    private int mWidth = 0;
    private int mHeight = 0;

    /**
     * Created lazily by getInstance; the synchronized initInstance re-checks for null so that two
     * racing first calls build only one helper.
     */
    private static GodSDKAdsHelper instance;

    //保存广告位tag对应的广告参数
    private Map<String, Map<String, Object>> paramMap = new HashMap<String, Map<String, Object>>();
    //保存当前请求激励视频广告时tag
    private String curVedioTag = null;

    //保存广告的预加载状态
    private Map<String, String> preloadedList = new HashMap<String, String>();
    /**
     * Set true by status 50504 or 50507 and reset to false when onPreloaded shows a reward video
     * or removeAllAdsView runs; a close callback (50506) is reported as -3 while it is still
     * false.
     */
    private boolean isVideoAdPlayEnd = false;

    //保存广告容器view名称列表
    private Map<Integer, Map<String, Boolean>> viewList = new HashMap<Integer, Map<String, Boolean>>();

    /**
     * Lets notifyLuaDone show the splash once, with later calls needing justShow.
     */
    private boolean hasShowAds = false;

    public static GodSDKAdsHelper getInstance()
    {
        if (instance == null)
        {
            initInstance();
        }
        return instance;
    }

    /**
     * Synchronized so that the second null check and the assignment happen under one lock.
     */
    private static synchronized void initInstance()
    {
        if (instance == null)
        {
            instance = new GodSDKAdsHelper();
        }
    }

    /**
     * Every SDK callback arrives here. It reads request_params from the status extras, takes the
     * ad id from it, then switches on the main status code to update the preload table, maybe show
     * or retry, and report to Lua.
     */
    private AdsListener mAdsListener = new AdsListener() {
        @Override
        public void onCallBack(CallbackStatus status, String msg) {
            Log.d(TAG, " main status : " + status.getMainStatus() + "--getMsg === "
                    + (status.getMsg() == null ? "null" : status.getMsg())
                    + "--getExtras === " + (status.getExtras() == null ? "null" : status.getExtras()
                    + "---errMsg=" + (msg == null ? "" : msg))
                    + "--curVedioTag === " + (curVedioTag != null ? curVedioTag : "null"));

            int statusMainCode = status.getMainStatus();

            String req_params = (String) status.getExtras().get("request_params");
            // getAdId yields "" when request_params is null, empty or not valid JSON, so the
            // status updates below then go under the key "".
            String adId = getAdId(req_params);
            Log.d(TAG, "ad_id : " + adId);

            switch (statusMainCode) {
                // These codes cause no state change and are forwarded unchanged.
                case 50100:
                case 50200:
                case 50502:
                case 50600:
                case 50700: {
                    // Results are reported under curVedioTag, the tag of the latest non-preload
                    // showADS or splash request, not under the tag inside request_params.
                    showAdResult(statusMainCode, req_params, curVedioTag, msg);
                }
                break;

                case -2: {
                    int code = statusMainCode;
                    showAdResult(code, req_params, curVedioTag, msg);
                }
                break;

                // 预加载成功
                case 50000: {
                    // Marks the id loaded, so a later showADS for it returns at once if it is
                    // preload-only, shows directly if singleTask, and otherwise preloads again.
                    updatePreloadStatus(adId, "2");
                    showAdResult(statusMainCode, req_params, curVedioTag, msg);

                    if (req_params != null && !req_params.isEmpty()) {
                        try {
                            JSONObject obj = new JSONObject(req_params);
                            String ext = obj.optString("extra", "{}");
                            JSONObject extra = new JSONObject(ext);
                            String AdsChannel = extra.optString("adsChannel", "");
                            // When extra has a tag, any of the three recognized channel strings
                            // makes onPreloaded show the request stored under curVedioTag; any
                            // other channel string shows nothing.
                            if (extra.has("tag")) {
                                if (AdsChannel.equals("donews")) {
                                    onPreloaded(curVedioTag);
                                } else if (AdsChannel.equals("tradplus")) {
                                    onPreloaded(curVedioTag);
                                } else if (AdsChannel.equals("topon")) {
                                    onPreloaded(curVedioTag);
                                }
                                // This break leaves the whole switch, so the -1 report below is
                                // sent only when request_params is empty, its extra lacks a tag,
                                // or parsing throws.
                                break;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // Example: request_params "{}" gives extra "{}" with no tag, so Lua receives
                    // 50000 and then -1.
                    showAdResult(-1, req_params, curVedioTag, msg);
                }
                break;

                // 广告播放失败
                case 50501: {
                    int code = statusMainCode;
                    Log.d(TAG, "视频广告播放失败-------------1");
                    // Tries one more preload of the stored request; if rePreloadAds starts it, the
                    // id is "loading", otherwise "not loaded". When the single retry is already
                    // used up, rePreloadAds reports 50501 itself and this branch reports it again,
                    // so Lua gets it twice.
                    if (curVedioTag != null && rePreloadAds(curVedioTag, req_params)) {
                        updatePreloadStatus(adId, "1");
                    } else {
                        updatePreloadStatus(adId, "0");
                        showAdResult(code, req_params, curVedioTag, msg);
                    }
                }
                break;

                // 点击广告
                case 50505: {
                    Log.d(TAG, "点击了广告");
                    showAdResult(statusMainCode, req_params, curVedioTag, msg);

                }
                break;

                // Either code sets the play-end flag, so a following close is reported as 50506
                // rather than -3.
                case 50504:
                case 50507: {
                    //向lua层回调信息
                    isVideoAdPlayEnd = true;
                    showAdResult(statusMainCode, req_params, curVedioTag, msg);
                }
                break;

                // 关闭广告
                case 50506: {
                    Log.d(TAG, "关闭广告");
                    int code = statusMainCode;
                    // Example: a reward video shown by onPreloaded and closed with no 50504 or
                    // 50507 in between reaches Lua as -3; after one of them it reaches Lua as
                    // 50506. The flag is not reset here.
                    if (!isVideoAdPlayEnd)
                    {
                        code = -3;
                    }
                    showAdResult(code, req_params, curVedioTag, msg);
                }
                break;

                // 预加载失败
                case 50800: {
                    // Resetting to "0" lets the next showADS for this id start a new preload
                    // instead of waiting at "1".
                    updatePreloadStatus(adId, "0");
                    Log.d(TAG, "通知业务预加载失败");
                    int code = statusMainCode;
                    showAdResult(code, req_params, curVedioTag, msg);
                }
                break;

                default:
                    break;
            }
        }
    };

    /**
     * Must run before any showADS: without the listener no results come back, and without
     * initAdsView viewList is empty, so every non-reward request fails with -1.
     */
    public void initAds(boolean isDebugMode) {
        Log.d(TAG, "initAds");

        GodSDKAds.getInstance().setAdsListener(mAdsListener);

        GodSDKAds.getInstance().setDebugMode(isDebugMode);

        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics gives the full display size, including areas taken by system bars.
        AppActivity.getInstance().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        mWidth = dm.widthPixels;
        mHeight = dm.heightPixels;

        // The no-argument overload, which inflates the ad layout and registers the container
        // slots.
        initAdsView();
    }


    /**
     * 0：banner，3：激励视频，4：原生，5：原生banner
     */
    public AdsType getAdType(int adsCode) {
        // Any code other than 0, 3, 4 or 5 yields null, which showADS rejects as an invalid
        // request.
        AdsType adsType = null;
        switch (adsCode) {
            case 0: {
                adsType = AdsType.AD_TYPE_BANNER;
            }
            break;
            case 3: {
                adsType = AdsType.AD_TYPE_REWARD_VIDEO;
            }
            break;

            case 4: {
                adsType = AdsType.AD_TYPE_NATIVE;
            }
            break;

            case 5: {
                adsType = AdsType.AD_TYPE_NATIVE_BANNER;
            }
            break;

            default:
                break;
        }
        return adsType;
    }


    /**
     * 预加载广告
     */
    public void showADS(String str) {
        // Both preloads and shows. It validates the request, claims a container slot, fills
        // type-specific keys, stores the request under its tag unless it is preload-only, then
        // uses the ad id's preload status to show at once, wait, or start a preload.
        Log.d(TAG, "showADS str : " + str);
        String tag = "";
        try {
            JSONObject jsonObj = new JSONObject(str);
            int ad_type = jsonObj.optInt("ad_type", -1);
            Map<String, Object> adsParam = new HashMap<String, Object>();
            String ad_id = jsonObj.optString("ad_id", "");
            String AdsChannel = jsonObj.optString("adsChannel", "topon");
            boolean singleTask = jsonObj.optBoolean("singleTask", false);
            boolean bTimeOut = jsonObj.optBoolean("ad_timeout", false);
            boolean isShow = jsonObj.optBoolean("isShow", true);
            adsParam.put("ad_id", ad_id);
            adsParam.put("AdsChannel", AdsChannel);
            boolean isPreload = jsonObj.optBoolean("isPreload", false);
            adsParam.put("isShow", isShow);
            // Non-preload requests ask the SDK to play directly; rePreloadAds forces this to true
            // on its retry.
            adsParam.put("show_video_ad_direct", !isPreload);
            tag = jsonObj.optString("tag", "");
            AdsType adType = getAdType(ad_type);
            // Invalid requests get -1 under their tag; with an empty tag showAdResult drops the
            // report, so nothing reaches Lua.
            if (ad_id.isEmpty() || tag.isEmpty() || adType == null) {
                showAdResult(-1, str, tag, "");
                Log.d(TAG, "showADS str---------------------2");
                return;
            }

            // Reward videos (type 3) have no slot map, so they get "" here and are let through;
            // other types fail when no free slot exists or parsing fails. The slot stays marked as
            // taken even if this request later returns early.
            String viewStr = initAdsView(str, ad_type);
            if (viewStr.isEmpty() && adType != AdsType.AD_TYPE_REWARD_VIDEO) {
                showAdResult(-1, str, tag, "");
                Log.d(TAG, "showADS str---------------------1");
                return;
            }

            switch (ad_type) {

                case 3: {
                    String scenario_id = jsonObj.optString("scenario_id", "");
                    adsParam.put("scenario_id", scenario_id);
                }
                break;

                case 4:
                    adsParam.put("ad_container_name", viewStr);
                    adsParam.put("native_ad_image_width", jsonObj.optInt("w", 0));
                    adsParam.put("native_ad_image_height", jsonObj.optInt("h", 0));
                    break;
                case 5: {
                    adsParam.put("ad_container_name", viewStr);
                    adsParam.put("native_banner_wh_ratio_type", jsonObj.optInt("native_type", 0));
                    adsParam.put("native_banner_width", jsonObj.optInt("w", 0));
                    adsParam.put("native_banner_height",jsonObj.optInt("h", 0));
                }
                break;
                case 0: {
                    // The banner height sent to the SDK defaults to 300, while initAdsView sized
                    // the container with a default height of 0.
                    adsParam.put("banner_height", jsonObj.optInt("h", 300));
                    adsParam.put("ad_container_name", viewStr);
                }
                break;
                default:
                    break;
            }


            // The listener looks for these same tag and adsChannel keys inside request_params'
            // extra when a preload succeeds.
            JSONUtil extra = new JSONUtil();
            // adType was already checked non-null, so this block always runs and every path in it
            // returns.
            if (adType != null) {
                adsParam.put("ad_type", adType);
                adsParam.put("preloadNum", 1);
                adsParam.put("isPreload", jsonObj.optBoolean("isPreload", false));
                extra.put("tag", tag);
                extra.put("adsChannel", AdsChannel);
                // Preload-only requests are neither stored in paramMap nor made current, so their
                // preload success shows nothing by itself.
                if (jsonObj.optBoolean("isPreload", false)) {
                    Log.d(TAG, "showADS str---------------------3");
                } else {
                    // A reward video's empty slot name resolves to 0, which is why removeAds skips
                    // freeing a slot for view_id 0.
                    int id = getViewId(viewStr);
                    extra.put("id", id);
                    adsParam.put("view_id", id);
                    // removeAds parses the same request to find this tag, clears the old container
                    // and frees its slot before the new entry replaces it.
                    if (paramMap.containsKey(tag)) removeAds(str);
                    paramMap.put(tag, adsParam);

                    // Set after the removal, because removeAds clears curVedioTag when it matches
                    // this tag.
                    curVedioTag = tag;
                }
                adsParam.put("extra", extra.toString());

                JSONUtil jsonAdsParam = new JSONUtil(adsParam);
                // A request flagged ad_timeout forces "not loaded", so an id stuck at "1" is
                // preloaded again instead of returning below.
                if (bTimeOut) updatePreloadStatus(ad_id, "0");

                // An id seen for the first time is recorded and returned as "0".
                String adsStatus = getPreloadStatus(ad_id);
                if (adsStatus.equals("0")) {
                    Log.d(TAG, "广告未加载");
                } else if (adsStatus.equals("1")) {
                    Log.d(TAG, "广告正在加载");
                    // While a load is in flight the request just stays in paramMap; onPreloaded
                    // shows it on success only if its tag is still curVedioTag.
                    return;
                } else if (adsStatus.equals("2")) {
                    Log.d(TAG, "广告已经加载成功");
                    if (jsonObj.optBoolean("isPreload", false)) {
                        return;
                    } else if (singleTask) {
                        Log.d(TAG, "预加载成功了，直接调用显示接口----1:" + jsonAdsParam.toString());
                        // singleTask shows straight away from the loaded state, skipping a new
                        // preload.
                        GodSDKAds.getInstance().showAds(AppActivity.getInstance(), adType, jsonAdsParam.toString());
                        return;
                    }
                }

                Log.d(TAG, "调用预加载接口:" + jsonAdsParam.toString());
                // Marked loading before posting, so a second request for the same id returns at
                // "1" rather than preloading twice.
                updatePreloadStatus(ad_id, "1");
                // The preload call is queued through the game view's post and runs later on the
                // thread that handles that view's messages.
                AppActivity.getInstance().getGLView().post(new Runnable() {
                    @Override
                    public void run() {
                        GodSDKAds.getInstance().preloadAds(AppActivity.getInstance(), adType, jsonAdsParam.toString());
                    }
                });
                return;
            }
        } catch (JSONException e) {
            Log.d(TAG, "showADS str---------------------4");
            e.printStackTrace();
        }
        // Reached only when parsing threw, since every path inside the try returns.
        Log.d(TAG, "showADS str---------------------5");
        showAdResult(-1, str, tag, "");

    }


    /**
     * With an empty or missing tag everything is cleared; otherwise only the named entry's
     * container and slot are released.
     */
    public void removeAds(String str) {
        try {
            JSONObject jObject = new JSONObject(str);
            String tag = jObject.optString("tag", "");
            Log.d(TAG, "removeAds----tag:" + tag);
            if (tag.isEmpty()) {
                Log.d(TAG, "removeAds----fail");
                removeAllAdsView();
                curVedioTag = null;
                return;
            }
            Map<String, Object> param = paramMap.get(tag);

            // Only entries stored by a non-preload showADS carry view_id, so unknown tags change
            // nothing.
            if (param != null && param.containsKey("view_id")) {
                Log.d(TAG, "removeAds----param=" + param.toString());
                AdsType adType = (AdsType) param.get("ad_type");
                // A reward video has no slot (view_id 0), and 0 would free every slot.
                if ((Integer) param.get("view_id") > 0) resetViewList((Integer) param.get("view_id"), adType.getType());
                delAdsView((Integer) param.get("view_id"));
                paramMap.remove(tag);
                Log.d(TAG, "removeAds----paramMap=" + paramMap.toString());
                // Once the last entry goes, every slot of every type is freed, including slots
                // claimed by preload-only requests, which never enter paramMap and are released
                // only here or by removeAllAdsView.
                if (paramMap.size() == 0) {
                    resetViewList(0, 0);
                }

                if (curVedioTag != null && curVedioTag.equals(tag)) curVedioTag = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d(TAG, "removeAds----剩余的广告配置paramMap=" + paramMap.toString());
    }


    /**
     * Tag "all" applies to every stored entry; visible defaults to true.
     */
    public void setAdsVisible(String str) {
        try {
            JSONObject jObject = new JSONObject(str);
            String tag = jObject.optString("tag", "");
            Log.d(TAG, "setAdsVisible----tag:" + tag);
            if (tag.isEmpty()) {
                return;
            }
            Boolean isVisible = jObject.optBoolean("visible", true);
            if (tag.equals("all")) {
                for (Map.Entry<String, Map<String, Object>> entry : paramMap.entrySet()) {
                    Map<String, Object> param = entry.getValue();
                    if (param != null && param.containsKey("view_id")) {
                        FrameLayout ly = (FrameLayout) AppActivity.getInstance().findViewById((int) param.get("view_id"));
                        if (ly != null) {
                            if (isVisible) {
                                ly.setVisibility(View.VISIBLE);
                            } else {
                                ly.setVisibility(View.INVISIBLE);
                            }
                            // isShow is stored so that onPreloaded does not show a hidden ad when
                            // its preload completes.
                            param.put("isShow", isVisible);
                        }
                    }
                }
                return;
            }
            Map<String, Object> param = paramMap.get(tag);
            if (param != null && param.containsKey("view_id")) {
                FrameLayout ly = (FrameLayout) AppActivity.getInstance().findViewById((int) param.get("view_id"));
                if (ly != null) {
                    if (isVisible) {
                        ly.setVisibility(View.VISIBLE);
                    } else {
                        ly.setVisibility(View.INVISIBLE);
                    }
                    param.put("isShow", isVisible);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds user attributes with string defaults and sends them to the channel through the
     * "initCustomMap" special method, only when the SDK reports support for it; the outcome is
     * only logged.
     */
    public void reportCustomConfig(String str) {
        try {
            Log.d(TAG, "reportCustomConfig==" + str);
            JSONObject jObject = new JSONObject(str);
            Map<String, Object> param = new HashMap<String, Object>();
            String AdsChannel = jObject.optString("adsChannel", "topon");
            param.put("is_pay", jObject.optString("is_pay", "0"));
            param.put("sex", jObject.optString("sex", "male"));
            param.put("is_vip", jObject.optString("is_vip", "0"));
            param.put("age", jObject.optString("age", ":0"));
            param.put("login_day", jObject.optString("login_day", "1"));
            param.put("bankruptcy_num", jObject.optString("bankruptcy_num", "0"));
            param.put("is_new", jObject.optString("is_new", "0"));
            param.put("user_type", jObject.optString("user_type", "0"));
            param.put("real_name", jObject.optString("real_name", "0"));
            param.put("is_recall", jObject.optString("is_recall", "0"));
            param.put("vip_user", jObject.optString("vip_user", "0"));

            if (!GodSDKAds.getInstance().isSupportMethod("initCustomMap")) {
                return;
            }

            GodSDKAds.getInstance().callSpecialMethod(AdsChannel, "initCustomMap", param,
                    new SpecialMethodListener() {
                        @Override
                        public void onCallSuccess(CallbackStatus callbackStatus, Map extra) {
                            Log.d(TAG, "上报成功--" + callbackStatus.getSubStatus()
                                    + (callbackStatus.getMsg() == null ? "" : callbackStatus.getMsg()));
                        }

                        @Override
                        public void onCallFailed(CallbackStatus callbackStatus, Map extra) {
                            Log.d(TAG, "上报失败--" + callbackStatus.getSubStatus()
                                    + (callbackStatus.getMsg() == null ? "" : callbackStatus.getMsg()));
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tag "native" selects the native splash, any other tag the regular one.
     */
    public void showSplashADS(String str) {
        try {
            JSONObject jsonObj = new JSONObject(str);
            String tag = jsonObj.optString("tag", "");
            // The splash screen's results are reported under the splash request's tag.
            curVedioTag = tag;
            if (tag.equals("native")) {
                //原生开屏
                showNativeSplash(str);
            } else {
                //普通开屏
                showSplash(str);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty map means ad_id was missing or the input did not parse. data may hold type_int,
     * type_string and type_Long objects, whose values are converted to those types; e.g.
     * {"type_int":{"w":"720"}} adds w as Integer 720.
     */
    public Map<String, Object> getSplashParam(String str) {

        Map<String, Object> adsParam = new HashMap<String, Object>();
        try {
            Log.d(TAG, "getSplashParam-----str=" + str);
            JSONObject jsonObj = new JSONObject(str);
            String ad_id = jsonObj.optString("ad_id", "");
            if (ad_id.isEmpty()) {
                Log.d(TAG, "getSplashParam-----ad_id is empty");
                return adsParam;
            }

            String adsChannel = jsonObj.optString("adsChannel", "topon");
            String methodName = jsonObj.optString("methodName", "startADNativeSplashActivity");
            adsParam.put("AdsChannel", adsChannel);
            adsParam.put("methodName", methodName);
            String data = jsonObj.optString("data", "{}");

            JSONObject jsonData = new JSONObject(data);
            if (jsonData.has("type_int")) {
                JSONObject jo = new JSONObject(jsonData.optString("type_int", "{}"));

                Iterator<String> it = jo.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = jo.getString(key);
                    // A value such as "7.5" makes parseInt throw NumberFormatException; the
                    // generic catch then returns the map with the keys added so far.
                    adsParam.put(key, Integer.parseInt(value));
                }
            }

            if (jsonData.has("type_string")) {
                JSONObject jo = new JSONObject(jsonData.optString("type_string", "{}"));
                Iterator<String> it = jo.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = jo.getString(key);
                    adsParam.put(key, value);
                }
            }

            if (jsonData.has("type_Long")) {
                JSONObject jo = new JSONObject(jsonData.optString("type_Long", "{}"));
                Iterator<String> it = jo.keys();
                while (it.hasNext()) {
                    String key = it.next();
                    String value = jo.getString(key);
                    adsParam.put(key, Long.parseLong(value));
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return adsParam;
    }

    /**
     * 原生开屏广告
     */
    private void showNativeSplash(String str) {


        // Only an empty map stops the call, so a map holding just the channel and method name
        // still goes ahead.
        final Map<String, Object> adsParam = getSplashParam(str);
        if (adsParam.isEmpty()) return;
        adsParam.put("activity", AppActivity.getInstance());

        // Channel and method name are taken out so that the map passed on holds only the method's
        // arguments, plus the activity.
        final String AdsChannel = (String) adsParam.remove("AdsChannel");
        final String methodName = (String) adsParam.remove("methodName");

        Log.d(TAG, "showNativeSplash-----map=" + adsParam.toString());
        Log.d(TAG, "showNativeSplash-----adsChannel=" + AdsChannel);
        Log.d(TAG, "showNativeSplash-----methodName=" + methodName);

        GodSDKAds.getInstance().callSpecialMethod(AdsChannel, methodName, adsParam, new SpecialMethodListener() {
            @Override
            public void onCallSuccess(CallbackStatus callbackStatus, Map extra) {

                Log.d(TAG, "showNativeSplash-------onCallSuccess==" + (extra == null ? "" : extra.toString()));
            }

            @Override
            public void onCallFailed(CallbackStatus callbackStatus, Map extra) {
                Log.d(TAG, "showNativeSplash-------onCallFailed==" + (extra == null ? "" : extra.toString()));
            }
        });


    }

    /**
     * 普通开屏广告
     */
    private void showSplash(String str) {
        // Needs both app_id and ad_id; height ratio 1.0 and no template are fixed, and platform
        // falls back to a fixed default string.
        if (str.isEmpty()) return;
        try {
            JSONObject jObject = new JSONObject(str);
            Map<String, Object> adsParam = new HashMap<String, Object>();
            String app_id = jObject.optString("app_id", "");
            String ad_id = jObject.optString("ad_id", "");
            String AdsChannel = jObject.optString("adsChannel", "topon");
            if (app_id.isEmpty() || ad_id.isEmpty()) return;

            adsParam.put("platform", jObject.optString("platform", "Pangle"));
            adsParam.put("app_id", app_id);
            adsParam.put("ad_id", ad_id);
            adsParam.put("ad_source_id", jObject.optString("ad_source_id", ""));
            adsParam.put("height_ratio", 1.0);
            adsParam.put("use_template", false);
            adsParam.put("activity", AppActivity.getInstance());
            Log.d(TAG, "-------showFlash");
            GodSDKAds.getInstance().callSpecialMethod(AdsChannel, "startSplashAdActivity", adsParam,
                    new SpecialMethodListener() {
                        @Override
                        public void onCallSuccess(CallbackStatus callbackStatus, Map extra) {

                            Log.d(TAG, "-------onCallSuccess" + (extra == null ? "" : extra.toString()));
                        }

                        @Override
                        public void onCallFailed(CallbackStatus callbackStatus, Map extra) {
                            Log.d(TAG, "-------onCallFailed==" + (extra == null ? "" : extra.toString()));
                        }
                    });

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * -----------------------------私有方法----------------------------------------------
     */
    private void updatePreloadStatus(String adsId, String status) {
        // Keys are ad ids; values are "0", "1" or "2" as used by showADS and the listener.
        preloadedList.put(adsId, status);
    }


    /**
     * The branch tests leave status unchanged, so a stored value comes back as it is.
     */
    private String getPreloadStatus(String adsId) {
        String status = "0";
        if (preloadedList.containsKey(adsId)) {
            status = preloadedList.get(adsId);
            if (status.equals("0") || status.equals("1")) {
            } else if (status.equals("2")) {
            }
        } else {
            preloadedList.put(adsId, status);
        }
        return status;
    }


    /**
     * Shows the stored request for the given tag when its preload succeeds, unless isShow is
     * false. A reward video is removed from paramMap before being shown, so a later 50501 finds no
     * entry in rePreloadAds and is reported without a retry. Other types need their container
     * view, which is made visible first; if it is missing, nothing is shown and the entry stays.
     */
    private boolean onPreloaded(String tag) {
        Log.d(TAG, "onPreloaded tag : " + (tag == null ? "null" : tag));

        if (tag == null || paramMap.size() <= 0 || tag.isEmpty()) return false;
        Map<String, Object> param = paramMap.get(tag);
        if (param != null && param.containsKey("ad_type")) {
            AdsType adType = (AdsType) param.get("ad_type");
            JSONUtil jsonAdsParam = new JSONUtil(param);
            Log.d(TAG, "显示广告的参数 adsParam:" + jsonAdsParam.toString());

            // isShow is always put by showADS, so this unboxing does not meet null for stored
            // entries.
            boolean isShow = (boolean) param.get("isShow");
            if (isShow) {
                if (adType == AdsType.AD_TYPE_REWARD_VIDEO) {
                    Log.d(TAG, "激励视频，预加载完成后立即播放");
                    paramMap.remove(tag);
                    Log.d(TAG, "onPreloaded" + paramMap.toString());
                    // Cleared so that only a 50504 or 50507 during this playback turns the later
                    // close into 50506.
                    isVideoAdPlayEnd = false;

                    GodSDKAds.getInstance().showAds(AppActivity.getInstance(), adType, jsonAdsParam.toString());

                    return true;
                } else {
                    FrameLayout ly = (FrameLayout) AppActivity.getInstance().findViewById((int) param.get("view_id"));
                    Log.d(TAG, "onPreloaded view  ");
                    if (ly != null) {
                        Log.d(TAG, "adsParam: 找到对应的view，显示广告内容");
                        ly.setVisibility(View.VISIBLE);
                        GodSDKAds.getInstance().showAds(AppActivity.getInstance(), adType, jsonAdsParam.toString());
                        return true;
                    } else {
                        Log.d(TAG, "adsParam: 找不到对应的view");
                    }
                }
            }
        }
        return false;
    }

    /**
     * Allows exactly one retry per stored non-preload request: preloadNum goes from 1 to 2 and
     * stays there, so a second failure reports 50501 here and returns false. Unlike showADS, the
     * preload is called directly rather than posted.
     */
    private boolean rePreloadAds(String tag, String req_params) {
        Log.d(TAG, "rePreloadAds-----" + "tag=" + tag + "----paramMap=" + paramMap);
        if (paramMap.size() <= 0 || tag.isEmpty()) return false;
        if (!paramMap.containsKey(tag)) return false;

        Map<String, Object> param = paramMap.get(tag);
        Log.d(TAG, "rePreloadAds-----" + "param=" + param.toString());
        if (param == null || !param.containsKey("ad_id")) {
            return false;
        }
        Log.d(TAG, "rePreloadAds-----------1");
        boolean isPreload = (boolean) param.get("isPreload");
        String adId = (String) param.get("ad_id");

        if (!isPreload) {
            Log.d(TAG, "rePreloadAds-----------2");
            int preloadNum = (int) param.get("preloadNum");
            if (preloadNum < 2) {
                Log.d(TAG, "rePreloadAds-----------3");
                param.put("preloadNum", 2);
                param.put("show_video_ad_direct", true);
                AdsType adType = (AdsType) param.get("ad_type");
                JSONUtil jsonAdsParam = new JSONUtil(param);

                Log.d(TAG, "rePreloadAds--------" + jsonAdsParam.toString());

                GodSDKAds.getInstance().preloadAds(AppActivity.getInstance(), adType, jsonAdsParam.toString());
                return true;
            }
            showAdResult(50501, req_params, curVedioTag, "");
        }

        return false;
    }


    /**
     * Drops results with no tag, so SDK callbacks arriving while curVedioTag is null never reach
     * Lua. The map is built here and read on the Lua thread.
     */
    private void showAdResult(int state, String param, String tag, String msg) {
        if (tag == null || tag.isEmpty()) return;
        Log.v(TAG, "showAdResult state= " + state + "---tag=" + tag + "---param=" + param + "---------paramMap=" + paramMap.toString());
        final Map<String, Object> paramToL = new HashMap<String, Object>();
        paramToL.put("state", state);
        paramToL.put("tag", tag);
        paramToL.put("param", param == null ? "{}" : param);
        paramToL.put("errMsg", msg == null ? "" : msg);

        AppGame.getInstance().runOnLuaThread(new Runnable() {
            @Override
            public void run() {
                // The method name and the JSON with keys state, tag, param and errMsg are set
                // before the Lua function is called, since it reads them from these entries.
                Dict.setString("onCallChannelMethod", "method", "adResult");

                JSONUtil l_json = new JSONUtil(paramToL);
                Dict.setString("onCallChannelMethod", "param", l_json.toString());

                Sys.callLua("NativeEvent.onCallChannelMethod");
            }
        });
    }

    /**
     * Claims a free slot for the type and sizes its container from w (default screen width), h
     * (default 0) and x/y margins, leaving it hidden until onPreloaded shows it. Example: w 600, h
     * 100, x 0, y 50 gives a 600×100 container 50 pixels from the top. A parse error returns ""
     * but the slot stays marked as taken.
     */
    private String initAdsView(String str, int adType) {
        String viewStr = getViewName(adType);
        try {
            if (!viewStr.isEmpty()) {
                JSONObject jObject = new JSONObject(str);
                int w = jObject.optInt("w", mWidth);
                int h = jObject.optInt("h", 0);
                int x = jObject.optInt("x", 0);
                int y = jObject.optInt("y", 0);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
                params.leftMargin = x;
                params.topMargin = y;
                FrameLayout ly = (FrameLayout) AppActivity.getInstance().findViewById(getViewId(viewStr));
                ly.setLayoutParams(params);
                ly.setVisibility(View.INVISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            viewStr = "";
        }
        return viewStr;
    }

    /**
     * Empties and hides the container; returns whether the view was found.
     */
    private boolean delAdsView(int viewId) {
        FrameLayout ly = (FrameLayout) AppActivity.getInstance().findViewById(viewId);
        if (ly != null) {
            ly.removeAllViews();
            ly.setVisibility(View.INVISIBLE);
            return true;
        }
        return false;
    }

    /**
     * Returns "" for null, empty or invalid input.
     */
    private String getAdId(String str) {
        try {
            if (str != null && !str.isEmpty()) {
                JSONObject jObject = new JSONObject(str);
                return jObject.optString("ad_id", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reads tag from the extra object inside request_params, or "" when absent or unparseable.
     */
    private String getCurTag(String str) {
        try {
            if (str != null && !str.isEmpty()) {
                JSONObject jObject = new JSONObject(str);

                String extraStr = jObject.optString("extra", "{}");
                JSONObject extra = new JSONObject(extraStr);
                if (extra.has("tag")) {
                    return extra.optString("tag", "");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Looks the name up as an id resource in the app package; the result is 0 when there is no
     * activity or the name, including "", is not found.
     */
    private int getViewId(String viewName) {
        int id = 0;
        if (AppActivity.getInstance() != null) {
            Resources res = AppActivity.getInstance().getResources();
            String packageName = AppActivity.getInstance().getPackageName();
            id = res.getIdentifier(viewName, "id", packageName);
        }
        return id;
    }

    /**
     * Creates names tag1 to tag20, all free, so each type holds at most 20 ads at once and the
     * 21st request fails with -1.
     */
    private HashMap<String, Boolean> getViewMap(String tag) {

        HashMap<String, Boolean> hashMap = new HashMap<String, Boolean>();
        for (int i = 1; i <= 20; i++) {
            hashMap.put(tag + i, false);
        }
        return hashMap;
    }

    /**
     * Empties the containers of stored entries, resets the play flag, clears paramMap and frees
     * all slots; the preload status table is kept.
     */
    private void removeAllAdsView() {
        Log.v(TAG, "removeAllAdsView");
        for (Map.Entry<String, Map<String, Object>> entry : paramMap.entrySet()) {
            Map<String, Object> param = entry.getValue();
            if (param != null && param.containsKey("view_id")) {
                delAdsView((int) param.get("view_id"));
            }
        }
        isVideoAdPlayEnd = false;
        paramMap.clear();
        resetViewList(0, 0);
    }

    /**
     * Picks the first free slot in HashMap iteration order, which need not be numeric order, and
     * marks it taken. Reward video has no map, so it gets "".
     */
    private String getViewName(int ad_type) {
        Map<String, Boolean> viewMap = viewList.get(ad_type);
        if (viewMap != null) {
            for (Map.Entry<String, Boolean> entry : viewMap.entrySet()) {
                if (!entry.getValue()) {
                    viewMap.put(entry.getKey(), true);
                    return entry.getKey();
                }
            }
        }
        return "";
    }

    /**
     * A positive viewId frees the one slot whose name resolves to it; zero or less frees every
     * slot of every type and ignores ad_type.
     */
    private void resetViewList(int viewId, int ad_type) {
        if (viewId > 0) {
            Map<String, Boolean> viewMap = viewList.get(ad_type);
            if (viewMap != null) {
                for (Map.Entry<String, Boolean> entry : viewMap.entrySet()) {
                    if (getViewId(entry.getKey()) == viewId) {
                        viewMap.put(entry.getKey(), false);
                        break;
                    }
                }
            }
        } else {

            for (Map.Entry<Integer, Map<String, Boolean>> entry : viewList.entrySet()) {
                Map<String, Boolean> viewMap = entry.getValue();
                for (Map.Entry<String, Boolean> entry2 : viewMap.entrySet()) {
                    // Replacing the value of an existing key is not a structural change, so this
                    // loop does not throw ConcurrentModificationException.
                    viewMap.put(entry2.getKey(), false);
                }
            }
        }
    }

    /**
     * Adds the inflated ad layout over the activity content at full size and registers slot maps
     * for banner, native and native banner only.
     */
    private void initAdsView() {
        LayoutInflater inflater = LayoutInflater.from(AppActivity.getInstance());
        RelativeLayout appView = (RelativeLayout) inflater.inflate(
                R.layout.dfqp_ads, null);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        AppActivity.getInstance().addContentView(appView, layoutParam);

        viewList.put(AdsType.AD_TYPE_BANNER.getType(), getViewMap("dfqp_banner_ad_area"));
        viewList.put(AdsType.AD_TYPE_NATIVE.getType(), getViewMap("dfqp_native_ad_area"));
        viewList.put(AdsType.AD_TYPE_NATIVE_BANNER.getType(), getViewMap("dfqp_native_banner_ad_area"));
    }


    public void notifyLuaDone(String reserved, boolean justShow) {
        // The first call shows the splash; later calls do so only when justShow is true.
        if (!(hasShowAds) || justShow) {
            showSplashADS(reserved);
            hasShowAds = true;
        }
    }

    /**
     * ------------------------------------------供外部调用的方法----------------------------------------------------------
     **/
    public void onResume(){}

    /**
     * onResume and onPause are empty; no ad state changes on lifecycle events.
     */
    public void onPause(){}

}
