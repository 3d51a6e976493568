/*
 * Owns the per-table managers and draws the whole room each frame. init builds the managers.
 * Several of them register with the activity's input controller as they are constructed. init then
 * posts the online login message. drawSelf paints in a fixed order, background first and the
 * animations and simulated server near the end, so later items cover earlier ones. It picks extra
 * layers from UserSelf's state and RoomData's mode. reset restores the per-hand data between games
 * but keeps each user's state. battleComputerManager is not created in init.
 */
package com.lanveria.lordland.manager;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.lanveria.lordland.battle.BattleRoomActivity;
import com.lanveria.lordland.battle.wifi.server.GameState;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.CVPool;
import com.lanveria.lordland.common.EntityBitmapPool;
import com.lanveria.lordland.common.GameBaseActivity;
import com.lanveria.lordland.common.Msg;
import com.lanveria.lordland.constant.RoomPositionConstant;
import com.lanveria.lordland.engine.GameView;
import com.lanveria.lordland.entity.GameResult;
import com.lanveria.lordland.entity.User;
import com.lanveria.lordland.message.RoomInfo;
import com.lanveria.lordland.message.UserSelf;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.sina.R;

public class GameManager {
    public GameBaseActivity gameActivity;
    public GameView gview;
    public SeatManager seatManager;
    public ActionManager actionManager;
    public CallLandlordManager callLandlordManager;
    public GrabLandlordManager grabLandlordManager;
    public AnimationManager animationManager;
    public ClockManager clockManager;
    public ExpressionManager expressManger;
    public ToolBar toolBar;
    public GameResult gameResult;
    public PopupManager pupManger;
    public CardManager cardManager;
    public TableManager tableManager;
    public CancelAIManager cancelManager;
    public NewbieTipsManager newbieTipsManager;
    public GameStateManager stateManager;
    public BattleComputerManager battleComputerManager;

    /**
     * Reused every frame to measure the private hall id text.
     */
    private Rect privateHallIdTextBounds = new Rect();

    public GameManager(GameBaseActivity gameActivity, GameView gv) {
        gview = gv;
        this.gameActivity = gameActivity;
    }

    public void init() {
        // CancelAIManager is built before SeatManager. That works because it reads seatManager
        // through gameActivity.mGameManager only when it draws or handles a click.
        tableManager = new TableManager(gameActivity);
        cancelManager = new CancelAIManager(gameActivity);
        seatManager = new SeatManager(gameActivity);
        actionManager = new ActionManager(gameActivity);
        grabLandlordManager = new GrabLandlordManager(gameActivity);
        callLandlordManager = new CallLandlordManager(gameActivity);
        animationManager = new AnimationManager();
        clockManager = new ClockManager();
        toolBar = new ToolBar(gameActivity);
        gameResult = new GameResult(gameActivity);
        expressManger = new ExpressionManager(gameActivity);
        pupManger = new PopupManager(gameActivity);
        cardManager = new CardManager(gameActivity);
        newbieTipsManager = new NewbieTipsManager(gameActivity);
        initDone();
    }

    public void drawSelf(Canvas canvas, long sleep) {
        EntityBitmapPool bpool = LanveriaApp.getApplication().getEntityBitmapPool();

        Bitmap room_bg = bpool.getBitmap(R.drawable.room_bg, RoomPositionConstant.screenWidth, RoomPositionConstant.screenHeight);
        if (room_bg != null)
            canvas.drawBitmap(room_bg, 0, 0, null);

        if (RoomData.privateHall) {
            Bitmap private_room_bj = bpool.getBitmap(R.drawable.private_room_bj, RoomPositionConstant.private_roomBj_width, RoomPositionConstant.private_roomBj_height);
            if (private_room_bj != null)
                canvas.drawBitmap(private_room_bj, (RoomPositionConstant.screenWidth - RoomPositionConstant.private_roomBj_width) / 2,
                        (RoomPositionConstant.screenHeight - (int) (RoomPositionConstant.private_roomBj_height * 1.5)) / 2, null);

            if (RoomData.privateHallId != null && RoomData.privateHallId.length() > 0) {
                Paint paint = CVPool.getPaint();
                paint.setARGB(255, 14, 136, 184);
                paint.setTextSize(RoomPositionConstant.getMutiScreen(R.dimen.layx24));
                paint.getTextBounds(RoomData.privateHallId, 0, RoomData.privateHallId.length(), privateHallIdTextBounds);
                // The id is centred using the measured bounds' right edge and placed a fixed
                // offset below the private-room background's top.
                canvas.drawText(RoomData.privateHallId, (RoomPositionConstant.screenWidth - privateHallIdTextBounds.right) / 2, ((RoomPositionConstant.screenHeight - (int) (RoomPositionConstant.private_roomBj_height * 1.5)) / 2)
                        + RoomPositionConstant.private_text_offery, paint);
            }
        }

        toolBar.drawSelf(canvas);                               //绘制工具条

        seatManager.drawSelf(canvas);                           //绘制位置信息

        // The clock shows for states 2 through 7, from STARTGAME up to just before 8, the value
        // shared by USERTURN and GAMEOVER.
        if (UserSelf.getInstance().state >= 2 && UserSelf.getInstance().state < 8) {
            clockManager.drawSelf(canvas);                      //绘制时钟
        }

        switch (UserSelf.getInstance().state) {
            case GameStateManager.CALL:                         //叫地主
                callLandlordManager.drawSelf(canvas);
                break;
            case GameStateManager.GRAB:                         //抢地主
                grabLandlordManager.drawSelf(canvas);
                break;
            // NOPLAY and ACTION share the value 6, so this branch runs for both. It clears the
            // player's own played cards on every frame in that state.
            case GameStateManager.NOPLAY:                       //清空自己出的牌
                RoomInfo.getInstance().clearMyCardsSendOut();
                User user = seatManager.getUserByClientUserId(2);
                boolean isAi = false;
                if (user != null) {
                    synchronized (user) {
                        isAi = user.isAi();
                    }
                }

                // Action buttons are hidden while the player is AI-hosted, where the
                // cancel-hosting button takes their place.
                if (!isAi)
                    actionManager.drawSelf(canvas);
                break;
        }

        gameResult.drawSelf(canvas);

        tableManager.drawSelf(canvas);

        cardManager.drawSelf(canvas);

        newbieTipsManager.drawSelf(canvas);

        expressManger.drawSelf(canvas);

        cancelManager.drawSelf(canvas);//绘制取消托管

        animationManager.drawSelf(canvas, sleep);//绘制动画

        // In offline mode the simulated server advances once per drawn frame, so its pace follows
        // the frame rate.
        if (RoomData.isRoomInside == 2) {//单机模式下模拟服务器
            if (gameActivity.offlineserver != null) {
                gameActivity.offlineserver.serverlogic.OffLineServerSocketSimulation();
            }
        }

        if (RoomData.isRoomInside == 3) {
            // The battle computer layer is drawn only in mode 3 and only when the server exists
            // and its game state is release.
            if (gameActivity.server != null && gameActivity.server.gameState == GameState.release) {
                battleComputerManager.drawSelf(canvas);
            }
        }
    }

    public void reset() {
        //在此处执行所有reset的绘制前的数据恢复
        for (int i = 0; i < 3; i++) {
            User user = seatManager.getUserByClientUserId(i);
            if (user != null) {
                // The state is saved before user.reset and put back afterwards, so a reset keeps
                // each user's seat state.
                int state = user.getState();
                if (user != null) {
                    user.reset();
                    user.setState(state);
                }
            }
        }
        // Game results are kept in offline mode and cleared otherwise.
        if (RoomData.isRoomInside != 2) {
            RoomInfo.getInstance().resetGameResult();
        }
        cardManager.clearAllCards();
        UserSelf.getInstance().state = 0;
        toolBar.renderDownbackCards = false;
        RoomData.reset(true);
        animationManager.reset();
        // For room type 2 outside offline mode, the two other seats (0 and 1) are emptied after
        // each game.
        if (RoomData.roomType == 2 && RoomData.isRoomInside != 2) {
            seatManager.userSet(0, null);
            seatManager.userSet(1, null);
        }
        if (battleComputerManager != null) {
            battleComputerManager.setVisible(true);
        }
    }

    private void initDone() {
        // Only online rooms outside BattleRoomActivity send the login. It is posted as message
        // 1010 and skipped when no user info is loaded.
        if (!(gameActivity instanceof BattleRoomActivity)) {
            if (RoomData.isRoomInside == 1) {
                new Msg(1010, null) {
                    public void onMsg(int what, java.lang.Object obj) {
                        if (PhpInfo.getInstance().getUserInfo() != null) {
                            String userInfo = PhpInfo.getInstance().getUserInfo().toString();
                            gameActivity.getRoomSender().SendLoginRandom(RoomData.roomId,
                                    PhpInfo.getInstance().mid, PhpInfo.getInstance().mtkey, userInfo);
                        }
                    }
                }.post();
            }
        }
    }
}
