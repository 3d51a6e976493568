/*
 * Singleton that, once init has registered its listener, answers HandMachine event 206 by sending
 * the device ID and a display name as JSON to the "PhoneNumLogin" Lua event. The Share, pay,
 * freunde and logout entry points do nothing and return 0.
 */
package com.lanveria.thirdpart;

import android.os.Build;

import com.lanveria.common.Log;
import com.lanveria.lordland.sina.HandMachine;
import com.lanveria.util.JSONUtil;
import com.lanveria.util.SimUtil;

import java.util.TreeMap;

public class PhoneNum {

	private static PhoneNum mInstance = null;

	/**
	 * Created lazily on first use, without synchronization.
	 */
	public static PhoneNum instance() {
		if (mInstance == null) {
			mInstance = new PhoneNum();
		}
		return mInstance;
	}

	
	public void PhoneNumLogin() {
	}

	public void init() {
		HandMachine.getHandMachine().addEventListener(206, new HandMachine.EventFunc(){
					public void run(Object data) {
				login("PhoneNumLogin",null);
			}});
	}
	
	/**
	 * The name is the device model, or "Phone_" when the model is null. key names the Lua event to
	 * call, and data is not read.
	 */
	public int login(String key,String data){
        //获取手机型号
         String model=android.os.Build.MODEL;
         String name="Phone_";
         if(model!=null){
             name=model;
         }
         if(name==""){
             name="PhoneUser";
         }
        Log.i("phoneNum", "phoneNum login name = "+name);
        // A TreeMap iterates its keys in sorted order, so "imei" comes before "name".
        TreeMap<String,Object> map = new TreeMap<String,Object>();
        map.put("imei", SimUtil.getDeviceId());
        map.put("name", name);
        JSONUtil json = new JSONUtil(map);
        String gueststr = json.toString();
        HandMachine.getHandMachine().luaCallEvent(key, gueststr);
		return 0;
	}


	public int Share(String key, String data) {
		return 0;
	}


	public int pay(String key, String data) {
		return 0;
	}


	public int freunde(String key, String data) {
		return 0;
	}


	public int logout(String key, String data) {
		return 0;
	}
	
	
	
}
