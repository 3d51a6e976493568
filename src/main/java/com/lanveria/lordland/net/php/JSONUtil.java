package com.lanveria.lordland.net.php;

import org.json.JSONException;
import org.json.JSONObject;

/** Reads the PHP API's JSON replies. */
public class JSONUtil {
	/** The object the text holds, or null when it is not a JSON object. */
	public static JSONObject parse(String text) {
		if (text == null) return null;
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}

	/** The server's error text ("error" field of the reply), or null when there is none. */
	public static String checkErrorType(JSONObject reply) {
		return reply.isNull("error") ? null : reply.optString("error");
	}
}
