/*
 * Tracks which user sits in each of the three client seats of a card room, handles taps on those
 * seats, and draws each seated player's frame, avatar or role icon, ready mark, remaining card
 * count, role tag, action bubble and nickname every frame. The constructor builds each seat's
 * rectangles from RoomPositionConstant and registers one click handler per seat with the
 * activity's input controller. Seat writes and most lookups lock on a shared guard object.
 * drawSelf copies each user's fields under that user's own monitor, draws from the copy, and
 * writes animation and blink counters back. In an offline room, drawing also ends the game once a
 * player's hand is empty.
 */
package com.lanveria.lordland.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.lanveria.lordland.common.BitmapPool;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.CVPool;
import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.entity.User;
import com.lanveria.lordland.message.UserSelf;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.offline.constant.RoomOfflineFlag;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.ui.interfaces.IClickable;
import com.lanveria.lordland.ui.interfaces.IDrawable;
import com.lanveria.lordland.util.ConfigUtil;
import com.lanveria.lordland.util.DigitBitmapUtil;
import com.lanveria.lordland.util.Flurry;

public class SeatManager implements IDrawable
{
	/**
	 * Indexed by client seat 0 to 2. Seat 2 is treated as the player's own seat: tapping it logs a
	 * different event, and its card count is not drawn.
	 */
	private User[] users = new User[3];
	/**
	 * Avatar rectangles at each seat position, sized userIconwindth by userIconheight. The flip
	 * animation in drawSelf narrows and widens these in place.
	 */
	private Rect[]rects = new Rect[3];
	/**
	 * Role icon rectangles, shifted by each seat's icon offset. They are never changed after
	 * construction.
	 */
	private Rect[] new_rects = new Rect[3];
	private GameBaseActivity gameActivity;
	/**
	 * A zero-length array that serves only as the monitor for seat reads and writes.
	 */
	private Byte[] sync_users =new Byte[0];
	/**
	 * Distance above the seat's top edge at which the nickname baseline is drawn; set once in the
	 * constructor.
	 */
	private float nickname_ty;
	public User[] getUsers()
	{
		return users;
	}

	/**
	 * 重新设置座位上玩家信息
	 * 
	 * @param id
	 *            座位号
	 * @param user
	 *            座位上的玩家
	 */
	public void userSet(final int id, final User user)
	{
		synchronized(sync_users)
		{
			// Ids outside 0 to 2 are ignored without any log or error.
			if (id >= 0 && id <= 2)
			{
				this.users[id] = user;
			}
		}
		
	}

	/**
	 * 取得当前房间在座玩家人数
	 * 
	 * @return
	 */
	public int getCurrentUserCount()
	{
		// Counts non-null slots without taking the lock. clearAllUser resets users in place
		// instead of emptying their slots, so seats that were filled still count after a clear.
		int count = 0;
		for (final User user : users)
		{
			if (user != null)
			{
				count++;
			}
		}

		return count;
	}

	/**
	 * 按照客户端座位号取得座位上的玩家
	 * 
	 * @param id
	 *            客户端座位号
	 * @return (在该位置上的User ; null 未坐)
	 */
	public User getUserByClientUserId(int id)
	{
		synchronized (sync_users)
		{
			if (id >= 0 && id <= 2)
			{
				return users[id];
			}
			else
			{
				// An out-of-range seat is logged and treated as empty.
				Log.i("seat Id outIndex:" + id);
				return null;
			}
		}
	}

	/**
	 * 根据服务器座位号(也叫offset从服务器拿到的)取得座位上的玩家
	 * 
	 * @param serverUserId
	 *            服务器座位号
	 * @return 座位上的玩家
	 */
	public User getUserByServerUserid(int serverUserId)
	{
		synchronized (sync_users) 
		{
			// Converts the server seat to a client seat. The nested call takes the same monitor
			// again, which Java allows because intrinsic locks are reentrant.
			int clientUserid=RoomPositionConstant.getSeatOffset( serverUserId);
			return getUserByClientUserId(clientUserid);
		}
			
	}



	/**
	 * 按照userid查询玩家信息
	 * 
	 * @param userId
	 * @return
	 */
	public User getUserByUserId(final int userId)
	{
		synchronized (sync_users) 
		{
			for (final User user : users) {
				// An empty seat compares as id 0. A query for 0 therefore stops at the first empty
				// seat and returns null.
				int userid = 0;
				if(user!=null)
				{
					synchronized(user)
					{
						userid= user.getUserId();
					}
				}
				if (userId==userid) {
					return user;
				}
			}
			return null;
		}
	
	}

	/**
	 * 清除所有座位的玩家
	 */
	public void clearAllUser()
	{
		synchronized(sync_users){
			for (final User us : users) {
				if (us != null) {
					// Each user object is reset but stays in its slot.
					us.reset();
				}
			}
		}
	}

	public SeatManager(final GameBaseActivity activity)
	{
		this.gameActivity = activity;
		final Paint p = CVPool.getPaint();
		p.setTextSize(ConfigUtil.getX(18));
		Paint.FontMetrics fm = p.getFontMetrics();
		// Full line height of size-18 text minus 7 scaled units, so the nickname sits just above
		// the seat.
		nickname_ty = fm.bottom-fm.top - ConfigUtil.getY(7);
		for (int i = 0; i < 3; i++)
		{
			// Copied into a final local so the anonymous handler below captures this seat's own
			// index.
			final int seatIndex = i;
			int left = RoomPositionConstant.getSeatPositionX(i);
			int top = RoomPositionConstant.getSeatPositionY(i);
			final int offsetX = RoomPositionConstant.getIconOffersetX(i);
			final int offsetY = RoomPositionConstant.getIconOffersetY(i);
			final int new_left = left + offsetX;
			final int new_top  = top + offsetY;
			new_rects[i] = new Rect(new_left,new_top,
					new_left+RoomPositionConstant.new_userIconwindth,new_top+RoomPositionConstant.new_userIconheight);
			IClickable click = new IClickable()
			{


				@Override
				public boolean onClick(final MotionEvent e, final int x, final int y)
				{
					int action = e.getAction();
					// The hit area is a seatSize square from the seat's top-left corner, separate
					// from rects. Edges are exclusive, and only ACTION_DOWN opens the info popup
					// and consumes the event.
					int right = left + RoomPositionConstant.seatSize;
					int bottom = top + RoomPositionConstant.seatSize;
					boolean result = false;
					if (action ==MotionEvent.ACTION_DOWN&&x > left && x < right && y > top && y < bottom) 
					{
						gameActivity.mGameManager.pupManger.showUserinfoPop(seatIndex);
						if (seatIndex == 2) 
						{
							Flurry.onEvent("room-userself-icon");
						}
						else
						{
							Flurry.onEvent("room-otheruser-icon");
						}
						result = true;
					}

					return result;
				}
			};
			
			rects[i]=new Rect(left,top,left+RoomPositionConstant.userIconwindth,top+RoomPositionConstant.userIconheight);
			// Each seat's handler is registered on its own and checks only its own square.
			gameActivity.mInputController.registUI(click);
		}

	}

	@Override
	public void drawSelf(Canvas canvas)
	{
		// Each user is drawn with the rectangles of its own clientSeatId, not the array index.
		for (User user : users)
		{
			if (user != null)
			{
				BitmapPool bpool = LanveriaApp.getApplication().getBmpPool();
				Bitmap frameIconBmp = bpool.getBitmap(R.drawable.user_frame_icon,
						RoomPositionConstant.FramWindth, RoomPositionConstant.FramHeight);
				Bitmap ai_icon_bmp = bpool.getBitmap(R.drawable.user_ai_icon,
						RoomPositionConstant.aiwindth, RoomPositionConstant.aiheight);
				Bitmap typeIconBmp = null;
				boolean localIsrolling;
				boolean localInGame;
				boolean localAnimate;
				int localState;
				int localHandcardCount;
				boolean localIsAi;
				int localType;
				int localRoleTagIcon;
				Bitmap localIconBitmap;
				int loaclPlayResId;
				int typeIcon;
				int positionX;
				int positionY;
				int clientSeatId;
				boolean cardCountPrompt;
				int animateCount;
				int blinkingCount;
				String nickname;
				// 在锁内一次性取出玩家状态的快照
				synchronized(user)
				{
					localIsrolling=user.getIsrolling();
					localInGame =user.getInGame();
					localAnimate=user.getAnimate();
					localState=user.getState();
					localHandcardCount = user.getHandcardCount();
					localIsAi = user.isAi();
					localType=user.getType();
					localRoleTagIcon = user.getRoleTagIcon();
					localIconBitmap = user.getIconBitmap();
					loaclPlayResId =user.getPlayResId();
					typeIcon = user.getTypeIcon();
					positionX = user.getPositionX();
					positionY = user.getPositionY();
					clientSeatId = user.getClientSeatId();
					cardCountPrompt = user.isCardCountPrompt();
					animateCount = user.getAnimateCount();
					blinkingCount = user.getBlinkCount();
					nickname = user.getNickname();
				}
				// Offline game-over check. While the local state is 6 or 7 in a room where
				// isRoomInside is 2, a player with no cards left is recorded as the winner and
				// game over is broadcast. Setting state to 8 makes the check fail on later frames,
				// so it fires only once.
				int state = UserSelf.getInstance().state;
				if (state == 6 || state == 7)
				{
					if (localHandcardCount <= 0 && RoomData.isRoomInside == 2)
					{
						UserSelf.getInstance().isOver = true;
						UserSelf.getInstance().state = 8;
						RoomOfflineFlag.winnerid = clientSeatId;
						gameActivity.offlineserver.BCGameOver();
					}
				}
				// A typeIcon of 0 means there is no role icon, so typeIconBmp stays null and
				// nothing is drawn from it.
				if(typeIcon!=0)
				{
					typeIconBmp=bpool.getBitmap(typeIcon, 0, 0);
				}
				if (frameIconBmp != null && !frameIconBmp.isRecycled())
				{
					canvas.drawBitmap(frameIconBmp,positionX+RoomPositionConstant.FramPositionX ,positionY+ RoomPositionConstant.FramPositionY, null);
				}
				// In a game, the order of choice is the AI badge, then the flip animation, then
				// the static role icon. Out of a game, the plain avatar is drawn instead.
				if (localInGame)
				{
					if (localIsAi && ai_icon_bmp != null&&!ai_icon_bmp.isRecycled())
					{
						canvas.drawBitmap(ai_icon_bmp,positionX ,positionY , null);
					}
					else if (localAnimate)
					{
						// Frames 0 to 2 draw the avatar and shrink the rectangle by 9 pixels on
						// each side. Frames 3 to 5 draw the role icon and grow it back. For
						// example, a 90-pixel width goes 72, 54, 36, then back to 90. Frame 6 ends
						// the animation and resets the counter. The resizing happens even when the
						// bitmap is missing, so the widths stay symmetric.
						if (animateCount < 3) {
							if(localIconBitmap != null&&!localIconBitmap.isRecycled())
								canvas.drawBitmap(localIconBitmap, null, rects[clientSeatId], null);
							rects[clientSeatId].left += 9;
							rects[clientSeatId].right -= 9;
							user.setAnimateCount(animateCount +1);
						}
						else if (animateCount < 6) {
							if(typeIconBmp != null&&!typeIconBmp.isRecycled())
							{
								if(localIsrolling)
								{
									Matrix ma = CVPool.getMatrix();
									// A negative x scale mirrors the icon. Translating by the
									// right edge moves the mirrored image back over the rectangle.
									float sx = -rects[clientSeatId].width() / (float)typeIconBmp.getWidth();
									float sy = (float)rects[clientSeatId].height() / (float)typeIconBmp.getHeight();
									ma.postScale(sx, sy);
									ma.postTranslate(rects[clientSeatId].right,rects[clientSeatId].top);
									canvas.drawBitmap(typeIconBmp,ma, null);
								}
								else
								{
									canvas.drawBitmap(typeIconBmp, null, rects[clientSeatId], null);
								}
							}
							rects[clientSeatId].left -= 9;
							rects[clientSeatId].right += 9;
							user.setAnimateCount(animateCount +1);
						}
						else
						{
							synchronized(user)
							{
								user.setAnimate(false);
							}
							user.setAnimateCount(0);
						}
					}
					else if (typeIconBmp != null&&!typeIconBmp.isRecycled())
					{
							if(localIsrolling)
							{
								Matrix ma = CVPool.getMatrix();
								float sx = -(new_rects[clientSeatId]).width()/ (float)typeIconBmp.getWidth();
								float sy = (float)(new_rects[clientSeatId]).height() / (float)typeIconBmp.getHeight();
								ma.postScale(sx, sy);
								ma.postTranslate(new_rects[clientSeatId].right, new_rects[clientSeatId].top);
								canvas.drawBitmap(typeIconBmp, ma, null);
							}
							else
							{
								canvas.drawBitmap(typeIconBmp, null, new_rects[clientSeatId], null);
							}
					}
				}
				else 
				{
					if(localIconBitmap != null&&!localIconBitmap.isRecycled())
						canvas.drawBitmap(localIconBitmap, null, rects[clientSeatId], null);
				}

				// State 1 shows the ready mark in the same spot used by the action bubble below.
				if (localState == 1)
				{
					Bitmap prePicBmp = bpool.getBitmap(R.drawable.prepare_user,0,0);
					if (prePicBmp != null&&!prePicBmp.isRecycled())
					{
						canvas.drawBitmap(prePicBmp, positionX+RoomPositionConstant.drawPlayOffsetX[clientSeatId] ,RoomPositionConstant.getClockPositionY(clientSeatId), null);
					}
				}
				// Card counts are shown only for the other two seats, while the local state is 2
				// to 7 and the game is not over.
				if (!UserSelf.getInstance().isOver
						&& UserSelf.getInstance().state >= 2 && UserSelf.getInstance().state < 8
						&& clientSeatId != 2)
				{
					Bitmap cardBackIconBmp = bpool.getBitmap(R.drawable.spoker_count,RoomPositionConstant.cardcount_width,RoomPositionConstant.cardcount_height);
					canvas.drawBitmap(cardBackIconBmp,positionX+RoomPositionConstant.SeatCardOffsetX, positionY+RoomPositionConstant.SeatCardOffsetY, null);
					if(RoomData.isRoomInside == 2)
					{
						user.getUserId();
						int myMid = PhpInfo.getInstance().mid;
					}
					if (localHandcardCount > 0) 
					{
						// Each returned id is a digit bitmap, drawn at leftCardOffsetX for its
						// index.
						int[] leftCard = DigitBitmapUtil
								.genDigitBitmap(localHandcardCount, 1);
						if (cardCountPrompt) 
						{
							// While the prompt is on, the counter rises every frame and the count
							// is drawn only on multiples of 6. The stop check runs only on those
							// frames, so starting from 0 the digits show at 6, 12, up to 36, where
							// the prompt is cleared. The counter itself is not reset here.
							++blinkingCount;
							user.setBlinkCount(blinkingCount);
							
							if (blinkingCount%6==0) 
							{
								for (int i = 0; i < leftCard.length; i++)
								{
									Bitmap leftcardbitmap = bpool.getBitmap(
											leftCard[i],
											RoomPositionConstant.digitWindth_Ye,
											RoomPositionConstant.digitheight_Ye);
									if(leftcardbitmap != null&&!leftcardbitmap.isRecycled())
									canvas.drawBitmap(
											leftcardbitmap,
											positionX+RoomPositionConstant.leftCardOffsetX[i],
											positionY+RoomPositionConstant.leftCardOffsetY,
											null);
								}
								if (blinkingCount>= 31) 
								{
									synchronized (user) 
									{
										user.setCardCountPrompt(false);
									}
								}
							}
								
						}
						else
						{
								for (int i = 0; i < leftCard.length; i++) {
									Bitmap leftcardbitmap = bpool.getBitmap(
											leftCard[i],
											RoomPositionConstant.digitWindth_Ye,
											RoomPositionConstant.digitheight_Ye);
									if(leftcardbitmap != null&&!leftcardbitmap.isRecycled())
									canvas.drawBitmap(
											leftcardbitmap,
											positionX+RoomPositionConstant.leftCardOffsetX[i],
											positionY+RoomPositionConstant.leftCardOffsetY,
											null);
								}
								
						}
						
					}
				}
				
				// A type of -1 hides the role tag even when a tag icon is set.
				if(localType!=-1)
				{
					if (localRoleTagIcon != 0)
					{
						Bitmap roletagiconbitmap = bpool.getBitmap(localRoleTagIcon,
								RoomPositionConstant.usertypeWind,
								RoomPositionConstant.usertypeHeight);
						if(roletagiconbitmap!=null&&!roletagiconbitmap.isRecycled())
						canvas.drawBitmap(roletagiconbitmap, positionX+RoomPositionConstant.getTagOffsetX(clientSeatId),positionY+RoomPositionConstant.tagOffsetY, null);
					}
				}
				
				
				// A play resource id of 0 means there is no action bubble.
				if (loaclPlayResId!=0) 
				{
					Bitmap statusbitmap = bpool.getBitmap(loaclPlayResId, RoomPositionConstant.userDowindth, RoomPositionConstant.userDoheight);
					if (statusbitmap!=null&&!statusbitmap.isRecycled())
					{
						canvas.drawBitmap(statusbitmap, positionX+RoomPositionConstant.drawPlayOffsetX[clientSeatId], RoomPositionConstant.getClockPositionY(clientSeatId), null);
					}
				}
				
				if (nickname != null&&!nickname.equals("")) 
				{
					final Paint P = CVPool.getPaint();
					P.setColor(Color.rgb(82, 173, 218));
					P.setFakeBoldText(true);
					P.setTextSize(ConfigUtil.getX(18));
					P.setAntiAlias(true);
					float nick_w = P.measureText(nickname);
					// Centers the nickname within the frame width, using the bold size-18 text
					// width measured just above.
					float tem_x = (RoomPositionConstant.FramWindth - nick_w)/2 + positionX+RoomPositionConstant.FramPositionX;
					canvas.drawText(nickname,tem_x, RoomPositionConstant.getSeatPositionY(clientSeatId)-nickname_ty, P);
				}
				
			}
		}
	}

}
