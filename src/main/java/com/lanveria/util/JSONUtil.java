package com.lanveria.util;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** Builds a JSON object from named values; values that are not JSON types are written as their text. */
public class JSONUtil {
	private final Map<String, Object> mValues = new LinkedHashMap<String, Object>();

	public JSONUtil() {
	}

	public JSONUtil(Map<?, ?> values) {
		for (Map.Entry<?, ?> e : values.entrySet()) {
			put(String.valueOf(e.getKey()), e.getValue());
		}
	}

	public JSONUtil put(String key, Object value) {
		mValues.put(key, value);
		return this;
	}

	private static Object wrap(Object v) {
		if (v == null) {
			return JSONObject.NULL;
		} else if (v instanceof Map) {
			return new JSONUtil((Map<?, ?>) v).toJSON();
		} else if (v instanceof Collection) {
			JSONArray a = new JSONArray();
			for (Object o : (Collection<?>) v) {
				a.put(wrap(o));
			}
			return a;
		} else if (v instanceof Number || v instanceof Boolean || v instanceof String
				|| v instanceof JSONObject || v instanceof JSONArray) {
			return v;
		}
		return String.valueOf(v);
	}

	private JSONObject toJSON() {
		JSONObject o = new JSONObject();
		try {
			for (Map.Entry<String, Object> e : mValues.entrySet()) {
				o.put(e.getKey(), wrap(e.getValue()));
			}
		} catch (Exception e) {
			// keys are never null here; a non-finite number is the only refusal
		}
		return o;
	}

	@Override
	public String toString() {
		return toJSON().toString();
	}
}
