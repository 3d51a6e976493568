/*
 * Holds stats for three players in one shared instance; $() creates it on first use, $_() drops it
 * so the next $() builds a fresh one, and clear() resets every player.
 */
package com.lanveria.lordland.battle.wifi.client;

/**
 * 对战玩家统计
 */
public class BattleStats {

    public class GameUser {
        public String name;
        public int iconId;
        public int money;
        public int losetimes;
        public int wintimes;
        public int times;

        public void clear() {
            name = "";
            iconId = 0;
            money = 0;
            losetimes = 0;
            wintimes = 0;
            times = 0;
        }
    }


    /**
     * Fills all three slots, so users holds no null after construction.
     */
    private BattleStats() {
        for (int i = 0; i < 3; i++) {
            users[i] = new GameUser();
        }
    }

    public static BattleStats $() {
        if (instance == null) {
            synchronized (BattleStats.class) {
                instance = new BattleStats();
            }
        }
        return instance;
    }

    public GameUser users[] = new GameUser[3];

    public static void $_() {
        instance = null;
    }

    public static BattleStats instance;

    /**
     * Resets each player to an empty name and zero counts in place, keeping the same GameUser
     * objects.
     */
    public void clear() {
        for (GameUser user : users) {
            if (user == null) {
                user = new GameUser();
            }

            user.clear();
        }
    }
}
