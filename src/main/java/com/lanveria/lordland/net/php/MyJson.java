/*
 * Writes a map out as a JSON object string by hand. Null values are skipped, nested maps recurse
 * through a new MyJson, and JSONArray and MyJson values are inserted as their own text. Byte
 * arrays become an empty string, and every other value is its toString in quotes.
 */
package com.lanveria.lordland.net.php;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class MyJson {

	private Map<String, Object> content;

	public MyJson() {
		content = new HashMap<String, Object>();
	}

	/**
	 * Keeps the caller's map itself rather than a copy, so key order follows that map, which is
	 * sorted when it is a TreeMap.
	 */
	public MyJson(Map content) {
		this.content = content;
	}

	public void put(String key, Object value) {
		content.put(key, value);
	}
	
	public String toString(){
		String json_str = "";
		if(!content.isEmpty()){
			json_str = "{";
			Set ks = content.keySet();
			Iterator it = ks.iterator();
			while(it.hasNext()){
				String key = (String) it.next();
				Object obj = content.get(key);
				if(obj != null){
					String obj_str = obj.toString();
					json_str += "\"" + key + "\":";
					if(obj instanceof MyJson){
						json_str += obj_str;
					} else if(obj instanceof Map) {
						json_str += (new MyJson((Map)obj)).toString();
					} else if(obj instanceof byte[]) {
						json_str += "\"\"";
					} else if(obj instanceof JSONArray) {
						json_str += obj.toString();
					} else {
						json_str += "\""+ obj_str + "\"";
					}
					json_str += ",";
				}
			}
			// 去掉末尾的逗号
			json_str = json_str.substring(0, json_str.length() - 1);
			json_str += "}";
		}else{
			json_str = "{}";
		}
		return json_str;
	}
}
