/*
 * Connects the game to the Tencent QQ SDK for login, photo-feed posting and sharing, and reports
 * each result back to Lua. Events registered in init start login, logout or a feed post, and login
 * chains requestLogin or getOpenId, then getUserInfo, with BaseApiListener picking the next step.
 * The shared type field records which request is in flight, and mKey names the Lua event that
 * receives the outcome. Tokens are cached in the "tencentLogin" preferences, so a later login can
 * skip the interactive step while the stored expiry is still in the future.
 */
package com.lanveria.entry.qqconnect;

import android.content.SharedPreferences;
import android.os.Bundle;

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
import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.TreeMap;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also exposes IThirdPartySdk entry points, of which login and logout do work here.
 */
public class QQConnect implements IThirdPartySdk {

	private static QQConnect mInstance = null;
	private static AppActivity mActivity = null;
	private static Tencent mTencent = null;
	private String type;
	/**
	 * Absolute expiry time in epoch milliseconds, compared directly against
	 * System.currentTimeMillis().
	 */
	private long mExpires_in;
	private String mResult,mKey;
	private String mAccess_token;
	private String mOpenid;
	private String appid;
	/**
	 * Comma-joined permission list passed to Tencent.login; entries must stay comma-separated with
	 * no spaces.
	 */
	private static final String SCOPE =
			"get_simple_userinfo,"+
	                "m_me,"+
			        "add_share,"+
	                "add_topic,"+
			        "list_album,"+
	                "upload_pic,"+
			        "add_album";
	
	
	/**
	 * Lazily creates the single instance and captures AppGame.getInstance(). The Tencent client is
	 * built here from AppGame.TencentAppId.
	 */
	public static QQConnect instance() {
		if (mInstance == null) {
			mInstance = new QQConnect();
			mActivity = AppGame.getInstance();
			if(mTencent==null){
				mTencent = Tencent.createInstance(AppGame.TencentAppId, mActivity.getApplicationContext());
		    }
		}
		return mInstance;
	}
	
	/**
	 * Returns the Lua event key of the most recent login or feed post.
	 */
	public String getKey(){
		return mKey;
	}
	
	/**
	 * Must run after instance() so that mTencent and mActivity are set before any event fires.
	 */
	public void init() {
		HandMachine.getHandMachine().addEventListener(Integer.valueOf(150), new HandMachine.EventFunc() {
			@Override
			public void run(Object params) { 
				// Event 150 hands its payload to login as a JSON string, and that string must
				// contain "appId".
				login("QQConnectLogin", (String)params);
			}
		});
		
		HandMachine.getHandMachine().addEventListener(Integer.valueOf(151), new HandMachine.EventFunc() {
			@Override
			public void run(Object params) { 
				logout("QQConnectLogout", "");
			}
		});

		HandMachine.getHandMachine().addEventListener("QQSendFeed", new HandMachine.EventFunc() {
			@Override
			public void run(Object params) { 
				Bundle p = (Bundle)params;
				onAddShare("QQSendFeed", p);
			}
		});
	}
	
	@Override
	public int login(String key, String params) {
		int result=0;
		try {
			JSONObject data = new JSONObject(params);
			appid = data.getString("appId");
			// instance() already builds the client from AppGame.TencentAppId, so the appId from
			// params is used only if mTencent is still null.
			if(mTencent==null){
				mTencent = Tencent.createInstance(appid, mActivity.getApplicationContext());
		    }
			mKey = key;
			SharedPreferences tencentLoginInfo = AppActivity.getInstance().getSharedPreferences("tencentLogin", 0);
            // A single space marks a missing cache entry, and the expiry defaults to 0, which is
            // always in the past, so an empty store forces interactive login.
            mAccess_token = tencentLoginInfo.getString("access_token", " ");
            mOpenid = tencentLoginInfo.getString("openid", " ");
            mExpires_in = tencentLoginInfo.getLong("expires_in", 0);
            // Any missing field or expired time discards the cache; for example, a stored expiry
            // of 1000 is already past at the current time, so requestLogin runs.
            if (mAccess_token.equals(" ")||mOpenid.equals(" ")||System.currentTimeMillis() >= mExpires_in) {
            	mAccess_token = null;
            	requestLogin();
            }else{
				if(mTencent.isSessionValid()){
					getOpenId();
				}else{
					requestLogin();
				}
            }
            // Hides the loading indicator as soon as the request is started, before its
            // asynchronous result arrives.
            LuaCallManager.HideLoading();
		} catch (JSONException e) {
			onLoginFailed();
			result=-1;
		}
		return result;
	}
	
	@Override
	public int logout(String key, String params) {
		clearQQLoginStatus();
		LuaCallManager.HideLoading();
		if(mTencent!=null){
			mTencent.logout(mActivity);
		}
		return 0;
	}
	
	/**
	 * Opens the interactive QQ login only when the activity is alive; otherwise it logs and
	 * reports nothing to Lua.
	 */
	private void requestLogin(){
		IUiListener listener = new IUiListener(){
	        @Override
	        public void onCancel() {
	        	System.out.println("mOpenid---------->onCancel");
	        	onLoginCanceled();
	        }
	        @Override
	        public void onComplete(JSONObject values) {
	        	try {
	        		mOpenid = values.getString("openid");
					System.out.println("mOpenid---------->" + mOpenid);
					String expires_in = values.getString("expires_in");
					// expires_in arrives in seconds; "7776000" gives now plus 7,776,000,000 ms,
					// which is about 90 days.
					mExpires_in = System.currentTimeMillis()+ Long.parseLong(expires_in)*1000;
					mAccess_token = values.getString("access_token");
				} catch (JSONException e) {
					e.printStackTrace();
					System.out.println("mOpenid---------->JSONException");
				}
				// Still runs after a parse error, and getUserInfo then rejects the attempt if the
				// session is not valid.
				getUserInfo();
	        }
	        @Override
	        public void onError(UiError e) {
	        	System.out.println("mOpenid---------->onError");
	        	onLoginFailed();
	        }
		};
		if(mActivity !=null && (!mActivity.isFinishing())){	
			System.out.println("mOpenid---------->login");
			mTencent.login(mActivity, SCOPE, listener);	
		}else{
			System.out.println("mOpenid---------->mActivity error");
		}	
	}	
	
	private void getUserInfo() {
		if(mTencent.isSessionValid()){
			// type must be set before the request, because BaseApiListener reads it to decide how
			// to handle the reply.
			type = "getUserInfo";
			mTencent.requestAsync("user/get_simple_userinfo", null, "GET", new BaseApiListener(), null);
		}else{
			onLoginFailed();
		}
	}
	
	private void getOpenId() {
		type = "getOpenId";
		mTencent.requestAsync("oauth2.0/m_me", null, "GET", new BaseApiListener(), null);
	}
	
	/**
	 * Handles replies for every request that sets type; type is compared by reference, so it must
	 * only be assigned from these same string literals.
	 */
	private class BaseApiListener implements IRequestListener {

		@Override
		public void onComplete(final JSONObject response, Object state) {
			doComplete(response, state);
		}

		protected void doComplete(JSONObject response, Object state) {
			if(type!=null){
				if(type == "getOpenId"){
					try {
						mOpenid = response.getString("openid");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Cached-login path: after the openid is refreshed, the flow continues exactly
					// as it does after an interactive login.
					getUserInfo();
				}else if(type == "getUserInfo"){
					try {
						// TreeMap orders the keys alphabetically, so the JSON sent to Lua has a
						// stable key order.
						TreeMap<String, Object> map = new TreeMap<String, Object>();
						map.put("access_token", mAccess_token);
						map.put("name", response.getString("nickname").trim());
						map.put("small", response.getString("figureurl"));
						map.put("middle", response.getString("figureurl_1"));
						map.put("big", response.getString("figureurl_2"));
						map.put("gender", response.getString("gender"));
						map.put("sitemid", mOpenid);
						JSONUtil sinaJson = new JSONUtil(map);
						mResult = sinaJson.toString();
						onLoginSuccessed();
					} catch (JSONException e) {
						e.printStackTrace();
						onLoginFailed();
					}
				}else if(type == "onAddShare"){
					try {
						int ret = response.getInt("ret");
						// A "ret" of 0 means the upload succeeded; a reply without "ret" only
						// prints the stack trace and reports nothing.
						if(ret==0){
							onSendFeedSuccessed();
						}else{
							onSendFeedFailed();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}

		@Override
		public void onIOException(final IOException e, Object state) {
			onFailed();
		}

		@Override
		public void onMalformedURLException(final MalformedURLException e, Object state) {
			onFailed();
		}

		@Override
		public void onJSONException(final JSONException e, Object state) {
			onFailed();
		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException arg0, Object arg1) {
			onFailed();
		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException arg0, Object arg1) {
			onFailed();
		}

		@Override
		public void onUnknowException(Exception arg0, Object arg1) {
			onFailed();
		}

		@Override
		public void onHttpStatusException(HttpStatusException arg0, Object arg1) {
			onFailed();
		}

		@Override
		public void onNetworkUnavailableException(NetworkUnavailableException arg0, Object arg1) {
			onFailed();
		}
		
	}
	
	/**
	 * Reads the image on a ThreadTask worker so that file I/O stays off the UI thread; the result
	 * reaches Lua through onSendFeed and not through mKey.
	 */
	private void onAddShare(String key, Bundle p) {
		mKey = key;
		type = "onAddShare";
		final String feedUrl =p.getString("feedUrl");
		final String comment = p.getString("comment");
		ThreadTask.start(AppGame.getInstance(), "", false,
				new OnThreadTask() {
					@Override
					public void onUIBackPressed() {
					}
					
					@Override
					public void onThreadRun() {
						Bundle params = new Bundle();
						File file = new File(feedUrl);
						if (file != null) {
							byte[] buff = null;
							DataInputStream dis;
							try {
								dis = new DataInputStream(new FileInputStream(file));
								ByteArrayOutputStream bos = new ByteArrayOutputStream();

								int ch;
								byte[] chunk = new byte[1024];
								// Copies the file in 1024-byte chunks; a 2500-byte file reads
								// 1024, then 1024, then 452, then -1.
								while((ch = dis.read(chunk)) != -1) {  
								   bos.write(chunk,0,ch);
								}
								bos.close();
								dis.close();
								buff = bos.toByteArray();
							} catch (IOException e) {
								e.printStackTrace();
								onSendFeedFailed();
								return;
							}
			                params.putByteArray("picture", buff);
			                params.putString("photodesc", comment);
			                // Uses the current millisecond time plus ".jpg" as a unique photo
			                // title.
			                params.putString("title", System.currentTimeMillis()+".jpg");
			                mTencent.requestAsync("photo/upload_pic", params, "POST", new BaseApiListener(),null);
						}
					}
					
					@Override
					public void onAfterUIRun() {}
				});
	}
	
	public void onLoginSuccessed() {
		Utility.instance.hideLoading();
		AppActivity.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				// Persists the token only when the result is delivered on the Lua thread, so the
				// cache is written after the login has completed.
				saveQQLoginStatus();
				HandMachine.getHandMachine().luaCallEvent(mKey, mResult);
			}
		});
	}

	public void onLoginFailed() {
		// Clearing the cache first means the next login attempt goes through interactive
		// authorization.
		clearQQLoginStatus();
		Utility.instance.hideLoading();
		AppActivity.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				HandMachine.getHandMachine().luaCallEventFail(mKey, null);
			}
		});
	}

	public void onLoginCanceled() {
		Utility.instance.hideLoading();
		AppActivity.getInstance().runOnLuaThread(new Runnable() {
			@Override
			public void run() {
				HandMachine.getHandMachine().luaCallEventCancel(mKey);
			}
		});
	}
	
	/**
	 * Routes a network or parse failure by the request in flight; a null or unknown type counts as
	 * a login failure.
	 */
	public void onFailed(){
		if ((type != null) && ((type == "getOpenId") || (type == "getUserInfo"))) {
			onLoginFailed();
		} else if((type != null) && (type == "onAddShare")){
			onSendFeedFailed();
		}else {
			onLoginFailed();
		}
	}
	
	@Override
	public int Share(String key, String params) {
		
		return 0;
	}
	
	/**
	 * 0 reports a successful feed post and 1 a failed one.
	 */
	public void onSendFeedSuccessed(){
		LuaCallManager.onSendFeed(0);
	}
	
	public void onSendFeedFailed(){
		LuaCallManager.onSendFeed(1);
	}
	
	@Override
	public int pay(String key, String params) {
		return 0;
	}

	@Override
	public int freunde(String key, String params) {
		return 0;
	}
	
	private void saveQQLoginStatus(){
		if(mAccess_token != null && mOpenid != null)
		{
			SharedPreferences tencentLoginStatus = AppActivity.getInstance().getSharedPreferences("tencentLogin", 0);
			SharedPreferences.Editor editor = tencentLoginStatus.edit();
			editor.putString("access_token", mAccess_token);
			editor.putString("openid", mOpenid);
			editor.putLong("expires_in", mExpires_in);
			// Editor.commit applies clear() before the puts whatever the call order, so the three
			// values are still written and any other keys are removed.
			editor.clear();
			editor.commit();
		}
	}
	
	private void clearQQLoginStatus(){
		SharedPreferences tencentLoginStatus = AppActivity.getInstance().getSharedPreferences("tencentLogin", 0);
		SharedPreferences.Editor editor = tencentLoginStatus.edit();
		editor.clear();
		editor.commit();
	}
	
	
	/**
	 * Runs shareToQQ on a new thread; completion and cancel both report 0, and an error reports
	 * nothing.
	 */
	public void doShareToQQ(final Bundle params) {
	    new Thread(new Runnable() {

	        @Override
	        public void run() {
	        	mTencent.shareToQQ(mActivity, params, new IUiListener(){

	                @Override
	                public void onCancel() {
	                    Log.d("Morgan", "Morgan: in onCancel: ");
	                    LuaCallManager.onShareResult(0);
	                }
	                @Override
	                public void onComplete(JSONObject response) {
	                    Log.d("Morgan", "Morgan: in onComplete: " + response.toString());
	                    LuaCallManager.onShareResult(0);
	                }
	                @Override
	                public void onError(UiError e) {
	                    Log.d("Morgan", "Morgan: in onError: " + e.errorMessage);
	                }
	            });
	        }
	    
	    }).start();

	}

	public void doShareToQzone(Bundle bundle) {
		// Reads the bundle values on the caller's thread before the worker starts.
		String title = bundle.getString("title");
		String imageLocalUrl = bundle.getString("imageLocalUrl");
	    new Thread(new Runnable() {

	        @Override
	        public void run() {
	        	Bundle params = new Bundle();
	    		File file = new File(imageLocalUrl);
	    		if (file != null) {
	    			byte[] buff = null;
	    			DataInputStream dis;
	    			try {
	    				dis = new DataInputStream(new FileInputStream(file));
	    				ByteArrayOutputStream bos = new ByteArrayOutputStream();

	    				int ch;
	    				byte[] chunk = new byte[1024];
	    				while((ch = dis.read(chunk)) != -1) {  
	    				   bos.write(chunk,0,ch);
	    				}
	    				bos.close();
	    				dis.close();
	    				buff = bos.toByteArray();
	    			} catch (IOException e) {
	    				e.printStackTrace();
	    				LuaCallManager.onShareResult(-1);
	    				return;
	    			}
	                params.putByteArray("picture", buff);
	                params.putString("photodesc", title);
	                params.putString("title", System.currentTimeMillis()+".jpg");
	                // Results go to QzoneShareRequestListener, so the shared type field is left
	                // untouched and a login in progress is not disturbed.
	                mTencent.requestAsync("photo/upload_pic", params, "POST", new QzoneShareRequestListener(),null);
	    		}
	        }
	    
	    }).start();

	}
}
