/*
 * Builds and fills the end-of-hand settlement popup. The constructor inflates the layout and wires
 * its listeners. setValues reads the activity's GameResult, the RoomInfo users and the RoomData
 * multipliers, then fills the title images, multiplier rows and per-seat scores. show centers the
 * popup over the activity window. Call setValues before show, because until then the views hold
 * only their layout defaults. Touch, any key, the share button and close all end in close, which
 * resets the game manager and then dismisses; dismiss only hides the popup.
 */
package com.lanveria.lordland.dialog;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.entity.GameResult;
import com.lanveria.lordland.entity.User;
import com.lanveria.lordland.message.RoomInfo;
import com.lanveria.lordland.message.RoomOfflineInfo;
import com.lanveria.lordland.message.UserSelf;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.offline.constant.RoomOfflineFlag;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.util.ButtonTouchStateListener;
import com.lanveria.lordland.util.Flurry;
import com.lanveria.lordland.util.ShareRenrenUtil;
import com.lanveria.lordland.util.SinaWeiboTools;
import com.lanveria.lordland.util.UtilTool;

/**
 * 结算总界面
 */
public class SettleAccountsPopipWindow {
	private PopupWindow popupWindow;
	private View mView;
	private GameBaseActivity gameActivity;
	private ImageView end_title_img, end_title_word;
	private TextView end_baseMultiple, end_basechip, end_chuntian, end_boom,
			end_dipai, end_task, total_count;
	private ImageView end_user_img;
	private TextView end_user_nickName;
	private TextView end_user_account;
	private ImageView user_self_brank;
	private TextView user_other1_name;
	private ImageView user_other1_result;
	private ImageView user_other1_brank;
	/**
	 * Set by setValues and read by the share click to choose the share text, together with mytype
	 * and wintype.
	 */
	boolean ischuntian = false;
	boolean isFile = false;
	int beishu = 0;
	int money = 0;
	private TextView user_other1_account;
	private TextView user_other2_name;
	private ImageView user_other2_result;
	private ImageView user_other2_brank;
	private TextView user_other2_account;
	Button bt_share;
	Handler handler;
	int mytype = 0;
	int wintype = 0;

	/**
	 * When the activity is null or finishing, this returns before the popup and handler exist, so
	 * show later returns without doing anything.
	 */
	public SettleAccountsPopipWindow(GameBaseActivity gameActivity) {
		this.gameActivity = gameActivity;
		if (gameActivity == null || gameActivity.isFinishing()) {
			return;
		}
		createPopupWindow();
		handler = new Handler();
	}

	/**
	 * 创建popupWindow
	 */
	private void createPopupWindow() {
		// Popup size comes from dimension resources, which are converted to pixels and truncated
		// to int.
		int width = (int) LanveriaApp.getApplication().getResources()
				.getDimension(R.dimen.layx670);
		int height = (int) LanveriaApp.getApplication().getResources()
				.getDimension(R.dimen.layy440);
		LayoutInflater inflater = (LayoutInflater) LanveriaApp.getApplication()
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		mView = inflater.inflate(R.layout.settle_accounts, null);// 获取视图
		mView.setFocusableInTouchMode(true);
		// Any key event, key-down or key-up, calls close; returning false lets the event go on to
		// other handlers.
		mView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				close();
				return false;
			}
		});
		// A touch anywhere on the content closes a showing popup; returning true consumes the
		// touch.
		mView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					close();
				}
				return true;
			}
		});
		findViews(mView);

		popupWindow = new PopupWindow(mView, width, height);
		// Making the popup focusable lets its view receive the key events handled above.
		popupWindow.setFocusable(true);
		popupWindow.setAnimationStyle(R.style.roomtaskani);
		popupWindow.update();
		// This listener is attached only when isRoomInside is 2 at construction time; on dismiss
		// it clears offline-room cards, flags and the self state.
		if (RoomData.isRoomInside == 2) {
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					RoomOfflineFlag.nextScoreUserId = 0;
					RoomOfflineFlag.preScoreUserId = 0;
					RoomInfo.getInstance().clearMyCards();
					RoomInfo.getInstance().clearMyCardsSendOut();
					RoomInfo.getInstance().clearOtherCardsSendOut();
					RoomOfflineInfo.getInstance().clearAll();
					RoomInfo.getInstance().score = 1001;
					UserSelf.getInstance().state = 0;
					RoomOfflineFlag.isGameStart = false;
					if (RoomData.isRoomInside == 2) {
						gameActivity.mGameManager.gameResult.clearCard();
					}
				}
			});
		}
	}

	public void findViews(View mView) {
		bt_share = (Button) mView.findViewById(R.id.bt_share);
		end_title_word = (ImageView) mView.findViewById(R.id.end_title_word);
		end_title_img = (ImageView) mView.findViewById(R.id.end_title_img);
		end_basechip = (TextView) mView.findViewById(R.id.end_basechip);
		end_baseMultiple = (TextView) mView.findViewById(R.id.end_baseMultiple);
		end_chuntian = (TextView) mView.findViewById(R.id.end_chuntian);
		end_boom = (TextView) mView.findViewById(R.id.end_boom);
		end_dipai = (TextView) mView.findViewById(R.id.end_dipai);
		end_task = (TextView) mView.findViewById(R.id.end_task);
		total_count = (TextView) mView.findViewById(R.id.total_count);
		end_user_img = (ImageView) mView.findViewById(R.id.end_user_img);
		end_user_nickName = (TextView) mView
				.findViewById(R.id.end_user_nickName);
		end_user_account = (TextView) mView.findViewById(R.id.end_user_account);
		user_self_brank = (ImageView) mView.findViewById(R.id.user_self_brank);
		user_other1_name = (TextView) mView.findViewById(R.id.user_other1_name);
		user_other1_result = (ImageView) mView
				.findViewById(R.id.user_other1_result);
		user_other1_brank = (ImageView) mView
				.findViewById(R.id.user_other1_brank);
		user_other1_account = (TextView) mView
				.findViewById(R.id.user_other1_account);
		user_other2_name = (TextView) mView.findViewById(R.id.user_other2_name);
		user_other2_result = (ImageView) mView
				.findViewById(R.id.user_other2_result);
		user_other2_brank = (ImageView) mView
				.findViewById(R.id.user_other2_brank);
		user_other2_account = (TextView) mView
				.findViewById(R.id.user_other2_account);

		bt_share.setOnTouchListener(new ButtonTouchStateListener());
		bt_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hiding the button first stops a second tap while the share is being started.
				bt_share.setVisibility(View.INVISIBLE);
				String temp = "";
				// The text is chosen in order: a win with spring gives the spring text; a win with
				// beishu 40 or more gives the high-multiple text (for example beishu 48, money
				// 960); any other win gives the role text; a loss gives the lose text with the
				// absolute amount (money -300 shows 300).
				if (ischuntian
						&& mytype == wintype) {
					temp = UtilTool.getString(R.string.share_chuntian);
				} else if (beishu >= 40 && mytype == wintype) {
					temp = String.format(
							UtilTool.getString(R.string.share_gaobeishu),
							beishu, money);
				} else if (beishu < 40 && mytype == wintype) {
					temp = String.format(
							UtilTool.getString(R.string.share_changguiwin),
							mytype == 1?"地主":"农民", money);
				} else if (mytype != wintype) {
					temp = String.format(
							UtilTool.getString(R.string.share_changguilose),
							mytype == 1?"农民":"地主", Math.abs(money));
				}
				// loginType 5 posts the share to the handler, so it runs after this click returns.
				// loginType 3 shares at once with a link appended to the text. Any other type
				// shares nothing but still closes.
				if (PhpInfo.getInstance().loginType == 5) {
					Flurry.onEvent("人人分享");
					UtilTool.showToast("正在分享...");
					final String content = temp;
					handler.post(new Runnable() {
						@Override
						public void run() {
							ShareRenrenUtil.share2(gameActivity, mView, content);
						}
					});
				} else if (PhpInfo.getInstance().loginType == 3) {

					Flurry.onEvent("新浪分享");
					UtilTool.showToast("正在分享...");
					try {
						SinaWeiboTools
								.share(mView,
										temp
												+ "http://www.boyaapoker.com/mobile/android/ddz.php",
										new SinaWeiboTools.ShareCallback() {
											@Override
											public void result(boolean isOK) {
												if (isOK)
													UtilTool.showToast("成功分享到新浪微博");
											}
										});
					} catch (Exception e) {
						Log.e(this, e);
					}
				}
				// The popup closes right after the share starts, without waiting for the share
				// callback.
				close();
			}
		});
	}

	public void setValues() {
		if (gameActivity == null || gameActivity.isFinishing()) {
			return;
		}

		// The share button shows only for loginType 3 or 5, each with its own background.
		if (PhpInfo.getInstance().loginType == 3) {
			bt_share.setVisibility(View.VISIBLE);
			bt_share.setBackgroundResource(R.drawable.bt_share);

		} else if (PhpInfo.getInstance().loginType == 5) {
			bt_share.setVisibility(View.VISIBLE);
			bt_share.setBackgroundResource(R.drawable.bt_share_ren);
		} else {
			bt_share.setVisibility(View.INVISIBLE);
		}

		// With no result, the method stops here, after only the share button has been updated.
		GameResult result = gameActivity.mGameManager.gameResult;
		if (result == null) {
			return;
		}
		int mySelfUserType = 0;
		// In rooms where isRoomInside is 1 or 3, the own role comes from RoomInfo slot 2.
		// Otherwise it comes from the seat manager, and winnerType is replaced by the role of the
		// user at RoomOfflineFlag.winnerid.
		if (RoomData.isRoomInside == 1 || RoomData.isRoomInside == 3) {
			User mySelf = RoomInfo.getInstance().getUserArray(2);
			if (mySelf != null) {
				synchronized (mySelf) {
					mySelf.setAnimate(false);
					mySelfUserType = mySelf.getType();
				}
			}
		} else {

			User mySelf = gameActivity.mGameManager.seatManager
					.getUserByClientUserId(2);
			User winner = gameActivity.mGameManager.seatManager
					.getUserByClientUserId(RoomOfflineFlag.winnerid);
			result.winnerType = winner.getType();
			mySelfUserType = mySelf.getType();
		}
		wintype = result.winnerType;
		mytype = mySelfUserType;
		// A springCount of 1 means no spring factor, so any other value counts as spring, both for
		// the share text and for the spring row.
		ischuntian = result.springCount != 1;
		beishu = result.totalMultiple;
		Log.i("我的身份：" + mytype + ",胜利的是：" + wintype);
		// Only winnerType 1 selects the "地主" win images; every other value is shown as the farmers
		// winning.
		if (result.winnerType == 1) {// 地主胜利

			if (mySelfUserType == 1) {// 我是地主
				end_title_word.setImageResource(R.drawable.end_dzwin_word);
				end_title_img.setImageResource(R.drawable.enddz_winimg);
			} else {
				end_title_word.setImageResource(R.drawable.end_nmlost_word);
				end_title_img.setImageResource(R.drawable.end_nm_lost);// 我是农民
			}
		} else {// 农民胜利
			if (mySelfUserType == 1) {
				end_title_word.setImageResource(R.drawable.end_dzlost_word);
				end_title_img.setImageResource(R.drawable.enddz_lostimg);// 我是地主
			} else {
				end_title_word.setImageResource(R.drawable.end_nmwin_word);// 我是农民
				end_title_img.setImageResource(R.drawable.end_nm_win);

			}
		}

		end_basechip.setText(result.basechip + "");
		end_baseMultiple.setText("×" + result.callScore);
		// Each multiplier row is hidden when its factor is 1 and otherwise shows "×factor".
		if (result.springCount == 1) {
			mView.findViewById(R.id.row_chuntian).setVisibility(View.GONE);

		} else {
			mView.findViewById(R.id.row_chuntian).setVisibility(View.VISIBLE);
			end_chuntian.setText("×" + result.springCount);
		}
		if (result.bombCount == 1) {
			mView.findViewById(R.id.row_zhadan).setVisibility(View.GONE);
		} else {
			mView.findViewById(R.id.row_zhadan).setVisibility(View.VISIBLE);
			end_boom.setText("×" + result.bombCount);
		}
		if (RoomData.task_d_mul == 1) {
			mView.findViewById(R.id.row_dipai).setVisibility(View.GONE);
		} else {
			mView.findViewById(R.id.row_dipai).setVisibility(View.VISIBLE);
			end_dipai.setText("×" + RoomData.task_d_mul);
		}
		total_count.setText("共" + result.totalMultiple + "倍");
		// Replacing -1 with 1 here keeps these factors from flipping the sign of the product
		// checked below.
		if (RoomData.task_d_mul == -1) {
			RoomData.task_d_mul = 1;
		}
		if (RoomData.task_u_mul == -1) {
			RoomData.task_u_mul = 1;
		}
		// The special-task row appears only when the factors multiply to the total and task_u_mul
		// is not 1. For example, callScore 3 × spring 2 × bomb 2 × dipai 1 × task 2 = 24, so a
		// total of 24 shows "×2".
		if (result.callScore * result.springCount * result.bombCount
				* RoomData.task_d_mul * RoomData.task_u_mul != result.totalMultiple
				|| RoomData.task_u_mul == 1) {
			mView.findViewById(R.id.row_teshu).setVisibility(View.GONE);

		} else {
			mView.findViewById(R.id.row_teshu).setVisibility(View.VISIBLE);
			end_task.setText("×" + RoomData.task_u_mul);
		}
		Log.i("结算界面");
		Log.i("总倍数：" + result.totalMultiple + ",底倍数：" + result.callScore
				+ ",炸弹:" + result.bombCount + ",底牌：" + RoomData.task_d_mul
				+ ",特殊任务:" + RoomData.task_u_mul + ",春天："
				+ result.springCount);

		// The three RoomInfo slots are placed by clientSeatId rather than by slot index: 2 is the
		// player, 0 and 1 are the two others. A positive score gets a "+" prefix, while zero or a
		// negative score is shown as it is and gets the lost icon.
		for (int i = 0; i < 3; i++) {
			User user_ = RoomInfo.getInstance().getUserArray(i);
			if (user_ == null) {
				continue;
			}
			int score = 0;
			String nickName = "";
			int clientSeatId = 0;
			synchronized (user_) {
				score = user_.getScore();
				nickName = user_.getNickname();
				clientSeatId = user_.getClientSeatId();
			}
			if (clientSeatId == 2) { // 自己
				// Kept for the share text, where a loss is shown by its absolute value.
				money = score;
				Bitmap iconBitmap = null;
				synchronized (user_) {
					iconBitmap = user_.getIconBitmap();
				}
				end_user_img.setImageBitmap(iconBitmap);
				end_user_nickName.setText(nickName);
				String showScore = score > 0 ? "+" + score
						: score + "";
				end_user_account.setText(showScore);
				user_self_brank.setVisibility(isBrank(user_) ? View.VISIBLE
						: View.GONE);
			}
			if (clientSeatId == 0) {

				user_other1_name.setText(nickName);
				user_other1_result
						.setImageResource(score > 0 ? R.drawable.end_win
								: R.drawable.end_lost);
				String showScore = score > 0 ? "+" + score
						: score + "";
				user_other1_account.setText(showScore);
				user_other1_brank.setVisibility(isBrank(user_) ? View.VISIBLE
						: View.GONE);
			}
			if (clientSeatId == 1) {
				user_other2_name.setText(nickName);
				user_other2_result
						.setImageResource(score > 0 ? R.drawable.end_win
								: R.drawable.end_lost);
				String showScore = score > 0 ? "+" + score
						: score + "";
				user_other2_account.setText(showScore);
				user_other2_brank.setVisibility(isBrank(user_) ? View.VISIBLE
						: View.GONE);
			}
		}
	}

	/**
	 * 显示
	 */
	public void show() {

		if (gameActivity == null || gameActivity.isFinishing()
				|| popupWindow == null) {
			return;
		}
		popupWindow.showAtLocation(gameActivity.getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);
	}

	/**
	 * 关闭
	 */
	public void close() {

		// On a finishing activity, this returns before the reset and before dismissing.
		if (gameActivity == null || gameActivity.isFinishing()) {
			return;
		}
		Log.i(this,"settleAccountPopupWindow.close");
		// The game manager is reset on every close that passes the check above, even when the
		// popup is not showing.
		gameActivity.mGameManager.reset();

		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Hides the popup without resetting the game manager and without checking the activity.
	 */
	public void dismiss() {
		if (popupWindow != null) {
			popupWindow.dismiss();
		}
	}

	/**
	 * The marker shows when money is below 200: 150 shows it and 200 hides it. A null user counts
	 * as 0, so its marker shows.
	 */
	private boolean isBrank(User user) {
		int score = 0;
		if (user != null) {
			synchronized (user) {
				score = user.getMoney();
			}
		}
		return (score < 200);
	}
}
