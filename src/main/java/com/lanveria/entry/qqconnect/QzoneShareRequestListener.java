/*
 * Receives the result of the Qzone photo upload started by doShareToQzone and passes it to Lua
 * through LuaCallManager.onShareResult. A completed request reports 1 and each of the eight
 * failure callbacks reports -1, whatever the server returned. Most callbacks also log their
 * arguments; the socket-timeout and unknown-exception callbacks do not.
 */
package com.lanveria.entry.qqconnect;

import com.lanveria.common.Log;
import com.lanveria.lordland.sina.LuaCallManager;
import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class QzoneShareRequestListener implements IRequestListener {

    @Override
    public void onComplete(JSONObject arg0, Object arg1) {
        Log.d("Morgan", "Morgan: in onComplete. arg0 = " + arg0 + ", arg1 = " + arg1);
        LuaCallManager.onShareResult(1);
    }

    @Override
    public void onConnectTimeoutException(ConnectTimeoutException arg0, Object arg1) {
        Log.d("Morgan", "Morgan: in onConnectTimeoutException. arg0 = " + arg0 + ", arg1 = " + arg1);
        LuaCallManager.onShareResult(-1);
    }

    @Override
    public void onHttpStatusException(HttpStatusException arg0, Object arg1) {
        Log.d("Morgan", "Morgan: in onHttpStatusException. arg0 = " + arg0 + ", arg1 = " + arg1);
        LuaCallManager.onShareResult(-1);
    }

    @Override
    public void onIOException(IOException arg0, Object arg1) {
        Log.d("Morgan", "Morgan: in onIOException. arg0 = " + arg0 + ", arg1 = " + arg1);
        LuaCallManager.onShareResult(-1);
    }

    @Override
    public void onJSONException(JSONException arg0, Object arg1) {
        Log.d("Morgan", "Morgan: in onJSONException. arg0 = " + arg0 + ", arg1 = " + arg1);
        LuaCallManager.onShareResult(-1);
    }

    @Override
    public void onMalformedURLException(MalformedURLException arg0, Object arg1) {
        Log.d("Morgan", "Morgan: in onMalformedURLException. arg0 = " + arg0 + ", arg1 = " + arg1);
        LuaCallManager.onShareResult(-1);
    }

    @Override
    public void onNetworkUnavailableException(NetworkUnavailableException arg0, Object arg1) {
        Log.d("Morgan", "Morgan: in onNetworkUnavailableException. arg0 = " + arg0 + ", arg1 = " + arg1);
        LuaCallManager.onShareResult(-1);
    }

	@Override
	public void onSocketTimeoutException(SocketTimeoutException arg0,
			Object arg1) {
		LuaCallManager.onShareResult(-1);
		
	}

	@Override
	public void onUnknowException(Exception arg0, Object arg1) {
		LuaCallManager.onShareResult(-1);
		
	}

}
