/*
 * Handles events from the hall connection. Each handler first updates shared state
 * (LanveriaApp.HallLogin, the RoomData fields, the Config room address, the game list in
 * HallStateSaver). It then posts a Msg whose onMsg calls the matching method on the current
 * IHallSocketCallBack. changeCallBack sets that target, and most handlers read the field again
 * inside onMsg, so the callback in place when the message is handled is the one called; if it is
 * null, the event is dropped. Some handlers also send follow-up requests through the hall command
 * sender.
 */
package com.lanveria.lordland.net.controller;

import com.lanveria.lordland.bean.Game;
import com.lanveria.lordland.common.LanveriaApp;
import com.lanveria.lordland.common.IHallSocketCallBack;
import com.lanveria.lordland.common.Log;
import com.lanveria.lordland.common.Msg;
import com.lanveria.lordland.model.data.RoomData;
import com.lanveria.lordland.mydb.GameDbUtil;
import com.lanveria.lordland.net.Config;
import com.lanveria.lordland.net.php.PhpInfo;
import com.lanveria.lordland.sina.R;
import com.lanveria.lordland.util.HallStateSaver;
import com.lanveria.lordland.util.UtilTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 这是响应大厅过程的,比如登录大厅,成功返回等,结果通过Msg转给当前的回调
 */
public class HallProcessCMD {
    /**
     * Replaced by changeCallBack; may be null, so it is checked before each use.
     */
    private IHallSocketCallBack socketCallBack;

    public void connectSuccess() {
        Log.i(this, "connectSuccess");
    }

    public void connectError() {
        Log.i(this, "connectError");
    }

    /**
     * Marks the hall as logged in and notifies the callback. It then asks for online counts for
     * every level stored in the game database, and sends that request even when no callback is
     * set.
     */
    public void loginSuccess() {
        Log.i(this, "loginSuccess");
        LanveriaApp.HallLogin = true;
        if (socketCallBack != null) {
            Log.i(this, "socketCallBack is not null");
            new Msg(1003, null) {
                public void onMsg(int what, Object obj) {
                    Log.i(this, "socketCallBack onMsg");
                    if (socketCallBack != null) {
                        socketCallBack.loginSuccess();
                    }
                };
            }.post();
        }
        {
            List<Integer> list=new ArrayList<Integer>();
            List<Game> games = GameDbUtil.getInstance(LanveriaApp.getApplication()).getAll();
            for (Game game : games) {
                list.add(game.level);
            }
            // 请求人数
            LanveriaApp.getApplication().getHallCmdSender().requestOnlineNums(list);
        }
        
    }

    /**
     * 接收到大厅不同等级的玩牌人数
     * @param nums
     */
    public void receivedHallOnlineNums(int[] nums) {
        // nums holds pairs of level and player count. For example, {11, 40, 12, 7} sets the
        // level-11 game to 140 and the level-12 game to 107, since 100 is added to each count.
        // With an odd length the last value is ignored, and only the first game with a given level
        // is updated.
        Log.i("hallProcessCMD.receivedHallOnlineNums:"+nums.length);
        for (int i : nums) {
            Log.i(i);
        }
        List<Game> list = HallStateSaver.getInstance().list;
        // If HallStateSaver has no list yet, the counts are dropped but the callback is still
        // notified.
        if (list != null) {
            for (int i = 0; i < nums.length/2; i++) {
                int level=nums[2*i];
                int num=nums[2*i+1];
                for (Game game : list) {
                    if (game.level == level) {
                        game.onlinenums=num+100;
                        break;
                    }
                }
            }
        }
        if(socketCallBack!=null){
            // The callback is captured here, so a later changeCallBack does not redirect this
            // message.
            final IHallSocketCallBack localCallback=socketCallBack;
            new Msg(1032, null) {
                @Override
                public void onMsg(int what, Object obj) {
                    localCallback.receiveHallOnlineNums();
                }
            }.post();
        }
    }

    public void userLogout(int userId) {
        Log.i(this, "userLogout");
        // Only a logout of this player's own id clears the login flag.
        if (userId == PhpInfo.getInstance().mid) {
            LanveriaApp.HallLogin = false;
        }
    }

    public void userJoinGame2(int roomId, short serverId, String roomIp, int roomPort) {
        Log.i(this, "userJoinGame2:roomId:"+roomId+",serverId:"+serverId+",roomip:"+roomIp+",roomport:"+roomPort);

        // Any zero id or port, or a blank address, reports failure and leaves RoomData and Config
        // as they were.
        if (roomId == 0 || serverId == 0 || roomIp == null || roomIp.trim().equals("") || roomPort == 0) {
            new Msg(1023, null) {
                public void onMsg(int what, Object obj) {
                    if (socketCallBack != null) {
                        socketCallBack.enterRoomFailed();
                    }
                };
            }.post();
            return;
        }
        // Stored before success is posted, so the callback can read the room address.
        RoomData.serverId = serverId;
        RoomData.roomId = roomId;
        Config.setRoomIp(roomIp);
        Config.setRoomPort(roomPort);
        new Msg(1022, null) {
            public void onMsg(int what, Object obj) {
                if (socketCallBack != null) {
                    socketCallBack.enterRoomSuccess();
                }
            };
        }.post();
    }

    // ==========游戏==============

    public void userJoinGameFailed(int errCode, int type, int money) {
        Log.i(this, "userJoinGameFailed");
        Log.i(this, this, errCode, type, money);
        String tip = null;
        final String s;
        // Codes 1 and 2 append the money value to their messages; any other code shows the generic
        // failure text.
        switch (errCode) {
            case 1:
                tip = LanveriaApp.getApplication().getResources().getString(R.string.join_hall_fail_money_m) + money;
                break;
            case 2:
                tip = LanveriaApp.getApplication().getResources().getString(R.string.join_hall_fail_money_l) + money;
                break;
            default:
                tip = LanveriaApp.getApplication().getResources().getString(R.string.join_hall_fail);
                break;
        }
        s = tip;
        new Msg(1006, null) {
            public void onMsg(int what, Object obj) {
                if (socketCallBack != null) {
                    // The toast appears only when a callback is set.
                    UtilTool.showToast(s);
                    socketCallBack.enterRoomFailed();
                }
            };
        }.post();
    }

    /**
     * Clears the login flag and reports a login from another account; the double_login toast is
     * shown only when a callback is set.
     */
    public void recvBankrupt() {
        LanveriaApp.HallLogin = false;
        new Msg(16388, null) {
            public void onMsg(int what, Object obj) {
                if (socketCallBack != null) {
                    UtilTool.showToast(R.string.double_login);
                    socketCallBack.otherAccountLogin();
                    System.out.println("recvBankrupt");
                }
            };
        }.post();
    }

    // =========创建房间=========
    /**
     * 创建房间成功返回
     * 
     */
    public void userCreateRoomSuccess(int serverId, int roomId) {
        Log.i(this, "userCreateRoomSuccess");
        Log.i(this, serverId + "," + roomId);
        RoomData.roomType = 1;
        RoomData.roomId = roomId;
        RoomData.serverId = serverId;
        // The cast keeps only the low 16 bits, so a serverId of 40000 would be sent as -25536.
        LanveriaApp.getApplication().getHallCmdSender().queryServerIp((short) RoomData.serverId);
        new Msg(1111, null) {
            @Override
            public void onMsg(int what, Object obj) {
                if (socketCallBack != null) {
                    socketCallBack.createRoomSuccess();
                }
            }
        }.post();
    }

    public void userCreateRoomFailed(int errNo) {
        Log.i(this, "userCreateRoomFailed:"+errNo);
        // The error number is only logged; the callback gets no code.
        final int err=errNo;
        Log.i(this, "创建房间失败：" + err);
        new Msg(1112, null) {
            @Override
            public void onMsg(int what, Object obj) {
                if (socketCallBack != null) {
                    socketCallBack.createRoomFailed();
                }
            }
        }.post();
    }

    /**
     * 进入私有房间返回
     * 
     * @param ret
     * @param errCode
     */
    public void userEnterPrivateRoom(int ret, int errCode) {
        Log.i(this, "userEnterPrivateRooma:" + ret + "," + errCode);

        if (ret == 1) {// 成功
            new Msg(1022, null) {
                @Override
                public void onMsg(int what, Object obj) {
                    if (socketCallBack != null) {
                        socketCallBack.enterPrivateRoomSuccess();
                        
                    }
                }
            }.post();
            // RoomData.serverId is not set here, so it must already hold the right server from an
            // earlier call.
            RoomData.roomType = 1;// 进入房间的类型为私有房间
            LanveriaApp.getApplication().getHallCmdSender().queryServerIp((short) RoomData.serverId);
        } else {// 失败
            // errCode travels in the message as obj and selects a string resource named
            // enterprivateroomfail followed by the code, e.g. enterprivateroomfail3. getIdentifier
            // returns 0 when no such resource exists, and then the generic enterprivateroomfail
            // text is used.
            new Msg(1006, errCode) {
                @Override
                public void onMsg(int what, Object obj) {
                    if (socketCallBack != null) {
                        UtilTool.removeFullScreenLoadingBar();
                        UtilTool.reportFullDialog("success");
                        int strId = LanveriaApp.res.getIdentifier("enterprivateroomfail" + obj, "string", LanveriaApp
                                .getApplication().getPackageName());
                        if (strId != 0) {
                            UtilTool.showToast(strId);
                        } else {
                            UtilTool.showToast(R.string.enterprivateroomfail);
                        }
                        socketCallBack.enterPrivateRoomFailed();
                    }
                }
            }.post(200);
        }
    }

    public void ProcListPrivateRoom(ArrayList roomList) {
        Log.i(this, "ProcListPrivateRoom");
        // The list is passed as the message object and cast back to ArrayList for the callback.
        new Msg(1026, roomList) {
            @Override
            public void onMsg(int what, Object obj) {
                if (socketCallBack != null) {
                    socketCallBack.getRoomListSuccess((ArrayList) obj);
                }
            }
        }.post();
    }

    /**
     * Messages already posted but not yet handled go to the new callback, except the online-count
     * one, which captured its callback.
     */
    public void changeCallBack(IHallSocketCallBack socketCallBack) {
        this.socketCallBack = socketCallBack;
    }
}
