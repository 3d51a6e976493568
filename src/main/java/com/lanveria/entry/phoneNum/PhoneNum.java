package com.lanveria.entry.phoneNum;

import android.os.Build;

import com.lanveria.entity.common.IThirdPartySdk;
import com.lanveria.entity.common.Log;
import com.lanveria.entity.common.utils.JsonUtil;
import com.lanveria.entity.core.HandMachine;
import com.lanveria.util.SimUtil;

import java.util.TreeMap;

public class PhoneNum implements IThirdPartySdk{

	private static PhoneNum mInstance = null;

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
			@Override
			public void run(Object data) {
				login("PhoneNumLogin",null);
			}});
	}
	
	@Override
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
        TreeMap<String,Object> map = new TreeMap<String,Object>();
        map.put("imei", SimUtil.getDeviceId());
        map.put("name", name);
        JsonUtil json = new JsonUtil(map);
        String gueststr = json.toString();
        HandMachine.getHandMachine().luaCallEvent(key, gueststr);
		return 0;
	}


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


	@Override
	public int logout(String key, String data) {
		return 0;
	}
	
	
	
}
