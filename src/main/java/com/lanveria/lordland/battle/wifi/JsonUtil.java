/*
 * Builds JSON command objects keyed by "cmd", some with one preset field, and converts between
 * JSONArrays and lists of bytes.
 */
package com.lanveria.lordland.battle.wifi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

    public static final JSONObject get(int cmd) {
        JSONObject json = new JSONObject();
        try {
            json.put("cmd", cmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;

    }

    public static final JSONObject getAI() {
        JSONObject json = get(1006);
        try {
            json.put("ai", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;

    }

    public static final JSONObject getPass() {
        JSONObject json = get(1005);
        return json;
    }

    public static final JSONObject getCallNo() {
        JSONObject json = get(1003);
        try {
            json.put("call", 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }


    /**
     * Elements are read with optInt, so a missing or non-numeric entry becomes 0, and each value
     * is narrowed to a byte, so 300 becomes 44.
     */
    public static final List<Byte> getListFromJsonArray(JSONArray array) {
        int length = array.length();
        List<Byte> list = new ArrayList<Byte>(length);
        for (int i = 0; i < length; i++) {
            list.add((byte) array.optInt(i));
        }
        return list;
    }

    public static final JSONArray getJsonArrayFromList(List<Byte> list) {
        JSONArray array = new JSONArray();
        // Each byte goes in as its signed value, so 0xFF appears as -1; getListFromJsonArray turns
        // -1 back into 0xFF.
        for (byte b : list) {
            array.put(b);
        }
        return array;
    }

}
