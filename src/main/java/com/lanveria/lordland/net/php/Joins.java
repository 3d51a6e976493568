/*
 * Builds the string that request signatures are hashed from by flattening a value recursively:
 * every call starts from the shared platform key, scalar values append "T", the caller's mtkey and
 * only their letters and digits, and maps append key=value pairs in sorted key order.
 */
package com.lanveria.lordland.net.php;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;

public class Joins {
	/**
	 * Static and shared by every caller, so it must be set through setPlatformKey before joins
	 * runs.
	 */
	private static String platformKey;
	
	public static String joins(Object obj, String mtkey){
		String conn_str = platformKey;
		if(obj instanceof Boolean || obj == null || obj instanceof byte[]){
			conn_str = String.valueOf(conn_str);
		} else if(obj instanceof String || obj instanceof Number || obj instanceof JSONArray){
			// 只保留字母和数字
			String regEx="[^0-9a-zA-Z]";
			Pattern p = Pattern.compile(regEx);  
			Matcher m = p.matcher(obj.toString());
			conn_str += "T" + mtkey + m.replaceAll("");
		}else{
			Set es = ((TreeMap)obj).entrySet();
			Iterator it = es.iterator();
			while (it.hasNext()) {
				Map.Entry entry = (Map.Entry) it.next();
				String key = (String) entry.getKey();
				Object val = entry.getValue();
				// Each value recurses with a fresh prefix. For example, with key P and mtkey m,
				// {a:"x-1"} gives "Pa=PTmx1".
				conn_str += key + '=' + joins(val, mtkey);
			}
		}
		return conn_str;
	}
	
	public static void setPlatformKey(String key){
		platformKey = key;
	}
}
