/*
 * Bridges RenRen sign-in for the Lua game layer through HandMachine events. init registers
 * handlers that turn event 131 into login and event 132 into logout, and it passes
 * "RenRenSendFeed" bundles to RenRenShare. login parses the app credentials, builds the
 * RMConnectCenter once and starts its login. A one-shot listener for event 1003 hands the activity
 * result back to the SDK. On success the SDK user, plus a gender fetched from the profile API, is
 * packed into JSON and sent to Lua under the key given to login.
 */
package com.lanveria.entry.renren;

import android.content.Intent;
import android.os.Bundle;

import com.lanveria.entity.common.IThirdPartySdk;
import com.lanveria.util.JSONUtil;
import com.lanveria.lordland.sina.HandMachine;
import com.lanveria.engine.made.AppActivity;
import com.lanveria.lordland.sina.AppGame;
import com.lanveria.lordland.sina.Utility;
import com.lanveria.util.Md5;
import com.renren.mobile.rmsdk.core.RMConnectCenter;
import com.renren.mobile.rmsdk.core.base.UserInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance comes from instance(); key and strResult hold the latest login's routing key
 * and JSON result, which the Lua-thread runnables read later.
 */
public class RenRenLogin implements IThirdPartySdk {
  private static RenRenLogin mInstance = null;
	/** The RenRen profile API; a setting that tests point at this machine. */
	public static String profileUrl = "https://api.m.renren.com/api/profile/getInfo";
  /**
   * Created on the first login and reused afterwards; it stays null until then, which is why the
   * feed and logout handlers check it.
   */
  private RMConnectCenter mRMCenter;
  private String strResult;
	private String key;

	/**
	 * Lazily creates the single instance on the first call, with no locking.
	 */
	public static RenRenLogin instance() {
		if (mInstance == null) {
			mInstance = new RenRenLogin();
		}
		return mInstance;
	}

	public void init() {
		HandMachine.getHandMachine().addEventListener(Integer.valueOf(131),
				new HandMachine.EventFunc() {
					public void run(Object data) {
						login("RenRenLogin", (String)data);
					}
				});
		HandMachine.getHandMachine().addEventListener(Integer.valueOf(132),
				new HandMachine.EventFunc() {
					public void run(Object data) {
						logout("RenRenLogout", "");
					}
				});
		HandMachine.getHandMachine().addEventListener("RenRenSendFeed",
				new HandMachine.EventFunc() {
					public void run(Object data) {
						Bundle bundle = (Bundle) data;
						// A feed request is dropped silently until a login has created mRMCenter.
						if (mRMCenter != null) {
							new RenRenShare().sendFeed(bundle, mRMCenter);
						}
					}
				});
	}
	private void addActivityResultListener() {
		HandMachine
				.getHandMachine()
				.addEventListener(
						Integer.valueOf(1003),
						new HandMachine.EventFunc() {
							public void run(Object data) {
								// Removes itself first, so each login consumes exactly one
								// activity result; login registers it again every time.
								removeActivityResultListener();
								Intent intent = (Intent) data;
								int requestCode = intent.getExtras().getInt(
										"onRequestCode");
								int resultCode = intent.getExtras().getInt(
										"onResultCode");
								mRMCenter.onActivityResult(requestCode,
										resultCode, intent);
							}
						});
	}

	private void removeActivityResultListener() {
		HandMachine
				.getHandMachine()
				.removeEventListeners(
						Integer.valueOf(1003));
	}

	@Override
	public int login(final String key, String data) {
		// The SDK callbacks read this field to pick the Lua event, so it is set before the SDK
		// login starts.
		this.key = key;
		try {
			JSONObject jsonResult = new JSONObject(data);
			String apiKey = jsonResult.getString("appKey");
			String secret = jsonResult.getString("appSecret");
			String appId = jsonResult.getString("appId");
			// Credentials take effect only on the first call; later calls with other values reuse
			// the existing center.
			initRenRen(apiKey, secret, appId);
		} catch (JSONException e) {
			// Malformed JSON or a missing appKey, appSecret or appId ends here: Lua gets
			// luaCallEvent with null data rather than the fail event, and the SDK login is not
			// started.
			AppGame.getInstance().runOnLuaThread(new Runnable() {
				@Override
				public void run() {
					HandMachine.getHandMachine().luaCallEvent(key, null);
				}
			});
			return -1;
		}
		mRMCenter.login(AppGame.getInstance());
		addActivityResultListener();
		return 0;
	}
	/**
	 * The body runs only while mRMCenter is null, so the client info and both listeners are
	 * attached once, before initFromLauncher.
	 */
	private void initRenRen(String apiKey, String secret, String appId) {
		if (mRMCenter == null) {
			mRMCenter = RMConnectCenter.getInstance(AppGame.getInstance());
			mRMCenter.setClientInfo(apiKey, secret, appId);
			mRMCenter
					.setAuthVerifyListener(new RMConnectCenter.AuthVerifyListener() {
						// A successful verify reports nothing itself; the result reaches Lua
						// through onLoginSuccess.
						@Override
						public void onAuthVerifySuccess() {

						}

						@Override
						public void onAuthVerifyFailed() {
							onLoginFailed();
						}
					});

			mRMCenter
					.setLoginListener(new RMConnectCenter.LoginListener() {
						@Override
						public void onLoginSuccess() {
							UserInfo user = mRMCenter.getUserInfo();
						    TreeMap<String,Object> map = new TreeMap<String,Object>();
						    // When getUserInfo returns null, nothing is sent to Lua.
						    if (user != null) {
						    	// The user id and session key become strings by concatenation; the
						    	// token, name and head URL go in as returned.
						    	map.put("sitemid", ""+user.getUserId());
						    	map.put("session_key", ""+user.getSessionKey());
						    	map.put("accessToken", user.getAccessToken());
						    	map.put("name",user.getUserName());
						    	map.put("big",user.getHeadUrl());
						    	// Gender comes from a synchronous profile request made inside this
						    	// callback; see PHPGetRenRenUserInfo for its 0/1/2 codes.
						    	map.put("gender",PHPGetRenRenUserInfo(user));
						    	JSONUtil json = new JSONUtil(map);
								strResult = json.toString();
								onLoginSuccessed();
							}
						}

						@Override
						public void onLoginCanceled() {
							RenRenLogin.this.onLoginCanceled();
						}
					});
			mRMCenter.initFromLauncher(AppGame.getInstance());
		}

	}

	/**
	 * Only signs out of the SDK; key and strResult keep their last values.
	 */
	@Override
	public int logout(String key, String data) {
		if (mRMCenter != null) {
			mRMCenter.logout();
		}
		return 0;
	}

	/**
	 * Share, pay and freunde are not handled for RenRen, and each returns 0.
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
	 * Only hides the loader; nothing is sent to Lua.
	 */
	public void onFailed() {
		Utility.instance.hideLoading();
	}

	/**
	 * Hides the loader, then posts to the Lua thread; key and strResult are read when the runnable
	 * runs, not when it is posted.
	 */
	public void onLoginSuccessed() {
		Utility.instance.hideLoading();
		AppActivity.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				HandMachine.getHandMachine().luaCallEvent(key, strResult);
			}
		});
	}

	/**
	 * Failure and cancel use the fail and cancel variants of the Lua call with the same stored
	 * key.
	 */
	public void onLoginFailed() {
		Utility.instance.hideLoading();
		AppActivity.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				HandMachine.getHandMachine().luaCallEventFail(key, null);
			}
		});
	}

	public void onLoginCanceled() {
		Utility.instance.hideLoading();
		AppActivity.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				HandMachine.getHandMachine().luaCallEventCancel(key);
			}
		});
	}
    /**
     * Returns a gender code: 0 when the profile's gender is 1, 1 when it is 0, and 2 for any other
     * value. It also returns 1 when the request fails or gender is missing. For example, a
     * response of {"gender":0} gives 1.
     */
    public int PHPGetRenRenUserInfo(UserInfo user) {
		String url = profileUrl;
		List<String> param = new ArrayList<String>();
		 // call_id is the current time in milliseconds, so successive requests carry different
		 // values.
		 String call_id = ""+System.currentTimeMillis();
		String v = "1.0";
		String access_token = user.getAccessToken();
		String uid = ""+user.getUserId();
		String type = "3";
		param.add("call_id="+call_id);
		param.add("v=" + v);
		param.add("access_token=" + access_token);
		param.add("uid="+uid);
		param.add("type=" + type);
	
		// The signature is built from the same five key=value pairs that are posted below, using
		// AppGame.RenRenAppSecret, and it is sent as sig.
		String mesH = Md5.getSignature(param,AppGame.RenRenAppSecret);
		List<BasicNameValuePair> paramList = new ArrayList<BasicNameValuePair>();
		paramList.add(new BasicNameValuePair("call_id", call_id));
	
		paramList.add(new BasicNameValuePair("sig", mesH));
		paramList.add(new BasicNameValuePair("v", v));
		paramList.add(new BasicNameValuePair("access_token", access_token));
		paramList.add(new BasicNameValuePair("uid", ""+uid));
		paramList.add(new BasicNameValuePair("type", type));
		int i;
		JSONObject jsonobject = requestPHP(paramList, url);
		if(jsonobject==null) {
			i = 1;
		}else {
			try {
				int tempsex = jsonobject.getInt("gender");
				if (tempsex == 1) {
					i = 0;
				} else if (tempsex == 0) {
					i = 1;
				} else {
					i = 2;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				i = 1;
			}
		}
    return i;
    }
	/**
	 * Posts the form UTF-8 encoded and returns the parsed body only for HTTP 200. Any other
	 * status, any I/O error or an unparseable body gives null. A new client is made per call, and
	 * its connection manager is shut down in finally on every path.
	 */
	public static JSONObject requestPHP(List<BasicNameValuePair> paramList,
			String url) {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		try {
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(paramList, "UTF-8"));
			HttpResponse httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				String strResult = EntityUtils.toString(httpResponse
						.getEntity());
				JSONObject jsonobject = new JSONObject(strResult);
				return jsonobject;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}

}
