package com.lanveria.lordland.net.php;

import org.json.JSONObject;

/**
 * The outcome of one PHP call. code: 0 ok, -1 HTTP or I/O failure, -2 reply not the JSON
 * expected, -3 the server reported an error, -5 aborted. obj is the parsed reply, retStr its text.
 */
public class PHPResult {
	public int code;
	public JSONObject obj;
	public String retStr;
	public String error;

	public void reset() {
		code = 0;
		obj = null;
		retStr = null;
		error = null;
	}

	public void setError(String error) {
		this.error = error;
	}

	public void JsonError(String error) {
		code = -2;
		this.error = error;
	}
}
