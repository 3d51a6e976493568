/*
 * Drives Sina Weibo sign-in and posting for the Lua layer through HandMachine events. init maps
 * event 120 to login, event 121 to logout and "SinaSendFeed" to sendFeed. login creates the Weibo
 * client and starts SSO authorization, and a one-shot listener on event 1003 returns the activity
 * result to the SsoHandler. AuthDialogListener turns the reply into an access token, then
 * requestUserInfo fetches the profile. Every login outcome is posted to the Lua thread under the
 * key saved by login, and the posting methods use accessToken from the last authorization.
 */
package com.lanveria.entry.sina;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.lanveria.entity.common.IThirdPartySdk;
import com.lanveria.common.Log;
import com.lanveria.common.thread.OnThreadTask;
import com.lanveria.common.thread.ThreadTask;
import com.lanveria.util.JSONUtil;
import com.lanveria.lordland.sina.HandMachine;
import com.lanveria.engine.made.AppActivity;
import com.lanveria.lordland.sina.AppGame;
import com.lanveria.lordland.sina.LuaCallManager;
import com.lanveria.lordland.sina.Utility;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.api.UsersAPI;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.sso.SsoHandler;

import java.io.IOException;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SinaWyx implements IThirdPartySdk{
    private Weibo mWeibo;  
	/**
	 * Set only by AuthDialogListener when a token comes back; sendFeed and shareToWeibo build
	 * their API objects from it.
	 */
	private Oauth2AccessToken accessToken;
    private SsoHandler mSsoHandler;
    /**
     * JSON built in requestUserInfo and read by onLoginSuccessed.
     */
    private String mResult;
    private String mKey;
    private static SinaWyx mInstance = null;
    private String key;
    /**
     * Receives the outcome of mSsoHandler.authorize. Errors, exceptions and a reply containing
     * code all end as a failed login, and cancel ends as a cancelled one.
     */
    class AuthDialogListener implements WeiboAuthListener {
		@Override
		public void onComplete(Bundle values) {
			String code = values.getString("code");
			// A reply carrying code is treated as a failure; only a reply without it goes on to
			// build a token.
			if (code != null) {
				onLoginFailed();
			} else {
				String token = values.getString("access_token");
				String expires_in = values.getString("expires_in");
				String uid = values.getString("uid");
	            // expires_in is passed as the bundle's string, and isSessionValid then decides
	            // between fetching the profile and failing.
	            accessToken = new Oauth2AccessToken(token, expires_in);
	            if (accessToken.isSessionValid()) {
	            	requestUserInfo(uid);
	            } else {
	            	onLoginFailed();
	            }
			}
		}

		@Override
		public void onError(WeiboDialogError e) {
			onLoginFailed();
		}

		@Override
		public void onCancel() {
			onLoginCanceled();
		}

		@Override
		public void onWeiboException(WeiboException e) {
			onLoginFailed();
		}
	}

	/**
	 * Lazily creates the single instance on the first call, with no locking.
	 */
	public static SinaWyx instance() {
    	if (mInstance == null) {
    		mInstance = new SinaWyx();
    	}
        return mInstance;
    }
    /**
     * Returns the key from the latest login call.
     */
    public String  getKey() {
    	return mKey;
    }

	public void init() {
		HandMachine.getHandMachine().addEventListener(Integer.valueOf(120),
				new HandMachine.EventFunc() {
					public void run(Object data) {
						login("SinaLogin", (String)data);
					}
				});
		HandMachine.getHandMachine().addEventListener(Integer.valueOf(121),
				new HandMachine.EventFunc() {
					public void run(Object data) {
						logout("SinaLogout", "");
					}
				});
		HandMachine.getHandMachine().addEventListener("SinaSendFeed",
				new HandMachine.EventFunc() {
					public void run(Object data) {
						Bundle bundle = (Bundle) data;
					    sendFeed(bundle);
					}
				});
	}
	@Override
	public int login(final String key, String data) {
		// Every later callback looks up mKey, so a second login before the first finishes sends
		// the first one's results under the new key.
		this.mKey = key;
		try {
			JSONObject jsonResult = new JSONObject(data);
			String appKey = jsonResult.getString("appKey");
			String redirectUrl = jsonResult.getString("redirectUrl");
			// appKey and redirectUrl must both be present; otherwise the JSONException goes to
			// onLoginFailed and -1 is returned before authorization starts.
			mWeibo = Weibo.getInstance(appKey,redirectUrl);  
	        mSsoHandler = new SsoHandler(AppGame.getInstance(), mWeibo);  
	        mSsoHandler.authorize(new AuthDialogListener());
	        // The handler removes all 1003 listeners on its first call, so each login handles one
	        // activity result.
	        addListener();
		} catch (JSONException e) {
			onLoginFailed();
			return -1;
		}
		return 0;
	}
	
	private void addListener() {
		HandMachine
		.getHandMachine()
		.addEventListener(
				Integer.valueOf(1003),
				new HandMachine.EventFunc() {
					public void run(Object data) {
						HandMachine
								.getHandMachine()
								.removeEventListeners(
										Integer.valueOf(1003));
						Intent intent = (Intent) data;
						int requestCode = intent.getExtras().getInt(
								"onRequestCode");
						int resultCode = intent.getExtras()
								.getInt("onResultCode");
						if (mSsoHandler != null) {
							mSsoHandler.authorizeCallBack(requestCode,
									resultCode, intent);
						}
					}
				});
	}

	private void requestUserInfo(String uid) {
		UsersAPI user = new UsersAPI(accessToken);
		// uid must be a decimal string, because Long.parseLong throws on anything else.
		user.show(Long.parseLong(uid), new RequestListener() {
			@Override
			public void onIOException(IOException arg0) {
				onLoginFailed();
			}
			@Override
			public void onError(WeiboException arg0) {
				onLoginFailed();
			}
			@Override
			public void onComplete(String arg0) {
				try {
					JSONObject jsonResult = new JSONObject(arg0);
					TreeMap<String,Object> map = new TreeMap<String,Object>();
					// jsonResult.get throws when a field is missing, so a profile without name,
					// id, profile_image_url or gender becomes a failed login.
					map.put("name",jsonResult.get("name"));
					map.put("sitemid",jsonResult.get("id"));
					map.put("pic",jsonResult.get("profile_image_url"));
					map.put("gender",jsonResult.get("gender"));
					// The token comes from accessToken, not from the profile response.
					map.put("access_token",accessToken.getToken());
					JSONUtil sinaJson = new JSONUtil(map); 
					 mResult = sinaJson.toString(); 
					onLoginSuccessed();
				} catch (JSONException e) {
					e.printStackTrace();
					onLoginFailed();
				}
			}
		});
	}
	
    public void sendFeed(Bundle bundle) {
        // The caption is the message with the url appended directly, with no separator.
        final String message = bundle.getString("message")+bundle.getString("url");
    	final String feedUrl = bundle.getString("feedUrl");
		ThreadTask.start(AppGame.getInstance(), "", false, new OnThreadTask() {
			@Override
			public void onUIBackPressed() {

			}

			@Override
			public void onThreadRun() {
			   // Uses the accessToken left by the last authorization.
			   StatusesAPI statues = new StatusesAPI(accessToken);
			   statues.upload(message, feedUrl, "","",new RequestListener() {
					@Override
					public void onIOException(IOException arg0) {
						onSendFeedFailed();
					}

					@Override
					public void onError(WeiboException arg0) {
						onSendFeedFailed();
					}

					@Override
					public void onComplete(String arg0) {
						onSendFeedSuccessed();
					}
			   });
			}
			@Override
			public void onAfterUIRun() {

			}
		});
	}

    /**
     * Codes sent to Lua are 0 for success and 1 for failure.
     */
    public static  void onSendFeedSuccessed() {
		LuaCallManager.onSendFeed(0);
	}

	public static void onSendFeedFailed() {
		LuaCallManager.onSendFeed(1);
	}
	

	/**
	 * Clears every WebView cookie, dropping web sign-in state held there.
	 * CookieSyncManager.createInstance comes first because older Android versions require it
	 * before CookieManager is used.
	 */
	@Override
	public int logout(String key, String data) {
		CookieSyncManager.createInstance(AppGame.getInstance());       
	    CookieManager cookieManager = CookieManager.getInstance();
	    cookieManager.removeAllCookie(); 
		return 0;
	}

	/**
	 * Share, pay and freunde are not handled for Sina, and each returns 0.
	 */
	@Override
	public int Share(String key, String data) {
		return 0;
	}

	@Override
	public int pay(String key, String data) {
		return 0;
	}

	@Override
	public int freunde(String key, String data) {
		return 0;
	}
	/**
	 * mKey and mResult are read when the runnable runs on the Lua thread.
	 */
	public void onLoginSuccessed() {
		Utility.instance.hideLoading();
		AppActivity.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				HandMachine.getHandMachine()
						.luaCallEvent(mKey, mResult);
			}
		});
	}

	public void onLoginFailed() {
		Utility.instance.hideLoading();
		AppActivity.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				HandMachine.getHandMachine()
						.luaCallEventFail(mKey, null);
			}
		});
	}

	public void onLoginCanceled() {
		Utility.instance.hideLoading();
		AppActivity.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				HandMachine.getHandMachine()
						.luaCallEventCancel(mKey);
			}
		});
	}

	/**
	 * Same upload as sendFeed, but with the text and image path given directly. It reports to
	 * onShareResult: 1 on completion and -1 on an I/O or API error, and each outcome is logged at
	 * debug level.
	 */
	public void shareToWeibo(final String text, final String imgPath) {
		ThreadTask.start(AppGame.getInstance(), "", false, new OnThreadTask() {
			@Override
			public void onUIBackPressed() {

			}

			@Override
			public void onThreadRun() {
				StatusesAPI statues = new StatusesAPI(accessToken);
				statues.upload(text, imgPath, "", "", new RequestListener() {
					@Override
					public void onIOException(IOException arg0) {
						Log.d("Sam", "Sam: in onIOException. arg0 = "
								+ arg0);
						LuaCallManager.onShareResult(-1);
					}

					@Override
					public void onError(WeiboException arg0) {
						Log.d("Sam", "Sam: in onError. arg0 = "
								+ arg0);
						LuaCallManager.onShareResult(-1);
					}

					@Override
					public void onComplete(String arg0) {
						Log.d("Sam", "Sam: in onComplete. arg0 = "
								+ arg0);
						LuaCallManager.onShareResult(1);
					}
				});
			}

			@Override
			public void onAfterUIRun() {

			}
		});
	}
}
