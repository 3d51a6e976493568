/*
 * Collects a private room's name, password and ante in a panel dialog owned by the hall activity
 * and, on Create, validates them and sends a create request through the application's hall command
 * sender. The constructor gives both buttons the shared touch-state listener and routes their
 * clicks to onClick, which sends Cancel to dismiss and Create to createRoom. Before the request
 * goes out, createRoom shows a loading bar and starts a timeout on the hall activity.
 */
package com.lanveria.lordland.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.luncher.HallActivity;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.util.ButtonTouchStateListener;
import com.lanveria.lordland.util.Flurry;
import com.lanveria.lordland.util.UtilTool;

public class CreateRoomDialog extends Dialog implements android.view.View.OnClickListener {
	private Button bt_create, bt_cancel;
	private EditText et_roomname;
	private EditText et_roompass;
	private EditText et_roommoney;
	private View.OnTouchListener touchListener;
	private HallActivity context;

	public CreateRoomDialog(HallActivity context) {
		super(context, android.R.style.Theme_Panel);
		this.context = context;
		setContentView(R.layout.createroom);
		this.setCanceledOnTouchOutside(true);
		touchListener = new ButtonTouchStateListener();
		bt_create = (Button) findViewById(R.id.bt_create);
		bt_cancel = (Button) findViewById(R.id.bt_cancel);
		et_roomname = (EditText) findViewById(R.id.et_roomname);

		// Prefills the room name with the player's nickname from PhpInfo; the user can still clear
		// it, and createRoom then rejects it.
		et_roomname.setText(PhpInfo.getInstance().mnick);
		et_roompass = (EditText) findViewById(R.id.et_roompass);
		et_roommoney = (EditText) findViewById(R.id.et_roommoney);

		bt_cancel.setOnTouchListener(touchListener);
		bt_create.setOnTouchListener(touchListener);

		bt_cancel.setOnClickListener(this);
		bt_create.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bt_cancel:
			Flurry.onEvent("privatehall-button-cancel");
			this.dismiss();
			break;
		case R.id.bt_create:
			Flurry.onEvent("privatehall-button-create");
			createRoom();
			break;
		default:
			break;
		}
	}

	/**
	 * 发送创建房间协议
	 */
	public void createRoom() {
		// Whitespace-only names count as empty, and the same trimmed text is what gets sent.
		if (et_roomname.getText().toString().trim().length() <= 0) {
			UtilTool.showToast(R.string.empty_roomname);
		} else {
			int ante = 0;
			String zhu = et_roommoney.getText().toString();

			try {
				// An empty or non-numeric ante, such as "" or "1k", makes parseInt throw, and the
				// method returns with nothing shown or sent.
				ante = Integer.parseInt(zhu);
			} catch (NumberFormatException e) {
				return;
			}

			// The 1000 floor is checked against the player's balance, not against the entered
			// ante; a balance of 999 shows a toast and sends nothing.
			if (PhpInfo.getInstance().money < 1000L) {
				UtilTool.showToast(R.string.hall_createroom_antemtmoney);
			} else {

				Log.i("开始创建房间");
				UtilTool.showFullScreenLoadingBar(UtilTool.For.room, false);
				context.createTimeout.call(1112, 10000);

				LanveriaApp.getApplication().getHallCmdSender().createPrivateRoom(1, ante, PhpInfo.getInstance().money,
						et_roomname.getText().toString().trim(), et_roompass.getText().toString());

			}
		}
	}

}
