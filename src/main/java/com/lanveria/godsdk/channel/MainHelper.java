/*
 * Routes channel requests to the ad helper: callChannelMethod parses a JSON request, picks an ad
 * operation by its method name and passes the param string on. Each ad operation posts a task to
 * the game's handler, so GodSDKAdsHelper runs it later on that handler's thread and the call
 * returns at once. The class is a lazily created singleton to which ChannelBase forwards init,
 * permission, teardown and channel calls.
 */
package com.lanveria.godsdk.channel;

import com.lanveria.common.Log;
import com.lanveria.godsdk.core.GodSDK;
import com.lanveria.lordland.sina.AppGame;

import org.json.JSONException;
import org.json.JSONObject;

public class MainHelper extends MainBase {
    private static final String TAG = MainHelper.class.getSimpleName();
    public static MainHelper instance;
    private boolean hasInit = false;
    private long start_time = System.currentTimeMillis();

    public static MainHelper getInstance() {
        if (null == instance) {
            initInstance();
        }
        return instance;
    }

    private static synchronized void initInstance() {
        if (null != instance) {
            return;
        }
        instance = new MainHelper();
    }

    @Override
    public void initSDK(boolean isCalledByGameForNewGeneration) {
        Log.d(TAG,"initSDK");
        // Runs directly on the calling thread, unlike the ad operations below, which are posted.
        GodSDKAdsHelper.getInstance().initAds(isCalledByGameForNewGeneration);
    }

    @Override
    public void callChannelMethod(String json){
        // Expects an object with "method" and "param". A missing method becomes "" and matches
        // nothing, and a missing param becomes "{}". A param given as a JSON object is passed on
        // as its string form, so method showADS with param {"id":1} calls showADS with the text
        // {"id":1}.
        try {
            Log.d(TAG,"callChannelMethod="+json);
            JSONObject ret = new JSONObject(json);
            String method=ret.optString("method", "");
            String param=ret.optString("param", "{}");
            if(method.equals("showADS")){
                showADS(param);
            }else if(method.equals("removeAds")){
                removeAds(param);
            }else if(method.equals("setAdsVisible")){
                setAdsVisible(param);
            }else if(method.equals("reportCustomConfig")){
                reportCustomConfig(param);
            }else if(method.equals("showSplashADS")) {
                showSplashADS(param);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void removeAds(String json) {
        // Posting defers the ad call onto the handler's thread; the runnable captures the json
        // string for that later run.
        AppGame.getAppGameHandler().post(new Runnable() {
            @Override
            public void run() {
                GodSDKAdsHelper.getInstance().removeAds(json);
            }
        });

    }
    public void reportCustomConfig(String json) {
        AppGame.getAppGameHandler().post(new Runnable() {
            @Override
            public void run() {
                GodSDKAdsHelper.getInstance().reportCustomConfig(json);
            }
        });
    }

    @Override
    public void onExit() {
        // Quits the SDK with the game's activity instance.
        GodSDK.getInstance().quit(AppGame.getInstance());
    }

    public void setAdsVisible(String json) {
        AppGame.getAppGameHandler().post(new Runnable() {
            @Override
            public void run() {
                GodSDKAdsHelper.getInstance().setAdsVisible(json);
            }
        });

    }
    public void showADS(String json) {
        AppGame.getAppGameHandler().post(new Runnable() {
            @Override
            public void run() {
                GodSDKAdsHelper.getInstance().showADS(json);
            }
        });

    }

    public void showSplashADS(String json) {
        AppGame.getAppGameHandler().post(new Runnable() {
            @Override
            public void run() {
                GodSDKAdsHelper.getInstance().showSplashADS(json);
            }
        });

    }

}
