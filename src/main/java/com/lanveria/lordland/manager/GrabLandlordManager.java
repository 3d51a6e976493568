/*
 * Builds two pairs of grab and no-grab buttons at the same screen positions and shows only one
 * pair at a time, chosen by RoomData.multiple: the first-call pair while it is zero or less, the
 * normal pair once it is positive. drawSelf and the touch handler use that same test, so the pair
 * on screen is the pair that gets touches. One IClickable, registered with the activity's input
 * controller in the constructor, forwards touches only while UserSelf's state is 4. On release
 * each button sends its choice over the room sender (isRoomInside 1) or the client socket
 * (isRoomInside 3) and then sets the state to 5, which closes that gate.
 */
package com.lanveria.lordland.manager;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.message.UserSelf;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.ui.UIButton2;
import com.lanveria.lordland.ui.interfaces.IClickable;
import com.lanveria.lordland.ui.interfaces.IDrawable;
import com.lanveria.lordland.ui.interfaces.IEventListener;

/**
 * 房间内，抢地主和不抢地主按钮的管理类
 */
public class GrabLandlordManager implements IDrawable {

    /**
     * Kept so the listeners below can reach the room sender and the client socket when a choice is
     * released.
     */
    private GameBaseActivity gameActivity;// activity对象
    public UIButton2 noGrabButton;// 不抢地主的按钮
    public UIButton2 grabButton;// 抢地主的按钮

    // 第一次抢地主按钮对象
    public UIButton2 noGrabButtonFirst;
    public UIButton2 grabButtonFirst;

    public GrabLandlordManager(GameBaseActivity ga) {
        this.gameActivity = ga;
        noGrabButton = new UIButton2(
                R.drawable.call_no_grab,
                0,
                RoomPositionConstant.noGrabPositionX,
                RoomPositionConstant.ButtonPositionY,
                RoomPositionConstant.ButtonWidth,
                RoomPositionConstant.ButtonHeight);
        grabButton = new UIButton2(
                R.drawable.call_grab,
                0,
                RoomPositionConstant.grabPositionX,
                RoomPositionConstant.ButtonPositionY,
                RoomPositionConstant.ButtonWidth,
                RoomPositionConstant.ButtonHeight);
        
        // The first-call pair sits on the normal pair's exact coordinates and differs only in its
        // image; the multiple check keeps the two pairs from being drawn or clicked together.
        noGrabButtonFirst = new UIButton2(
                R.drawable.call_no_call,
                0,
                RoomPositionConstant.noGrabPositionX,
                RoomPositionConstant.ButtonPositionY,
                RoomPositionConstant.ButtonWidth,
                RoomPositionConstant.ButtonHeight);
        grabButtonFirst = new UIButton2(
                R.drawable.call_grab_first_call_y,
                0,
                RoomPositionConstant.grabPositionX,
                RoomPositionConstant.ButtonPositionY,
                RoomPositionConstant.ButtonWidth,
                RoomPositionConstant.ButtonHeight);


        // 第一次设置不抢
        noGrabButtonFirst.setOnCLickListener(new IEventListener() {
            @Override
            public void onCLick(MotionEvent ev) {
                // A press only plays the click sound; the choice itself is sent only on ACTION_UP.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    SoundManager.play("audio_button_click");

                } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                    // With isRoomInside 1 the choice goes through the room sender as 0 for no
                    // grab, with 3 through the client socket as false; for any other value nothing
                    // is sent, yet the state below still becomes 5.
                    if (RoomData.isRoomInside == 1) {
                        gameActivity.getRoomSender().SendCallLandlord(0);
                    }
                    else if (RoomData.isRoomInside == 3) {
                        gameActivity.clientsocket.sendcall(false);
                    } 

                    // State 5 fails the state == 4 test in the IClickable below, so neither pair
                    // takes further touches until the state is 4 again.
                    UserSelf.getInstance().state = 5;
                }
            }
        });

        // 第一次设置抢地主
        grabButtonFirst.setOnCLickListener(new IEventListener() {
            @Override
            public void onCLick(MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    SoundManager.play("audio_button_click");

                } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                    if (RoomData.isRoomInside == 1) {
                        // Grab is sent as 1 to the room sender and as true to the socket, the
                        // reverse of the no-grab buttons.
                        gameActivity.getRoomSender().SendCallLandlord(1);
                    }
                    else if (RoomData.isRoomInside == 3) {
                        gameActivity.clientsocket.sendcall(true);
                    } 

                    UserSelf.getInstance().state = 5;
                }
            }
        });
        
        
        // 不抢地主按钮响应事件
        noGrabButton.setOnCLickListener(new IEventListener() {
            @Override
            public void onCLick(MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    SoundManager.play("audio_button_click");

                } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                    // The normal pair sends the same values as the first-call pair; only the image
                    // shown differs.
                    if (RoomData.isRoomInside == 1) {
                        gameActivity.getRoomSender().SendCallLandlord(0);// 发送不抢地主
                    }
                    else if (RoomData.isRoomInside == 3) {
                        gameActivity.clientsocket.sendcall(false);
                    } 

                    UserSelf.getInstance().state = 5;
                }
            }
        });

        // 抢地主按钮响应事件
        grabButton.setOnCLickListener(new IEventListener() {
            @Override
            public void onCLick(MotionEvent ev) {
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    SoundManager.play("audio_button_click");

                } else if (ev.getAction() == MotionEvent.ACTION_UP) {
                    if (RoomData.isRoomInside == 1) {
                        gameActivity.getRoomSender().SendCallLandlord(1);// 发送抢地主
                    }
                    else if (RoomData.isRoomInside == 3) {
                        gameActivity.clientsocket.sendcall(true);
                    } 

                    UserSelf.getInstance().state = 5;
                }
            }
        });

        IClickable iclickable = new IClickable() {
            @Override
            public boolean onClick(MotionEvent e, int x, int y) {
                // Outside state 4 every touch is refused, so the input controller goes on to the
                // next registered UI.
                if (UserSelf.getInstance().state == 4) {
                    // The multiple test comes first in each term, so only the visible pair's
                    // onClick runs: with multiple 0 only the first-call buttons are asked, with
                    // multiple 2 only the normal ones. Returning true lets the input controller
                    // capture this handler on ACTION_DOWN.
                    if ((RoomData.multiple > 0 && noGrabButton.onClick(e, x, y))
                            || (RoomData.multiple > 0 && grabButton.onClick(e, x, y))
                            || (RoomData.multiple <= 0 && noGrabButtonFirst.onClick(e, x, y))
                            || (RoomData.multiple <= 0 && grabButtonFirst.onClick(e, x, y))) {
                        return true;
                    }
 
                    return false;
                }
                return false;
            }

        };

        gameActivity.mInputController.registUI(iclickable);
    }

    @Override
    public void drawSelf(Canvas canvas) {
        // No state check here: whichever pair matches multiple is drawn on every call, so the
        // caller decides when the buttons appear.
        if (RoomData.multiple <= 0) {
            // 绘制第一次操作
            noGrabButtonFirst.drawSelf(canvas);
            grabButtonFirst.drawSelf(canvas);
        } else {
            // 绘制普通操作
            noGrabButton.drawSelf(canvas);
            grabButton.drawSelf(canvas);

        }
    }
}
