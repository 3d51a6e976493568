package com.lanveria.entity.common;

/**
 * A sign-in SDK as the Lua events drive it: each call gets the Lua event name under which the
 * result goes back and the event's data; 0 means started, -1 that the data was refused.
 */
public interface IThirdPartySdk {
	int login(String key, String params);

	int logout(String key, String params);

	int Share(String key, String params);

	int pay(String key, String params);

	int freunde(String key, String params);
}
