package com.lanveria.customer.service.complain;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Reads the answer of the appeal status texts, {"code":0,"data":{"status0":"...",...}}, into a
 * map keyed "statusN". A failed or unreadable answer gives an empty map.
 */
public class StatusTextParser {

	public static Map<String, String> parse(String response) {
		Map<String, String> texts = new HashMap<String, String>();
		try {
			JSONObject json = new JSONObject(response);
			JSONObject data = json.optInt("code", -1) == 0 ? json.optJSONObject("data") : null;
			if (data != null) {
				for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
					String key = keys.next();
					texts.put(key, data.optString(key));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return texts;
	}
}
