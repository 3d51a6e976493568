/*
 * Creates each room popup lazily on its first request, keeps it in a field and reuses it on later
 * calls. Every show method first returns without doing anything if the activity is missing or
 * finishing, so no window is opened for an activity that is closing. dismissAll closes whichever
 * popups have been created and leaves them cached for the next show.
 */
package com.lanveria.lordland.manager;

import com.lanveria.lordland.chat.ChatPopupWindow;
import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.dialog.RoomSetPopupWindow;
import com.lanveria.lordland.dialog.SettleAccountsPopipWindow;
import com.lanveria.lordland.dialog.TaskCompletePopup;
import com.lanveria.lordland.dialog.TaskPopupWindow;
import com.lanveria.lordland.dialog.UserinfoPopupWindow;

public class PopupManager {
    private GameBaseActivity gameActivity;
    private ChatPopupWindow chatpopup;
    private RoomSetPopupWindow roomsetpopup;
    private UserinfoPopupWindow userinfopopup;
    private SettleAccountsPopipWindow endPopup;
    private TaskPopupWindow taskPopup;
    private TaskCompletePopup tcompPopup;

    public PopupManager(GameBaseActivity ga) {
        this.gameActivity = ga;
    }

    public void showChatPop() {

        if (gameActivity == null || gameActivity.isFinishing()) {
            return;
        }

        if (chatpopup == null) {
            chatpopup = new ChatPopupWindow(gameActivity);
        }
        chatpopup.show();
    }

    public void showSetPop() {

        if (gameActivity == null || gameActivity.isFinishing()) {
            return;
        }

        if (roomsetpopup == null) {
            roomsetpopup = new RoomSetPopupWindow(gameActivity);
        }
        roomsetpopup.show();
    }

    public void showEndPop() {

        if (gameActivity == null || gameActivity.isFinishing()) {
            return;
        }

        if (endPopup == null) {
            endPopup = new SettleAccountsPopipWindow(gameActivity);
        }

        // A reused settlement window is filled again by setValues before each show, not only when
        // it is built.
        endPopup.setValues();
        endPopup.show();
    }

    public void showTaskPop() {

        if (gameActivity == null || gameActivity.isFinishing()) {
            return;
        }

        if (taskPopup == null) {
            taskPopup = new TaskPopupWindow(gameActivity);
        }

        // init runs before every show, and this is the only popup here shown against the
        // activity's decor view.
        taskPopup.init();
        taskPopup.show(gameActivity.getWindow().getDecorView());
    }

    public void showTaskComPop() {

        if (gameActivity == null || gameActivity.isFinishing()) {
            return;
        }

        if (tcompPopup == null) {
            tcompPopup = new TaskCompletePopup(gameActivity);
        }
        tcompPopup.show();
    }

    public void showUserinfoPop(int index) {

        if (gameActivity == null || gameActivity.isFinishing()) {
            return;
        }

        if (userinfopopup == null) {
            userinfopopup = new UserinfoPopupWindow(gameActivity);
        }
        // One window serves every index; the index is passed on each show.
        userinfopopup.show(index);
    }

    /**
     * Popups never requested are still null and are skipped; dismissed ones stay in their fields
     * for reuse.
     */
    public void dismissAll() {
        if (chatpopup != null) {
            chatpopup.dismiss();
        }
        if (roomsetpopup != null) {
            roomsetpopup.dismiss();
        }
        if (userinfopopup != null) {
            userinfopopup.dismiss();
        }
        if (taskPopup != null) {
            taskPopup.dismiss();
        }
        if (endPopup != null) {
            endPopup.dismiss();
        }
        if (tcompPopup != null) {
            tcompPopup.dismiss();
        }
    }

    /**
     * Builds the chat popup on demand like showChatPop but without the finishing check, returning
     * the same shared instance.
     */
    public ChatPopupWindow getChatpopup() {
        if (chatpopup == null) {
            chatpopup = new ChatPopupWindow(gameActivity);
        }
        return chatpopup;
    }

}
