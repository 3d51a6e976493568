/*
 * Builds a new JSONObject holding only the given "cmd" number; a JSONException is printed and the
 * object still returned.
 */
package com.lanveria.lordland.battle.wifi;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonPool {
    public static final JSONObject get(int cmd) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", cmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;

    }

}
