// Stand-in for the old WeChat SDK's WXAPIFactory: requests go to the WeChat app (package com.tencent.mm) as Intent extras, if it is installed; answers come back the same way.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * handleIntent passes only pay (type 5) and share (type 2) answers to onResp and never calls
 * onReq, unlike the WeChat SDK, which also passes requests from WeChat to onReq.
 */
public class WXAPIFactory {
	static final String WECHAT_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			private String mRegistered;

			public boolean registerApp(String id) {
				mRegistered = id;
				return isWXAppInstalled();
			}

			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			public boolean sendReq(BaseReq req) {
				Intent launch = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
				if (mRegistered == null || launch == null) {
					return false;
				}
				Bundle b = new Bundle();
				req.toBundle(b);
				b.putString("_wxapi_appid", mRegistered);
				b.putString("_wxapi_package", context.getPackageName());
				launch.putExtras(b).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(launch);
				return true;
			}

			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				Bundle b = intent == null ? null : intent.getExtras();
				if (b == null || !b.containsKey("_wxapi_command_type")) {
					return false;
				}
				int type = b.getInt("_wxapi_command_type");
				BaseResp resp = type == 5 ? new PayResp() : type == 2 ? new SendMessageToWX.Resp() : null;
				if (resp == null) {
					return false;
				}
				resp.fromBundle(b);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
