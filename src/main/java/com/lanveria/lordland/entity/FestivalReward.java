/*
 * Holder for a reward result: success flag, money amount and info text.
 */
package com.lanveria.lordland.entity;

public class FestivalReward {

	public boolean success;
	public int money;
	public String info;
}
