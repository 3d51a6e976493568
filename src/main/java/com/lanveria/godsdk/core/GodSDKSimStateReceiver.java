/*
 * Listens for SIM state broadcasts and keeps the SDK's operator in step with the card. When the
 * card reports ready, the SDK already holds the permission, and initialization has succeeded,
 * judgeInit compares the current operator's server id with the one the SDK is using. If they
 * differ, it stores the new operator and runs initialization again on the SDK's current activity.
 * Broadcasts that do not report ready only mark the card as invalid.
 */
package com.lanveria.godsdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.lanveria.godsdk.core.utils.Operator;

/**
 * 本类继承BroadcastReceiver类，采用系统打开内部一个广播传递的Sim卡状态
 * 当SIM卡状态改变时及注册该广播后，该receiver的onReceive方法会被调用
 * 所以当卡的状态已经准备Ok时，重新初始化SDK
 * */
public class GodSDKSimStateReceiver extends BroadcastReceiver{
	public static final String ACTION_SIM_STATE_CHANGED = "android.intent.action.SIM_STATE_CHANGED";
	private static final int SIM_VALID = 0;
	private static final int SIM_INVALID = 1;
	/**
	 * Starts invalid and becomes valid only after a broadcast finds SIM_STATE_READY, so
	 * getSimState returns 0 when ready and 1 otherwise.
	 */
	private int simState = SIM_INVALID;

	private void judgeInit(boolean isInitSuccess,Context context){
		Operator operator = Operator.getCurrentOperator(context);
		GodSDK.getInstance().getDebugger().d("----->GodSDKSimStateReceiver onreceiver operator="+operator
				+";isInitSuccess="+isInitSuccess);
		if(isInitSuccess){//初始化已成功
			Operator preOperator = GodSDK.getInstance().getOperator();
			GodSDK.getInstance().getDebugger().d("----->GodSDKSimStateReceiver onreceiver preOperator="+preOperator);
			if(preOperator.getIdInServer()!=operator.getIdInServer()){//当取出的卡的Id和初始化已使用的不一样时，再重新初始化。
				GodSDK.getInstance().setOperator(operator);
				GodSDK.getInstance().postInitRealSDK(GodSDK.getInstance().getActivity());
			}
		}
	}
	
	public int getSimState(){
		
		return simState;
	}
	
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(ACTION_SIM_STATE_CHANGED)){
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// Any state other than READY marks the card invalid and never triggers
			// reinitialization.
			if(tm.getSimState()!=TelephonyManager.SIM_STATE_READY){
				simState = SIM_INVALID;
			}else{
				simState = SIM_VALID;
				// Reinitialization is skipped when the permission is missing. When initialization
				// has not succeeded, judgeInit only logs.
				boolean isInitSuccess = GodSDK.getInstance().isInitSuccess();//是否已初始化
				if(GodSDK.getInstance().getPermission())//是否已获得权限
					judgeInit(isInitSuccess,context);
			}
		}
	}
	
}
