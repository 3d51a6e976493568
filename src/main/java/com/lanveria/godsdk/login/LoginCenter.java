/*
 * Keeps a registry of login implementations keyed by method name, passes the game's requests to
 * them and sends their results back. Requests (login, logout, changeAccount, and the broadcast
 * calls exitApp, showFlowWindow and hideFlowWindow) are posted to the UI thread, and the named
 * implementation is looked up only when the posted task runs. Results travel the other way: the
 * send methods post to the Lua thread and call into HandMachine. One lazily created instance holds
 * the shared map, and regist and unregist change that map directly on the caller's thread.
 */
package com.lanveria.godsdk.login;

import com.lanveria.common.Log;
import com.lanveria.lordland.sina.AppGame;
import com.lanveria.lordland.sina.HandMachine;
import com.lanveria.lordland.sina.Utility;

import java.util.HashMap;
import java.util.Map;

public class LoginCenter {
	public static final String TAG = "lanveria";
	private static LoginCenter instance;

	/**
	 * Creates the shared instance on the first call and returns that same object afterwards.
	 */
	public static LoginCenter getInstance() {
		if (instance == null) {
			instance = new LoginCenter();
		}
		return instance;
	}

	private Map<String, LoginInterface> logins = new HashMap<String, LoginInterface>();

	/**
	 * An unknown name is logged and answered with a do-nothing implementation, so request methods
	 * never meet a null and simply have no effect.
	 */
	private LoginInterface getLoginMethod(String name) {
		LoginInterface li = logins.get(name);
		if (li == null) {
			Log.e(TAG, "没找到登录方式：" + name);
			li = new LoginInterface() {

				public void logout() {
				}

				public void login(String jsonData) {
				}

				public void changeAccount(String jsonData) {
				}
			};
		}
		return li;
	}

	public void changeAccount(final String loginMethod, final String jsonData) {
		AppGame.getInstance().runOnUiThread(new Runnable() {

			public void run() {
				getLoginMethod(loginMethod).changeAccount(jsonData);
			}
		});
	}

	public void exitApp() {
		AppGame.getInstance().runOnUiThread(new Runnable() {

			public void run() {
				// Only registered implementations that also implement ExitAppInterface are told;
				// the rest are skipped.
				for (String name : logins.keySet()) {
					LoginInterface li = logins.get(name);
					if (li instanceof ExitAppInterface) {
						((ExitAppInterface) li).exitApp();
					}
				}
			}
		});
	}

	/**
	 * Runs on the caller's thread and applies the same ExitAppInterface test that exitApp uses,
	 * returning true at the first match.
	 */
	public boolean hasExitAppDelegate() {
		for (String name : logins.keySet()) {
			LoginInterface li = logins.get(name);
			if (li instanceof ExitAppInterface) {
				return true;
			}
		}
		return false;
	}

	public void hideFlowWindow() {
		AppGame.getInstance().runOnUiThread(new Runnable() {

			public void run() {
				for (String name : logins.keySet()) {
					LoginInterface li = logins.get(name);
					if (li instanceof LoginInterfaceEx) {
						((LoginInterfaceEx) li).hideFlowWindow();
					}
				}
			}
		});
	}

	public void login(final String loginMethod, final String jsonData) {
		AppGame.getInstance().runOnUiThread(new Runnable() {

			public void run() {
				getLoginMethod(loginMethod).login(jsonData);
			}
		});
	}

	public void logout(final String loginMethod) {
		AppGame.getInstance().runOnUiThread(new Runnable() {

			public void run() {
				getLoginMethod(loginMethod).logout();
			}
		});
	}

	/**
	 * Registering a second implementation under an existing name replaces the first.
	 */
	public void regist(String name, LoginInterface login) {
		logins.put(name, login);
	}

	/**
	 * Cancel reaches Lua with the cancel result code (-1).
	 */
	public void sendLoginCancel(final String loginMethod) {
		AppGame.getInstance().runOnLuaThread(new Runnable() {

			public void run() {
				HandMachine.getHandMachine().luaCallEventCancel(loginMethod);
			}
		});
	}

	/**
	 * The loading indicator is hidden at once on the caller's thread; only the Lua callback is
	 * posted.
	 */
	public void sendLoginFail(final String loginMethod, final String result) {
		Utility.instance.hideLoading();
		AppGame.getInstance().runOnLuaThread(new Runnable() {

			public void run() {
				HandMachine.getHandMachine().luaCallEventFail(loginMethod,
						result);
			}
		});
	}

	public void sendLoginSuccess(final String loginMethod, final String result) {
		Utility.instance.hideLoading();
		AppGame.getInstance().runOnLuaThread(new Runnable() {

			public void run() {
				HandMachine.getHandMachine().luaCallEvent(loginMethod, result);
			}
		});
	}

	/**
	 * Makes the same luaCallEvent call as sendLoginSuccess but leaves the loading indicator alone.
	 */
	public void sendSDKLogout(final String loginMethod, final String cpResult) {
		AppGame.getInstance().runOnLuaThread(new Runnable() {

			public void run() {
				HandMachine.getHandMachine().luaCallEvent(loginMethod, cpResult);
			}
		});
	}

	public void showFlowWindow() {
		AppGame.getInstance().runOnUiThread(new Runnable() {

			public void run() {
				for (String name : logins.keySet()) {
					LoginInterface li = logins.get(name);
					if (li instanceof LoginInterfaceEx) {
						((LoginInterfaceEx) li).showFlowWindow();
					}
				}
			}
		});
	}

	public void unregist(String name) {
		logins.remove(name);
	}
}
