/*
 * Room phases: release awaits preparing, calling takes landlord bids, playing plays cards.
 */
package com.lanveria.lordland.battle.wifi.server;

public enum GameState{
	release,
	calling,
	playing;
}
