/*
 * Performs the one-key login against the PHP API and then loads the account's initial data.
 * oneKeyLogin sets the current sid to SID_OPPO and posts the token pair. On a successful reply it
 * stores the returned mid in PhpInfo and calls systemInit with the same PHPResult, so the caller
 * reads the init outcome from that one object. systemInit checks the login ban flag, may refresh
 * the server tables when the server's date is newer than the stored one, and hands aUser to
 * PhpInfo.
 */
package com.lanveria.lordland.net;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.net.php.PHPPost;
import com.lanveria.lordland.net.php.PHPResult;
import com.lanveria.lordland.net.php.PhpInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CmdSender_oppo {

	//一键登陆接口
	public static PHPResult oneKeyLogin(String oauth_token, String oauth_token_secret) {
		PHPPost post = new PHPPost();
		// Set before the URL is built and the post is made, so later calls in this session also
		// see SID_OPPO as the current sid.
		Config.CURRENT_SID = Config.SID_OPPO;
		String method = METHOD_ONEKEY_LOGIN;
		Map<String, Object> param = new TreeMap<String, Object>();
		param.put("oauth_token", oauth_token);
		param.put("oauth_token_secret", oauth_token_secret);
		PHPResult result = new PHPResult();
		// The outcome is written into result instead of being returned, so its code and obj are
		// read next.
		post.post(result, Config.getCurrentURL(), method, null, param, 10000, true);
		// Only code 0 is parsed further; any other code goes back to the caller exactly as post
		// left it.
		if (result.code == 0) {
			JSONObject ret = result.obj.optJSONObject("ret");
			if (ret == null) {
				result.JsonError("没有ret");
			} else {
				JSONObject aUser = ret.optJSONObject("aUser");
				if (aUser == null) {
					result.JsonError("没有aUser");
				} else if (result.code != -5) {
					int mid = aUser.optInt("mid");
					Log.i("登录成功,mid:" + mid);
					PhpInfo.getInstance().mid = mid;//保存mid
					// The PHPPost is new but result is shared, so the init call overwrites
					// result's code and obj. Type 0 leaves sex untouched.
					CmdSender_oppo.systemInit(new PHPPost(), result, true, 0);// 登录成功后，进行data初始化
				}
			}
		}
		return result;
	}

	/**
	 * Posts the loadInit call into result and unpacks the reply. Failures are reported only
	 * through result.code and result.error, never thrown. updateServerConfig allows the table
	 * refresh, and type 1 also sets sex.
	 */
	public static void systemInit(PHPPost post, PHPResult result, boolean updateServerConfig, int type) {
		Log.i("systeminit");
		String method = METHOD_LOADINIT;
		Map<String, Object> param = new TreeMap<String, Object>();
		post.post(result, Config.getCurrentURL(), method, null, param, 10000, true);
		// A null obj means there is no parsed reply; code -1 marks that case.
		if (result.obj == null) {
			result.code = -1;// 返回空
		} else {
			// 获取ret
			JSONObject ret = result.obj.optJSONObject("ret");
			if (ret == null) {
				result.JsonError("没有ret");
			} else {
				// A missing key yields "-1", so only an explicit "1" blocks login, and then
				// neither aUser nor sys is read.
				String noAllowLogin = ret.optString("noAllowLogin", "-1");
				if (noAllowLogin != null && "1".equals(noAllowLogin)) {
					RoomData.loginForbided = true;
				} else {
					// aUser
					JSONObject aUser = ret.optJSONObject("aUser");
					if (aUser == null) {
						result.JsonError("没有auser");
					} else {
						// sys is read from the top level of the reply, not from ret.
						JSONArray sys = result.obj.optJSONArray("sys");
						if (sys == null) {
							result.JsonError("没有sys");
						} else {
							if (updateServerConfig) {
								// Element 0 of sys is taken as the server date in yyyy-MM-dd form.
								String sdate = sys.optString(0);
								SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
								Date date = new Date();
								try {
									// If parsing fails, date keeps the current time and is
									// compared as such below.
									date = sdf.parse(sdate);
								} catch (ParseException e) {
									Log.e(CmdSender_fb.class, e);
								}
								// A refresh runs only when the server date is later than the
								// stored one. A device with no stored date reads 0, so any valid
								// date triggers the refresh.
								if (date.getTime() > Config.getLocalInfoDate()) {
									try {
										Config.updateServerInfo(date.getTime());
									} catch (Exception e) {
										// 异常处理
										Log.e(e);
										// A failed refresh returns early with code 1 and skips
										// processSystemInitInfo.
										result.code = 1;
										result.error = "更新服务器配置失败";
										return;
									}
								}
							}
							PhpInfo.getInstance().processSystemInitInfo(aUser);

							if (type == 1) {
								// The server value is flipped: 0 is stored as 1, and 1 as 0.
								PhpInfo.getInstance().sex = 1 - aUser.optInt("sex");
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Reads the MAC address of the current Wi-Fi connection through the application's WifiManager.
	 */
	public static String getLocalMacAddress() {
		WifiManager wifi = (WifiManager) LanveriaApp.getApplication().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info.getMacAddress();
	}

	// ==================一键登陆=================
	/** 发送方法名 */
	public static final String METHOD_ONEKEY_LOGIN = "MembersAndroidOppo.oneKeyLogin";

	/** 发送方法名 */
	public static final String METHOD_LOADINIT = "MembersAndroidOppo.loadInit";

}
