// Stand-in for the old WeChat SDK's SendMessageToWX: a web page shared to a chat (scene 0) or the timeline (scene 1), and its answer (type 2).
package com.tencent.mm.sdk.modelmsg;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public class SendMessageToWX {
	public static class Req extends BaseReq {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public String webpageUrl;
		public String title;
		public String description;
		public int scene;

		@Override
		public int getType() {
			return 2;
		}

		@Override
		public void toBundle(Bundle b) {
			super.toBundle(b);
			b.putString("_wxwebpageobject_webpageUrl", webpageUrl);
			b.putString("_wxobject_title", title);
			b.putString("_wxobject_description", description);
			b.putInt("_wxapi_sendmessagetowx_req_scene", scene);
		}
	}

	public static class Resp extends BaseResp {
		@Override
		public int getType() {
			return 2;
		}
	}
}
