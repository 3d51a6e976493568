package com.lanveria.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Md5 {
	public static String hash(String text) {
		return UtilTool.encodeString("MD5", text);
	}

	/** MD5 of the "name=value" parameters in sorted order, joined without separator, then the secret. */
	public static String getSignature(List<String> params, String secret) {
		List<String> sorted = new ArrayList<String>(params);
		Collections.sort(sorted);
		StringBuilder sb = new StringBuilder();
		for (String p : sorted) {
			sb.append(p);
		}
		return hash(sb.append(secret).toString());
	}
}
