/*
 * Turns separator-joined key=value text into a JSONObject of string values.
 */
package com.lanveria.util;

import org.json.JSONException;
import org.json.JSONObject;

public class HelperUtil {
	/** "a=1&b=2" split by separator into {"a":"1","b":"2"}; surrounding quotes of a value are dropped. */
	public static JSONObject string2JSON(String text, String separator) throws JSONException {
		JSONObject json = new JSONObject();
		// Pattern.quote makes the separator literal, so "&" or "|" work without regex escaping.
		for (String pair : text.split(java.util.regex.Pattern.quote(separator))) {
			int eq = pair.indexOf('=');
			// Pairs without "=" or with an empty key (eq 0) are skipped. A later duplicate key
			// overwrites the earlier one.
			if (eq > 0) {
				String value = pair.substring(eq + 1);
				if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
					value = value.substring(1, value.length() - 1);
				}
				json.put(pair.substring(0, eq), value);
			}
		}
		return json;
	}
}
