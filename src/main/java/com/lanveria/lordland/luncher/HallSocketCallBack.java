/*
 * Receives hall socket events and applies them to a HallActivity: it sets or clears the activity's
 * pending-operation flags, hides loading bars, refreshes the private room list and the online
 * counts, and switches to the room or login screen. Every handler first checks that the activity
 * exists and is not finishing, so events that arrive after the hall has closed do nothing. On
 * entering a room or on another account's login it detaches itself from the hall command sender.
 */
package com.lanveria.lordland.luncher;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.IHallSocketCallBack;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.message.UserSelf;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.sina.LoginActivitySINA;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.util.UtilTool;

import java.util.ArrayList;

public class HallSocketCallBack implements IHallSocketCallBack{
	HallActivity mActivity = null;
	public HallSocketCallBack(HallActivity activity) {
		mActivity = activity;
	}

	@Override
	public void socketConnectFailed() {
		if (null != mActivity && !mActivity.isFinishing()) {
			mActivity.showForceExit(mActivity.getString(R.string.neterror_relogin));
		}
	}

	@Override
	public void loginSuccess() {

		Log.i(this, "HallSocketCallBack loginSuccess");
		if (null != mActivity && !mActivity.isFinishing()) {
			mActivity.showUserCountPro.setReturn(true);
			mActivity.showUserCounts();
			// The loading bar is hidden only when the login did not start from the hall; the flag
			// is then reset so that the next login takes the default path.
			if (!UserSelf.getInstance().logfromhall) {
				mActivity.dismissLoadingBar();
			}
			UserSelf.getInstance().logfromhall = false;
			// 大厅登录成功后,如果服务器断开重连就继续进入房间
			if (PhpInfo.getInstance().tid != 0
					&& PhpInfo.getInstance().svid != 0) {
				UtilTool.showToast(R.string.logintableerror_reenter);
				RoomData.roomId = PhpInfo.getInstance().tid;
				RoomData.serverId = PhpInfo.getInstance().svid;
				LanveriaApp.getApplication().getHallCmdSender().queryServerIp((short) PhpInfo.getInstance().svid);
			}
		}

	}

	@Override
	public void enterRoomSuccess() {
		if (null != mActivity && !mActivity.isFinishing()) {
			mActivity.joinGame.setReturn(false);
			// Detaches this callback so later hall events no longer reach the activity that is
			// about to close.
			LanveriaApp.getApplication().getHallCmdSender().changeCallBack(null);
			// RoomActivity sets isRoomInside to 1 in onCreate; in that case a room screen already
			// exists and no second one is launched.
			if (RoomData.isRoomInside == 1) {
				return;
			} else {
				mActivity.startActivity(new Intent(mActivity, RoomActivity.class));
				UtilTool.overridePendingTransition(mActivity, 0, 0);
				mActivity.finish();
			}
		}
	}

	@Override
	public void enterRoomFailed() {
		if (null != mActivity && !mActivity.isFinishing()) {
			mActivity.joinGame.setReturn(false);
			UtilTool.removeFullScreenLoadingBar();
			UtilTool.showToast(R.string.hall_join_room_fail);
			UtilTool.reportFullDialog("error");
		}
	}

	@Override
	public void otherAccountLogin() {
		if (null != mActivity && !mActivity.isFinishing()) {
			Intent intent = new Intent(mActivity, LoginActivitySINA.class);
			mActivity.startActivity(intent);
			// Detaches this callback, then closes the hall sender before returning to login, so no
			// further hall events are handled.
			LanveriaApp.getApplication().getHallCmdSender().changeCallBack(null);
			LanveriaApp.getApplication().setHallCmdSenderClose();
			mActivity.finish();
		}
	}

	@Override
	public void createRoomSuccess() {
		if (null != mActivity && !mActivity.isFinishing()) {
			mActivity.createTimeout.setReturn(true);
		}
	}

	@Override
	public void createRoomFailed() {
		if (null != mActivity && !mActivity.isFinishing()) {
			mActivity.createTimeout.setReturn(false);
			UtilTool.removeFullScreenLoadingBar();
			UtilTool.showToast(R.string.createroomfail);
			UtilTool.reportFullDialog("error");
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void getRoomListSuccess(ArrayList roomList) {

		Log.i("hallSocketCallBack.getRoomListSuccess");
		Log.i(roomList);
		
		if (null != mActivity && !mActivity.isFinishing()) {
			mActivity.privateInPro.setReturn(true);
			mActivity.dismissLoadingBar_pri();
			// The hidden-room set is cleared and privateRoomList is refilled in place, since the
			// adapter holds that same list instance.
			mActivity.notshow.clear();	// 清除不显示的房间
			mActivity.privateRoomList.clear();
			mActivity.privateRoomList.addAll(roomList);
			mActivity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void enterPrivateRoomSuccess() {
		if (null != mActivity && !mActivity.isFinishing()) {
			mActivity.enterPrivate.setReturn(true);
			mActivity.dismissLoadingBar();
		}
	}

	@Override
	public void enterPrivateRoomFailed() {
		if (null != mActivity && !mActivity.isFinishing()) {
			mActivity.enterPrivate.setReturn(false);
		}
	}
	
	@Override
	public void receiveHallOnlineNums() {
		Log.i("HallSocketCallBack.receiveHallOnlineNums");
		if (null != mActivity && !mActivity.isFinishing()) {
			((BaseAdapter)mActivity.gridview.getAdapter()).notifyDataSetChanged();
			Log.i("gridview.adapter刷新成功");
		}
	}

}
