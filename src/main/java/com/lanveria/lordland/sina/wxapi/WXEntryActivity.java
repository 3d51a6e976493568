/*
 * Receives the WeChat SDK callback after a share: onCreate hands the launching intent to the
 * shared API object taken from WXShare, and the SDK calls back into onResp, which passes a share
 * result to LuaCallManager and then closes the activity. onReq ignores incoming requests.
 */
package com.lanveria.lordland.sina.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.lanveria.lordland.sina.LuaCallManager;
import com.lanveria.wx.WXShare;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
    	private IWXAPI api;
    	
    	@Override  
    	protected void onCreate(Bundle savedInstanceState) {
    		super.onCreate(savedInstanceState);
    		api = WXShare.instance().getWxapi();
    		// When WXShare has no API object, no callback arrives, and the activity stays open,
    		// since only onResp calls finish.
    		if (api != null) {
            	api.handleIntent(getIntent(), this);
    		}
    	}
    	@Override
    	public void onReq(BaseReq req) {
    	}

    	@Override
    	public void onResp(BaseResp resp) {
    		switch (resp.errCode) {
 			case BaseResp.ErrCode.ERR_OK:
 				LuaCallManager.onShareResult(1);//成功
 				break;
 			case BaseResp.ErrCode.ERR_USER_CANCEL:
 				LuaCallManager.onShareResult(-1);//取消
 				break;
 			// Auth denial and every unlisted code report -1, the same value as a cancel; only
 			// ERR_OK reports 1.
 			case BaseResp.ErrCode.ERR_AUTH_DENIED:
 			default:
 				LuaCallManager.onShareResult(-1);//失败
 				break;
 			}
    		finish();
    	}
}
