/*
 * Routes touch events to registered IClickable objects in registration order and captures the one
 * that claims an ACTION_DOWN, so the moves and release that follow go straight to it wherever they
 * land. Events no UI claims, and every event while a UI is captured, are also passed to the card
 * manager's isClick.
 */
package com.lanveria.lordland.manager;

import android.view.MotionEvent;

import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.ui.interfaces.IClickable;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 此类专门用于处理用户的输入操作
 */
public class InputController {

    // 房间activity对象
    private GameBaseActivity gameActivity;
    // 添加需要处理点击事件的UI的引用
    private ArrayList<IClickable> uiList = new ArrayList<IClickable>();

    // 当前正在被处理用户输入的UI对象
    private IClickable currentClickable;

    public InputController(GameBaseActivity ga) {
        this.gameActivity = ga;
    }

    public boolean onTouchEvent(MotionEvent e) {
        int x = (int) e.getX();
        int y = (int) e.getY();

        // Without a capture, the first UI whose onClick returns true wins; the early returns below
        // mean such an event never reaches the card manager.
        if (currentClickable == null) {
            Iterator<IClickable> iterator = uiList.iterator();
            IClickable ui;
            while (iterator.hasNext()) {
                ui = iterator.next();
                // 判断点下去的位置是哪个ui的活动区域
                if (ui.onClick(e, x, y)) {
                    // 记下第一次被按下去的的ui对象
                    switch (e.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            currentClickable = ui;
                            return true;
                        }
                        // An up or cancel claimed without a prior capture only keeps
                        // currentClickable null.
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL: {
                            currentClickable = null;
                            return true;
                        }
                        default: {
                            return true;
                        }
                    }
                }
            }

        } else {
            // The captured UI gets the event even outside its area; its return value is ignored,
            // and an up or cancel ends the capture.
            currentClickable.onClick(e, x, y);
            switch (e.getAction()) {
                case MotionEvent.ACTION_UP: {
                    currentClickable = null;
                    break;
                }
                case MotionEvent.ACTION_CANCEL: {
                    currentClickable = null;
                    break;
                }
                default: {
                    break;
                }
            }
        }
        gameActivity.mGameManager.cardManager.isClick(e);
        return true;
    }

    /**
     * 添加需要处理点击事件的ui
     * 
     * @param ui
     */
    public void registUI(IClickable ui) {
        // Objects already present by equals are skipped, so registering the same object twice
        // still dispatches to it once per event.
        if (!uiList.contains(ui)) {
            uiList.add(ui);
        }
    }

    /**
     * 移除处理点击事件的ui
     * 
     * @param ui
     */
    public void unRegistUI(IClickable ui) {
        uiList.remove(ui);
    }

    public void clear() {
    }

}
