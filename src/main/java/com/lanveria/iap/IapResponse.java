package com.lanveria.iap;

import com.lanveria.entity.common.Log;
import com.lanveria.made.AppActivity;

public class IapResponse {
	public static IapResponse mInstance = null;
	public IapResponse()
	{		
	}
	public static IapResponse instance()
	{
		if ( mInstance == null )
			mInstance = new IapResponse();
		return mInstance;
	}	
	
	private int state;
	private String orderId="";
	public boolean savePayInfo(int pstate, String oid)
	{
		state = pstate;
		orderId = oid;
		
	    
	    AppActivity.mActivity.runOnLuaThread(new Runnable() {
	    	@Override
			public void run() {
	    		AppActivity.dict_set_int("IAPResponseRecord", "pstate", state);
	    		AppActivity.dict_set_string("IAPResponseRecord", "serialNumber", orderId);
    	    	AppActivity.call_lua("NativeEvent.savaRecord");
	    	}
		});
	    
		return true;		 
	}
	
	
	private String  mResult;
	private String  mMsg;

	public void onPayResponse(String pay_result, String serialNumber, String msg, int report, int pmode)
	{
		mResult 		= pay_result;
		orderId 		= serialNumber;
		mMsg 			= msg;
				
			    		
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
	    	@Override
			public void run() {
	    		AppActivity.dict_set_string("IAPResponseInfo", "result", mResult);
	    		AppActivity.dict_set_string("IAPResponseInfo", "serialNumber", orderId);
	    		AppActivity.dict_set_string("IAPResponseInfo", "msg", mMsg);
	    		AppActivity.dict_set_int("IAPResponseInfo", "report", report);
	    		AppActivity.dict_set_int("IAPResponseInfo", "pmode",pmode);
    	    	AppActivity.call_lua("NativeEvent.onPayResponse");
	    	}
		});
	}
	public void onPayResponse(String pay_result, String serialNumber, String msg, String odersn, int report, int pmode)
	{
		mResult 		= pay_result;
		orderId 		= serialNumber;
		mMsg 			= msg;
				
			    		
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
	    	@Override
			public void run() {
	    		AppActivity.dict_set_string("IAPResponseInfo", "result", mResult);
	    		AppActivity.dict_set_string("IAPResponseInfo", "serialNumber", orderId);
	    		AppActivity.dict_set_string("IAPResponseInfo", "msg", mMsg);
	    		AppActivity.dict_set_int("IAPResponseInfo", "report", report);
	    		AppActivity.dict_set_string("IAPResponseInfo", "ordersn", odersn);
	    		AppActivity.dict_set_int("IAPResponseInfo", "pmode",pmode);
	    		
	    		Log.i("LANVERIA", "LANVERIA Test...------------>odersn = "+odersn);
	    		
    	    	AppActivity.call_lua("NativeEvent.onPayResponse");
	    	}
		});
	}

	public void onPayResponseFail()
	{
		
		
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
	    	@Override
			public void run() {    		
    	    	AppActivity.call_lua("NativeEvent.onPayResponseFail");
	    	}
		});
	}
	public void onPayRequestSend()
	{
		
		
		AppActivity.mActivity.runOnLuaThread(new Runnable() {
	    	@Override
			public void run() {    		
    	    	AppActivity.call_lua("NativeEvent.onPayRequestSend");
	    	}
		});
	}
}
