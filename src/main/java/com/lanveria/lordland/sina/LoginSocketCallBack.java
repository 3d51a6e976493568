/*
 * Relays hall socket events to the login screen. A failed connection shows a network error, a
 * successful login marks fastStart as returned and calls joinGame, and a room-entry result either
 * opens RoomActivity or shows a failure toast. Every handler that acts first checks that the
 * activity exists and is not finishing; the remaining events are ignored.
 */
package com.lanveria.lordland.sina;

import android.content.Intent;

import com.lanveria.lordland.common.IHallSocketCallBack;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.luncher.RoomActivity;
import com.lanveria.lordland.util.UtilTool;

import java.util.ArrayList;

public class LoginSocketCallBack implements IHallSocketCallBack{

	public LoginSocketCallBack(LoginActivitySINA mActivity) {
		this.mActivity = mActivity;
	}

	LoginActivitySINA mActivity;
	@Override
	public void socketConnectFailed() {
		if(mActivity != null && !mActivity.isFinishing()){
			UtilTool.showToast(R.string.network_error);
			mActivity.dismissLoadingBar();
		}
	}

	@Override
	public void loginSuccess() {
		if(mActivity != null && !mActivity.isFinishing()){
			Log.i(this, "LoginSocketCallBack loginSuccess");
			mActivity.fastStart.setReturn(true);
			mActivity.joinGame.call(1028, 10000);
		}
	}

	@Override
	public void otherAccountLogin() {
		
	}

	@Override
	public void createRoomSuccess() {
		
	}

	@Override
	public void createRoomFailed() {
		
	}

	@Override
	public void getRoomListSuccess(ArrayList arrayList) {
		
	}

	@Override
	public void enterPrivateRoomSuccess() {
		
	}

	@Override
	public void enterPrivateRoomFailed() {
		
	}

	@Override
	public void enterRoomSuccess() {
		if(mActivity != null && !mActivity.isFinishing()){
		// Clears joinGame's return flag before leaving, as the failure path below also does.
		mActivity.joinGame.setReturn(false);
		mActivity.dismissLoadingBar();
		mActivity.startActivity(new Intent(mActivity,
				RoomActivity.class));
		// Finishing removes the login screen once the room screen has been launched.
		mActivity.finish();
		}
	}

	@Override
	public void enterRoomFailed() {
		if(mActivity != null && !mActivity.isFinishing()){
			mActivity.joinGame.setReturn(false);
			mActivity.dismissLoadingBar();
			UtilTool.showToast(R.string.hall_join_room_fail);
		}
	}

	@Override
	public void receiveHallOnlineNums() {
		
	}

}
