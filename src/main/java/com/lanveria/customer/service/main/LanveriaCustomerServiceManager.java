/*
 * A singleton sets up and opens a customer-service chat session and reports results to a
 * registered callback. setEnvParams(Context, String) stores the game, site and station ids, picks
 * a host/port pair through Constant, then starts the async fetch of module flags: over SSL a token
 * request comes first and chains to the token-based getDynamicInfo, and otherwise it runs
 * directly. A response with code 0 fills infoConfig, sets getDynamicInfoSuccess and saves the
 * config through InformDraftStore. enterChat then picks module flags from that network result, a
 * cached config or the caller's JSON, packs everything into a Bundle and starts a chat activity.
 * The ids are only set by the JSON setEnvParams, so it must run before enterChat or the
 * no-argument offline-count calls.
 */
package com.lanveria.customer.service.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.lanveria.customer.service.activity.NormalChatActivity;
import com.lanveria.customer.service.activity.VipChatActivity;
import com.lanveria.customer.service.okhttp.callback.StringCallback;
import com.lanveria.customer.service.utils.ComplainService;
import com.lanveria.customer.service.utils.InformDraftStore;
import com.lanveria.customer.service.utils.PermissionHelper;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class LanveriaCustomerServiceManager {

	/**
	 * Raw JSON from the last enterChat call, kept even when parsing it later fails; exposed to the
	 * package through getParams/setParams.
	 */
	private volatile String params;
	/**
	 * Volatile so the double-checked locking in getInstance never hands out a partly built
	 * instance.
	 */
	private static volatile LanveriaCustomerServiceManager mManager;
	private static final String TAG = LanveriaCustomerServiceManager.class.getSimpleName();
	/**
	 * Assigned only when a dynamic-info response succeeds or when enterChat loads the cached
	 * config, so it is null until one of those happens.
	 */
	private InfoConfig infoConfig = null;
	/**
	 * Set to true by either getDynamicInfo overload on a code 0 response and never set back to
	 * false here.
	 */
	private boolean getDynamicInfoSuccess = false;
	/**
	 * Host in first, port in second; null makes enterChat use its built-in default host and port
	 * "3334", and a failed setEnvParams parse resets it to null.
	 */
	private Pair<String, String> pair = null;
	/**
	 * Starts true and is forced to false on a test device; passed to the chat screen as "ssl".
	 */
	private boolean isSsl = true;
	private String SDK_VERSION = "2.0";
	/**
	 * The three ids stay empty until setEnvParams(Context, String) parses them, and empty ids fail
	 * checkArgValidate.
	 */
	private String gid = "";
	private String siteId = "";
	private String stationId = "";
	/**
	 * Filled only by a successful token response; stays empty on the non-SSL path and is forwarded
	 * as "token".
	 */
	private String accessToken = "";
	/**
	 * Taken from setEnvParams(Context, String); the token-based getDynamicInfo saves the config
	 * with it.
	 */
	private Context mContext;
	private LanveriaCustomerServiceCallBack mLanveriaCustomerServiceCallBack;

	private LanveriaCustomerServiceManager() {
	}

	/**
	 * All three must be non-empty; TextUtils.isEmpty counts null as empty, so null ids fail as
	 * well.
	 */
	private boolean checkArgValidate(String gameId, String siteId, String stationId) {
		return !TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(siteId) && !TextUtils.isEmpty(stationId);
	}

	public static LanveriaCustomerServiceManager getInstance() {
		if (mManager == null) {
			synchronized (LanveriaCustomerServiceManager.class) {
				if (mManager == null) {
					mManager = new LanveriaCustomerServiceManager();
				}
			}
		}
		return mManager;
	}

	/**
	 * Asynchronous: a non-empty "token" is stored in the field and in Constant, then dynamic info
	 * is requested with it. An empty token, a parse error or a network error is only logged, so
	 * accessToken stays empty and enterChat has to rely on the cache or the JSON flags.
	 */
	private void getSecurityToken() {
		ComplainService.requestSecurityToken(gid, siteId, stationId, new StringCallback() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, "getSecretToken onResponse");
				try {
					JSONObject rootobj = new JSONObject(response);
					String token = rootobj.optString("token", "");
					Log.d(TAG, "getSecretToken onResponse token parsed");
					// A missing "token" key gives the optString default "", which leads to the
					// failure branch.
					if (!"".equals(token)) {
						Log.d(TAG, "getSecretToken success");
						accessToken = token;
						Constant.setSecurityAccessToken(token);
						getDynamicInfo(accessToken);
					} else {
						Log.d(TAG, "getSecretToken failed");
					}
				}catch (Exception e){
					Log.d(TAG, "getSecretToken onResponse exception:" + e.getMessage());
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				Log.d(TAG, "getSecretToken onError:" + e);
			}
		});
	}


	/**
	 * Reports through the registered callback: code 1 when the ids are not set, -1 for any
	 * exception, including malformed JSON from the JSONObject constructor. With no callback
	 * registered, both cases return silently.
	 */
	public synchronized void enterChat(Context context, String json) {
		Log.d(TAG, "enterChat params=" + json);
		try {
			params = json;
			JSONObject obj = new JSONObject(json);
			String role = obj.optString("role", "2");
			String avatarUri = obj.optString("avatarUri");
			String nickname = obj.optString("nickname");
			boolean debug = obj.optBoolean("debug", false);
			String commentShow = obj.optString("commentShow", "email");
			boolean timeOrder = obj.optBoolean("timeOrder", true);
			String appId = obj.optString("appId", "");
			boolean contactMode = obj.optBoolean("contactMode", true);
			// Global static flag rewritten on every call; "language" is read and forwarded only
			// when it is true, and here it defaults to "".
			Constant.LAN_CONFIG = obj.optBoolean("languageConfig", false);
			boolean log = obj.optBoolean("log", true);
			String language = "";
			if (Constant.LAN_CONFIG) {
				language = obj.optString("language", "");
			}
            // the ids must have been set by setEnvParams
			if (!checkArgValidate(gid, siteId, stationId)) {
				if (mLanveriaCustomerServiceCallBack != null) {
					mLanveriaCustomerServiceCallBack.onError(1, "acmekefu arguments is invalidate");
				}
				return;
			}

			boolean appeal;
			boolean advise;
			boolean report;
			// Precedence: a network result from this process wins, then a cached config, then the
			// caller's JSON. Example: with no network result and no cache, gid "1" and no
			// "apppear" key gives appeal true, while gid "5" gives false.
			if (getDynamicInfoSuccess || InfoConfig.isConfigCached(context)) {
				if (getDynamicInfoSuccess) {
					appeal = infoConfig.isAppear();
					advise = infoConfig.isInform();
					report = infoConfig.isComment();
				} else {
					Log.d(TAG, "getDynamicInfo from network failed,try load from sp.");
					// infoConfig is only assigned together with a network success or here, so a
					// non-null value in this branch means an earlier call already loaded it.
					if (infoConfig == null) {
						infoConfig = InfoConfig.loadConfig(true);
					} else {
						InfoConfig.loadConfig(false);
					}
					appeal = infoConfig.isAppear();
					advise = infoConfig.isInform();
					report = infoConfig.isComment();
				}
			} else {
				if ("1".equals(gid) || "2".equals(gid)) {
					appeal = obj.optBoolean("apppear", true);
				} else {
					appeal = obj.optBoolean("apppear", false);
				}
				advise = obj.optBoolean("inform", true);
				report = obj.optBoolean("comment", true);
			}

			Bundle bundle = new Bundle();
			// Defaults apply when setEnvParams was never called or its JSON failed to parse.
			String host = pair == null ? "cs-cn.acmegame.example" : pair.first;
			String port = pair == null ? "3334" : pair.second;
			bundle.putString("host", host);
			bundle.putString("port", port);

			bundle.putString("gameId", gid);
			bundle.putString("siteId", siteId);
			bundle.putString("role", role);
			bundle.putString("stationId", stationId);
			bundle.putString("avatarUri", avatarUri);

			// Fixed connection settings shared by every session; this overload sends a timeout of
			// 1000 and the callback overload sends 300.
			bundle.putInt("qos", 1);
			bundle.putBoolean("cleanSession", true);
			bundle.putInt("keepalive", 60);
			bundle.putInt("timeout", 1000);

			bundle.putBoolean("retain", false);
			bundle.putBoolean("ssl", isSsl);
			bundle.putString("sslKey", "");

			bundle.putString("userName", "");
			bundle.putString("userPwd", "");

			bundle.putBoolean("debug", debug);
			bundle.putString("nickName", nickname);
			bundle.putString("commentShow", commentShow);
			bundle.putBoolean("timeOrder", timeOrder);
			// Empty when the token request failed or the environment is not SSL.
			bundle.putString("token", accessToken);
			bundle.putString("appId", appId);
			bundle.putBoolean("apppear", appeal);
			bundle.putBoolean("inform", advise);
			bundle.putBoolean("comment", report);
			bundle.putBoolean("contactMode", contactMode);
			bundle.putBoolean("log", log);
			if (Constant.LAN_CONFIG) {
				bundle.putString("language", language);
			}
			Log.d(TAG, "current host: " + bundle.getString("host"));
			Log.d(TAG, "current port: " + bundle.getString("port"));
			Log.d(TAG, "current url: " + Constant.HTTP_URL_PREFIX);

            Intent intent;
			// Only role "3" opens the VIP screen; the default "2" and every other value open the
			// normal screen.
			if ("3".equals(role)) {
				intent = new Intent(context, VipChatActivity.class);
			} else {
				intent = new Intent(context, NormalChatActivity.class);
			}
			// The whole bundle travels under the single extra key "lanveria_im_infos", which both
			// activities must read.
			intent.putExtra("lanveria_im_infos", bundle);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			if (mLanveriaCustomerServiceCallBack != null) {
				mLanveriaCustomerServiceCallBack.onError(-1, "program appear exception:" + e.getMessage());
			}
		}
	}

	/**
	 * Same flow as the other enterChat, but errors go to the callback passed in rather than the
	 * registered one, "language" defaults to "en", the timeout sent is 300, and the first log line
	 * uses its own tag.
	 */
	public synchronized void enterChat(Context context, String json, LanveriaCustomerServiceCallBack callBack) {
        Log.d("acme_kefu", "enterChat params=" + json);
		try {
            params = json;
			JSONObject obj = new JSONObject(json);
			String role = obj.optString("role", "2");
			String avatarUri = obj.optString("avatarUri");
			String nickname = obj.optString("nickname");
			boolean debug = obj.optBoolean("debug", false);
			String commentShow = obj.optString("commentShow", "email");
			boolean timeOrder = obj.optBoolean("timeOrder", true);
			String appId = obj.optString("appId", "");
			boolean contactMode = obj.optBoolean("contactMode", true);
			Constant.LAN_CONFIG = obj.optBoolean("languageConfig", false);
			boolean log = obj.optBoolean("log", true);
			String language = "";
			if (Constant.LAN_CONFIG) {
				// The default here is "en", unlike the "" default in the overload without a
				// callback.
				language = obj.optString("language", "en");
			}
			// the ids must have been set by setEnvParams
			if (!checkArgValidate(gid, siteId, stationId)) {
                callBack.onError(1, "acmekefu arguments is invalidate");
				return;
			}

			boolean appeal;
			boolean advise;
			boolean report;
			if (getDynamicInfoSuccess || InfoConfig.isConfigCached(context)) {
				if (getDynamicInfoSuccess) {
					appeal = infoConfig.isAppear();
					advise = infoConfig.isInform();
					report = infoConfig.isComment();
				} else {
					Log.d(TAG, "getDynamicInfo from network failed,try load from sp.");
					if (infoConfig == null) {
						infoConfig = InfoConfig.loadConfig(true);
					} else {
						InfoConfig.loadConfig(false);
					}
					appeal = infoConfig.isAppear();
					advise = infoConfig.isInform();
					report = infoConfig.isComment();
				}
			} else {
				if ("1".equals(gid) || "2".equals(gid)) {
					appeal = obj.optBoolean("apppear", true);
				} else {
					appeal = obj.optBoolean("apppear", false);
				}
				advise = obj.optBoolean("inform", true);
				report = obj.optBoolean("comment", true);
			}

			Bundle bundle = new Bundle();
			String host = pair == null ? "cs-cn.acmegame.example" : pair.first;
			String port = pair == null ? "3334" : pair.second;
			bundle.putString("host", host);
			bundle.putString("port", port);

			bundle.putString("gameId", gid);
			bundle.putString("siteId", siteId);
			bundle.putString("role", role);
			bundle.putString("stationId", stationId);
			bundle.putString("avatarUri", avatarUri);

			bundle.putInt("qos", 1);
			bundle.putBoolean("cleanSession", true);
			bundle.putInt("keepalive", 60);
			// 300 here versus 1000 in the overload without a callback.
			bundle.putInt("timeout", 300);

			bundle.putBoolean("retain", false);
			bundle.putBoolean("ssl", isSsl);
			bundle.putString("sslKey", "");

			bundle.putString("userName", "");
			bundle.putString("userPwd", "");

			bundle.putBoolean("debug", debug);
			bundle.putString("nickName", nickname);
			bundle.putString("commentShow", commentShow);
			bundle.putBoolean("timeOrder", timeOrder);
			bundle.putString("token", accessToken);
			bundle.putString("appId", appId);
			bundle.putBoolean("apppear", appeal);
			bundle.putBoolean("inform", advise);
			bundle.putBoolean("comment", report);
			bundle.putBoolean("contactMode", contactMode);
			bundle.putBoolean("log", log);
			if (Constant.LAN_CONFIG) {
				bundle.putString("language", language);
			}
			Log.d(TAG, "current host: " + bundle.getString("host"));
			Log.d(TAG, "current port: " + bundle.getString("port"));
			Log.d(TAG, "current url: " + Constant.HTTP_URL_PREFIX);

			Intent intent;
			if ("3".equals(role)) {
				intent = new Intent(context, VipChatActivity.class);
			} else {
				intent = new Intent(context, NormalChatActivity.class);
			}
			intent.putExtra("lanveria_im_infos", bundle);
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			if (callBack != null) {
				callBack.onError(-1, "program appear exception:" + e.getMessage());
			}
		}
	}
	
	public LanveriaCustomerServiceCallBack getLanveriaCustomerServiceCallBack() {
		return mLanveriaCustomerServiceCallBack;
	}
	
	/**
	 * Uses the ids passed in without storing them. The synchronized lock covers only sending the
	 * request, because the response arrives later in the callback. A non-zero code is ignored, and
	 * a missing "data" or "modules" object throws inside the try and is only printed, leaving the
	 * previous state untouched.
	 */
	public synchronized void getDynamicInfo(Context context, String gameId, String siteId, String stationId) {
		Log.d(TAG, "getDynamicInfo gid=" + gameId + ",sid=" + siteId + ",stationId=" + stationId);
		ComplainService.requestDynamicInfo(gameId, siteId, stationId, new StringCallback() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, "getDynamicInfo onResponse:" + response);
				try {
					JSONObject rootobj = new JSONObject(response);
					int code = rootobj.optInt("code", -1);
					String desc = rootobj.optString("desc");
					Log.d(TAG, "getDynamicInfo onResponse desc:" + desc);
					if (code == 0) {
						JSONObject dataobj = rootobj.optJSONObject("data");
						JSONObject modulesobj = dataobj.optJSONObject("modules");
						// optInt gives 0 for any absent module key.
						int advise = modulesobj.optInt("advise");
						int appeal = modulesobj.optInt("appeal");
						int report = modulesobj.optInt("report");
						int chat = modulesobj.optInt("chat");
						int bot = modulesobj.optInt("bot");

						if (mLanveriaCustomerServiceCallBack != null) {
							// The registered callback gets the raw modules JSON before infoConfig
							// is replaced.
							mLanveriaCustomerServiceCallBack.onGetDynamicInfo(modulesobj.toString());
						}

						LanveriaCustomerServiceManager.this.infoConfig = new InfoConfig.InfoConfigBuilder()
								.setAppeal(appeal)
								.setAdvise(advise)
								.setReport(report)
								.setChat(chat)
								.setBot(bot).build();
						getDynamicInfoSuccess = true;
						// Persisted with the context passed to this call.
						InformDraftStore.saveInfoConfig(context, infoConfig.toJson());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				Log.d(TAG, "getDynamicInfo onError:" + e);
			}
		});
	}

	/**
	 * Token variant using the stored ids; it is called with the fetched token on the SSL path and
	 * with null on the non-SSL path of setEnvParams(Context, String).
	 */
	public synchronized void getDynamicInfo(String token) {
		Log.d(TAG, "getDynamicInfo gid=" + gid + ",sid=" + siteId + ",stationId=" + stationId);
		ComplainService.requestDynamicInfoWithToken(gid, siteId, stationId, token, new StringCallback() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, "getDynamicInfo onResponse:" + response);
				try {
					JSONObject rootobj = new JSONObject(response);
					int code = rootobj.optInt("code", -1);
					String desc = rootobj.optString("desc");
					Log.d(TAG, "getDynamicInfo onResponse desc:" + desc);
					if (code == 0) {
						JSONObject dataobj = rootobj.optJSONObject("data");
						JSONObject modulesobj = dataobj.optJSONObject("modules");
						int advise = modulesobj.optInt("advise");
						int appeal = modulesobj.optInt("appeal");
						int report = modulesobj.optInt("report");
						int chat = modulesobj.optInt("chat");
						int bot = modulesobj.optInt("bot");

						if (mLanveriaCustomerServiceCallBack != null) {
							mLanveriaCustomerServiceCallBack.onGetDynamicInfo(modulesobj.toString());
						}

						LanveriaCustomerServiceManager.this.infoConfig = new InfoConfig.InfoConfigBuilder()
								.setAppeal(appeal)
								.setAdvise(advise)
								.setReport(report)
								.setChat(chat)
								.setBot(bot).build();
						getDynamicInfoSuccess = true;
						// Uses the context saved by setEnvParams(Context, String) rather than one
						// passed to this call.
						InformDraftStore.saveInfoConfig(mContext, infoConfig.toJson());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				Log.d(TAG, "getDynamicInfo onError:" + e);
			}
		});
	}
	
	/**
	 * Uses the stored ids and the registered callback; with no callback it only logs, and with
	 * unset ids it reports code 1.
	 */
	public void getOfflineMsgNum() {
		if (mLanveriaCustomerServiceCallBack == null) {
			Log.d(TAG, "manager getOfflineMsgNum callback is null,please call setCallback() or setLanveriaCustomerServiceCallBack() method");
			return;
		}
		if (!checkArgValidate(gid, siteId, stationId)) {
			if (mLanveriaCustomerServiceCallBack != null) {
				mLanveriaCustomerServiceCallBack.onError(1, "acmekefu arguments is invalidate in obtain offline messages");
			}
			return;
		}
		getOfflineMsgs(gid, siteId, stationId, mLanveriaCustomerServiceCallBack);
	}

	/**
	 * Same as the no-argument form, but results and errors go to the given callback.
	 */
	public void getOfflineMsgNum(LanveriaCustomerServiceCallBack callback) {
		if (callback == null) {
			Log.d(TAG, "manager getOfflineMsgNum callback is null");
			return;
		}
		if (!checkArgValidate(gid, siteId, stationId)) {
			callback.onError(1, "acmekefu arguments is invalidate in obtain offline messages");
			return;
		}
		getOfflineMsgs(gid, siteId, stationId, callback);
	}

	/**
	 * Takes explicit ids but still delivers the result to the registered callback.
	 */
	public void getOfflineMsgNum(String gameId, String siteId, String stationId) {
		if (mLanveriaCustomerServiceCallBack == null) {
			Log.d(TAG, "manager getOfflineMsgNum callback is null,please call setCallback() or setLanveriaCustomerServiceCallBack() method");
			return;
		}
		if (!checkArgValidate(gameId, siteId, stationId)) {
			if (mLanveriaCustomerServiceCallBack != null) {
				mLanveriaCustomerServiceCallBack.onError(1, "acmekefu arguments is invalidate in obtain offline messages");
			}
			return;
		}
		getOfflineMsgs(gameId, siteId, stationId, mLanveriaCustomerServiceCallBack);
	}
	
	/**
	 * Only a code 0 response calls onGetUnreadMsgNum, with 0 when "num" is absent. Non-zero codes
	 * and parse errors produce no callback at all, while network errors are reported as code 1.
	 */
	public void getOfflineMsgs(String gid, String siteId, String stationId, final LanveriaCustomerServiceCallBack callback) {
		ComplainService.requestOfflineMsgNum(gid, siteId, stationId, new StringCallback() {
			@Override
			public void onResponse(String response) {
				Log.d(TAG, "manager getOfflineMsgNum onResponse:" + response);
				try {
					JSONObject rootobj = new JSONObject(response);
					int code = rootobj.optInt("code", -1);
					String desc = rootobj.optString("desc");
					Log.d(TAG, "manager getOfflineMsgNum onResponse desc:" + desc);
					if (code == 0) {
						int offlineMsgNum = rootobj.optInt("num", 0);
						Log.d(TAG, "manager getOfflineMsgNum onResponse offlineMsgNum:" + offlineMsgNum);
						callback.onGetUnreadMsgNum(offlineMsgNum);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onError(Call call, Exception e) {
				Log.d(TAG, "getOfflineMsgNum onError:" + e);
				callback.onError(1, "getOfflineMsgNum onError:"+ e);
			}
		});
	}

	/**
	 * Package or subclass access to the stored enterChat JSON.
	 */
	protected String getParams() {
		return params;
	}

	protected void setParams(String json) {
		this.params = json;
	}

	/**
	 * Always returns the fixed "2.0".
	 */
	public String getSdkVersion() {
		return SDK_VERSION;
	}

	/**
	 * Replaces any earlier callback, and the same field also serves setCallback.
	 */
	public void setLanveriaCustomerServiceCallBack(LanveriaCustomerServiceCallBack mLanveriaCustomerServiceCallBack) {
		this.mLanveriaCustomerServiceCallBack = mLanveriaCustomerServiceCallBack;
	}

	/**
	 * Writes the same field as setLanveriaCustomerServiceCallBack.
	 */
	@Deprecated
	public void setCallback(LanveriaCustomerServiceCallBack mLanveriaCustomerServiceCallBack) {
		this.mLanveriaCustomerServiceCallBack = mLanveriaCustomerServiceCallBack;
	}

	/**
	 * Every key is read with getX, which throws JSONException when a key is missing. The catch
	 * then resets pair and isSsl, but assignments made before the failure stay. Example: with
	 * "stationId" missing, Constant.isAbroad, Constant.isHttps, gid and siteId are already
	 * updated, and stationId keeps its old value.
	 */
	public void setEnvParams(Context context, String envParams) {
		mContext = context;
		try{
			JSONObject json = new JSONObject(envParams);
			boolean ssl = json.getBoolean("ssl");
			boolean abroad = json.getBoolean("abroad");
			Constant.isAbroad = abroad;
			// A test device forces plain connections for both Constant.isHttps and isSsl.
			if(PermissionHelper.isTestDevice()){
				ssl = false;
			}
			Constant.isHttps = ssl;
			String model = json.getString("model");
			gid = json.getString("gameId");
			siteId = json.getString("siteId");
			stationId = json.getString("stationId");
			this.isSsl = ssl;
			// The SSL path gets its pair from Constant and then starts the token request, which
			// chains to dynamic info. The plain path pairs the TriggerCall host with port "3333"
			// and requests dynamic info right away with a null token.
			if(ssl){
				pair = Constant.setSecurityAccess(model, abroad);
				getSecurityToken();
			} else{
				String tmodel = Constant.TriggerCall(model, abroad);
				if("pre".equals(model)){
				}
				pair = new Pair<>(tmodel, "3333");
				getDynamicInfo(null);
			}
		}catch(JSONException e){
			pair = null;
			this.isSsl = true;
			Log.d(TAG, "setEnvParams error: "+e.getMessage());
		}
	}

	/**
	 * Sets only the connection mode and host/port; it touches no ids, context or token and starts
	 * no request, so enterChat still needs ids from the JSON overload.
	 */
	public void setEnvParams(String model, boolean ssl, boolean abroad) {
		if(PermissionHelper.isTestDevice()){
			ssl = false;
		}
		this.isSsl = ssl;
		Constant.isAbroad = abroad;
		Constant.isHttps = ssl;
		// Same SSL and plain host choice as the JSON overload, including the fixed port "3333" on
		// the plain path.
		if(ssl){
			pair = Constant.setSecurityAccess(model, abroad);
		} else{
			String tmodel = Constant.TriggerCall(model, abroad);
			if("pre".equals(model)){
			}
			pair = new Pair<>(tmodel, "3333");
		}
	}
}
