/*
 * Pairs a match time text with a score; its fields are package-private, and toString shows both.
 */
package com.lanveria.lordland.bean.matchgame;

public class MyMatchRecord {
	String time;
	int score;

	public MyMatchRecord(String time, int score) {
		this.time = time;
		this.score = score;
	}

	public String toString() {
		String result = "time:" + time;
		result += ",score:" + score;
		return result;
	}
}
