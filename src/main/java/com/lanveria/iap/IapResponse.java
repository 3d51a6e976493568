/*
 * Relays payment events from Java to Lua. Each method posts a Runnable to the Lua thread through
 * AppActivity. That Runnable writes named keys into a Dict table, either IAPResponseRecord or
 * IAPResponseInfo, and then calls a NativeEvent Lua function that handles the event. The orderId,
 * state, mResult and mMsg fields are shared by all calls, and the queued Runnables read them only
 * when they run.
 */
package com.lanveria.iap;

import com.lanveria.common.Log;
import com.lanveria.engine.made.AppActivity;
import com.lanveria.engine.made.Dict;
import com.lanveria.engine.made.Sys;

public class IapResponse {
	/**
	 * A single shared instance, created on the first call to instance().
	 */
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
	
	/**
	 * These hold the latest values passed in. A queued Runnable reads them when it runs, not when
	 * it was posted.
	 */
	private int state;
	private String orderId="";
	/**
	 * Returns true as soon as the work is posted. The result does not depend on the Lua handler.
	 */
	public boolean savePayInfo(int pstate, String oid)
	{
		state = pstate;
		orderId = oid;
		
	    
	    AppActivity.getInstance().runOnLuaThread(new Runnable() {
	    	@Override
			public void run() {
	    		// The keys are written before Sys.callLua, so the Lua handler finds pstate and
	    		// serialNumber already present in IAPResponseRecord.
	    		Dict.setInt("IAPResponseRecord", "pstate", state);
	    		Dict.setString("IAPResponseRecord", "serialNumber", orderId);
    	    	Sys.callLua("NativeEvent.savaRecord");
	    	}
		});
	    
		return true;		 
	}
	
	
	private String  mResult;
	private String  mMsg;

	/**
	 * The result, serial number and message reach the Runnable through the shared fields. Report
	 * and pmode are captured directly as parameters.
	 */
	public void onPayResponse(String pay_result, String serialNumber, String msg, int report, int pmode)
	{
		mResult 		= pay_result;
		orderId 		= serialNumber;
		mMsg 			= msg;
				
			    		
		AppActivity.getInstance().runOnLuaThread(new Runnable() {
	    	@Override
			public void run() {
	    		Dict.setString("IAPResponseInfo", "result", mResult);
	    		Dict.setString("IAPResponseInfo", "serialNumber", orderId);
	    		Dict.setString("IAPResponseInfo", "msg", mMsg);
	    		Dict.setInt("IAPResponseInfo", "report", report);
	    		Dict.setInt("IAPResponseInfo", "pmode",pmode);
    	    	Sys.callLua("NativeEvent.onPayResponse");
	    	}
		});
	}
	/**
	 * Does the same as the five-argument overload, but also writes odersn under the key "ordersn"
	 * and logs it on the Lua thread.
	 */
	public void onPayResponse(String pay_result, String serialNumber, String msg, String odersn, int report, int pmode)
	{
		mResult 		= pay_result;
		orderId 		= serialNumber;
		mMsg 			= msg;
				
			    		
		AppActivity.getInstance().runOnLuaThread(new Runnable() {
	    	@Override
			public void run() {
	    		Dict.setString("IAPResponseInfo", "result", mResult);
	    		Dict.setString("IAPResponseInfo", "serialNumber", orderId);
	    		Dict.setString("IAPResponseInfo", "msg", mMsg);
	    		Dict.setInt("IAPResponseInfo", "report", report);
	    		Dict.setString("IAPResponseInfo", "ordersn", odersn);
	    		Dict.setInt("IAPResponseInfo", "pmode",pmode);
	    		
	    		Log.i("LANVERIA", "LANVERIA Test...------------>odersn = "+odersn);
	    		
    	    	Sys.callLua("NativeEvent.onPayResponse");
	    	}
		});
	}

	/**
	 * Writes no Dict keys before calling the Lua handler.
	 */
	public void onPayResponseFail()
	{
		
		
		AppActivity.getInstance().runOnLuaThread(new Runnable() {
	    	@Override
			public void run() {    		
    	    	Sys.callLua("NativeEvent.onPayResponseFail");
	    	}
		});
	}
	/**
	 * A failed pay with its order: IAPResponseInfo gets result, serialNumber, msg and pmode.
	 */
	public void onPayResponseFail(final String pay_result, final String serialNumber, final int pmode, final String msg)
	{
		// Every value is a captured final parameter, so this overload leaves the shared fields
		// untouched.
		AppActivity.getInstance().runOnLuaThread(new Runnable() {
	    	@Override
			public void run() {
	    		Dict.setString("IAPResponseInfo", "result", pay_result);
	    		Dict.setString("IAPResponseInfo", "serialNumber", serialNumber);
	    		Dict.setString("IAPResponseInfo", "msg", msg);
	    		Dict.setInt("IAPResponseInfo", "pmode", pmode);
    	    	Sys.callLua("NativeEvent.onPayResponseFail");
	    	}
		});
	}
	/**
	 * A cancelled pay reaches Lua as a failed one, with its own result code and no message.
	 */
	public void onPayResponseCancel(String pay_result, String serialNumber, int pmode)
	{
		onPayResponseFail(pay_result, serialNumber, pmode, "");
	}
	/**
	 * Tells Lua that a pay request was sent, without passing any data.
	 */
	public void onPayRequestSend()
	{
		
		
		AppActivity.getInstance().runOnLuaThread(new Runnable() {
	    	@Override
			public void run() {    		
    	    	Sys.callLua("NativeEvent.onPayRequestSend");
	    	}
		});
	}
}
