// Stand-in for the Getui push SDK's PushManager: registers this device under a client id of its own making and keeps the push switch and tags in preferences; the push service itself is not rebuilt, so no message arrives.
package com.igexin.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class PushManager {
    private static final String TAG = "GetuiStandIn";
    private static final PushManager INSTANCE = new PushManager();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("getui_standin", Context.MODE_PRIVATE);
    }

    /** Registers once: the client id is made on the first call and kept. */
    public void initialize(Context context) {
        SharedPreferences prefs = prefs(context);
        if (!prefs.contains("clientid")) {
            prefs.edit().putString("clientid", UUID.randomUUID().toString().replace("-", ""))
                    .putBoolean("on", true).commit();
        }
        Log.i(TAG, "initialize " + prefs.getString("clientid", null));
    }

    /** Null until initialize has run. */
    public String getClientid(Context context) {
        return prefs(context).getString("clientid", null);
    }

    public void turnOnPush(Context context) {
        prefs(context).edit().putBoolean("on", true).commit();
        Log.i(TAG, "turnOnPush");
    }

    public void turnOffPush(Context context) {
        prefs(context).edit().putBoolean("on", false).commit();
        Log.i(TAG, "turnOffPush");
    }

    public boolean isPushTurnedOn(Context context) {
        return prefs(context).getBoolean("on", false);
    }

    /** Keeps the tag names; 0 is success. */
    public int setTag(Context context, Tag[] tags) {
        StringBuilder names = new StringBuilder();
        for (Tag tag : tags) {
            names.append(names.length() == 0 ? "" : ",").append(tag.name);
        }
        prefs(context).edit().putString("tags", names.toString()).commit();
        return 0;
    }

    /** The version of this stand-in. */
    public String getVersion(Context context) {
        return "standin-1";
    }
}
