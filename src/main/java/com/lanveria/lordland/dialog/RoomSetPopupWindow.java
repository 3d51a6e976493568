/*
 * Presents the in-game settings panel over a GameBaseActivity: volume and screen brightness bars
 * plus four check boxes bound to static fields in RoomData. init copies RoomData into the
 * controls. The listeners write changes back into RoomData and apply them at once: music volume,
 * window brightness, and stopping or resuming sound. The dismiss listener then persists five of
 * those values through RoomSettingSave. close also resets the toolbar's settings control, while
 * dismiss only hides the panel.
 */
package com.lanveria.lordland.dialog;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.manager.SoundManager;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.util.UtilTool;

public class RoomSetPopupWindow {
	private PopupWindow p;
	private SeekBar seekbar_bright, seekbar_yx;
	private CheckBox chbox_silence, chbox_autotip, chbox_zd, chbox_freshmantip;
	private WindowManager.LayoutParams lp;
	/**
	 * Lets the power-saving toast appear only on the first brightness drag after each show.
	 */
	private boolean isTip = true;
	private GameBaseActivity gameActivity;

	public RoomSetPopupWindow(GameBaseActivity c) {
		gameActivity = c;
		if (gameActivity == null || gameActivity.isFinishing()) {
			return;
		}
		createPopupWindow();
	}

	private void createPopupWindow() {
		// Both sizes come from dimension resources, and the touch listener reuses them as the
		// panel's bounds.
		final int width = (int) LanveriaApp.getApplication().getResources().getDimension(R.dimen.layx528);
		final int height = (int) LanveriaApp.getApplication().getResources().getDimension(R.dimen.layy330);
		LayoutInflater inflater = (LayoutInflater) LanveriaApp.getApplication().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View view = inflater.inflate(R.layout.room_set, null);
		view.setFocusableInTouchMode(true);
		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Any key event reaching the panel, down or up, closes it; returning false lets
				// the event continue to other handlers.
				close();
				return false;
			}
		});
		// touches outside the panel close it
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float eventX = event.getX();
				float eventY = event.getY();
				// Touch coordinates are relative to the panel's root view, so anything below 0 or
				// beyond width or height lies outside it; x = -10 closes the panel, x = width / 2
				// does not.
				if (eventX < 0 || eventX > width || eventY < 0 || eventY > height) {
					if ((p != null) && (p.isShowing())) {
						close();
					}
				}
				// Returning true consumes every touch that reaches the root, inside or outside the
				// bounds.
				return true;
			}
		});
		p = new PopupWindow(view, width, height);
		p.setFocusable(true);

		// Every dismissal of p saves room_silence, current_yy, room_zd, autotip and voice_tip;
		// brightness is not saved here but by the brightness bar's stop handler.
		p.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				RoomSettingSave.getInstance().saveSilence(LanveriaApp.getApplication(), RoomData.room_silence);
				RoomSettingSave.getInstance().saveYinyueValue(LanveriaApp.getApplication(), RoomData.current_yy);
				RoomSettingSave.getInstance().saveZdValue(LanveriaApp.getApplication(), RoomData.room_zd);
				RoomSettingSave.getInstance().saveAutotip(LanveriaApp.getApplication(), RoomData.autotip);
				RoomSettingSave.getInstance().saveFreshmanTips(LanveriaApp.getApplication(), RoomData.voice_tip);
			}
		});

		// The activity window's attributes object is fetched once and changed by the brightness
		// listeners; each change takes effect only when it is passed back with setAttributes.
		lp = gameActivity.getWindow().getAttributes();

		// init runs before setListeners, so setting the initial progress and check states fires no
		// listener and neither stops nor plays sound.
		init(view);
		setListeners();
	}

	private void init(View view) {
		seekbar_yx = (SeekBar) view.findViewById(R.id.seekbar_yx);
		seekbar_bright = (SeekBar) view.findViewById(R.id.seekbar_bright);
		// The bar stores system brightness minus 55, so a system value of 155 gives progress 100;
		// if the setting is missing, getScreenBrightness returns 0 and setProgress clamps -55 to
		// 0.
		seekbar_bright.setProgress(getScreenBrightness() - 55);

		chbox_zd = (CheckBox) view.findViewById(R.id.set_yxzd);
		chbox_autotip = (CheckBox) view.findViewById(R.id.set_autotip);
		chbox_silence = (CheckBox) view.findViewById(R.id.set_silence);
		chbox_freshmantip = (CheckBox) view.findViewById(R.id.set_freshmantips);

		seekbar_yx.setProgress(RoomData.current_yy);
		chbox_silence.setChecked(RoomData.room_silence);
		chbox_autotip.setChecked(RoomData.autotip);
		chbox_zd.setChecked(RoomData.room_zd);
		// While silent the volume bar is disabled, matching what the silence box's listener does
		// when it is checked.
		if (RoomData.room_silence) {
			seekbar_yx.setEnabled(false);
		}
		chbox_freshmantip.setChecked(RoomData.voice_tip);
	}

	private void setListeners() {
		seekbar_yx.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Log.i(Integer.valueOf(seekBar.getProgress()));
				if (gameActivity == null || gameActivity.isFinishing()) {
					return;
				}
				RoomData.current_yy = seekBar.getProgress();
				// Volume is applied only when the drag ends, as progress / 100 for both channels;
				// progress 50 gives 0.5.
				SoundManager.setBackgroundMusicVolume(RoomData.current_yy / 100.0f, RoomData.current_yy / 100.0f);
				Log.i("current_yx1  " + RoomData.current_yy);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}
		});

		seekbar_bright.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (gameActivity == null || gameActivity.isFinishing()) {
					return;
				}
				// Reverses the offset used in init: progress 0 gives 55 / 255 ≈ 0.22 window
				// brightness, and progress 200 gives 255 / 255 = 1.0.
				int current_yx = seekBar.getProgress() + 55;
				lp.screenBrightness = current_yx / 255.0f;
				gameActivity.getWindow().setAttributes(lp);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				if (gameActivity == null || gameActivity.isFinishing()) {
					return;
				}
				if (isTip) {
					UtilTool.showToast(R.string.save_power);
					isTip = false;
				}
			}

			// 只有在停止触碰seekBar时才保存时
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				if (gameActivity == null || gameActivity.isFinishing()) {
					return;
				}
				int current_yx = seekBar.getProgress() + 55;

				lp.screenBrightness = current_yx / 255.0f;
				gameActivity.getWindow().setAttributes(lp);
				// Writes the same 55-based value to the system setting, which getScreenBrightness
				// reads back the next time a panel is built.
				saveBrightness(gameActivity.getContentResolver(), current_yx);
			}
		});

		chbox_zd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (gameActivity == null || gameActivity.isFinishing()) {
					return;
				}
				if (isChecked) {
					RoomData.room_zd = true;
				} else {
					RoomData.room_zd = false;
				}
			}
		});

		chbox_silence.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (gameActivity == null || gameActivity.isFinishing()) {
					return;
				}
				if (isChecked) {
					Log.i("isChecked");
					// Only the in-memory flag changes here; it reaches storage through the dismiss
					// listener.
					RoomData.room_silence = true;
					seekbar_yx.setEnabled(false);
					SoundManager.stop();
				} else {
					Log.i("not isChecked");
					RoomData.room_silence = false;
					seekbar_yx.setEnabled(true);
					SoundManager.play(false);
				}
			}
		});

		chbox_autotip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (gameActivity == null || gameActivity.isFinishing()) {
					return;
				}
				RoomData.autotip = isChecked;
			}
		});

		chbox_freshmantip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (gameActivity == null || gameActivity.isFinishing()) {
					return;
				}
				RoomData.voice_tip = isChecked;
			}
		});
	}

	public int getScreenBrightness() {
		int nowBrightnessValue = 0;
		ContentResolver resolver = gameActivity.getContentResolver();
		try {
			// Reads the system-wide brightness, not this window's; on SettingNotFoundException the
			// trace is printed and 0 is returned.
			nowBrightnessValue = android.provider.Settings.System.getInt(resolver, android.provider.Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return nowBrightnessValue;
	}

	public void saveBrightness(ContentResolver resolver, int brightness) {
		// Writes to the system settings provider and notifies observers of that URI so they pick
		// up the new value.
		Uri uri = android.provider.Settings.System.getUriFor("screen_brightness");
		android.provider.Settings.System.putInt(resolver, "screen_brightness", brightness);
		resolver.notifyChange(uri, null);
	}

	public void show() {
		if (gameActivity == null || gameActivity.isFinishing()) {
			return;
		}

		if (p != null) {
			p.showAtLocation(gameActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
			isTip = true;
		}
	}

	public void close() {
		if (gameActivity == null || gameActivity.isFinishing()) {
			return;
		}
		// close re-enables the toolbar's set control and unchecks it before dismissing; dismiss
		// below skips this step and the finishing check.
		gameActivity.mGameManager.toolBar.set.setEnable(true);
		gameActivity.mGameManager.toolBar.set.setChecked(false);
		if (p != null) {
			p.dismiss();
		}
	}

	public void dismiss() {
		if (p != null) {
			p.dismiss();
		}
	}
}
