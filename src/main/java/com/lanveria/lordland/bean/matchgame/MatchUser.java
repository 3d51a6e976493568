package com.lanveria.lordland.bean.matchgame;

/** One row of today's match ranking. */
public class MatchUser {
	public String nickname;
	public int level;
	public int score;

	public MatchUser(String nickname, int level, int score) {
		this.nickname = nickname;
		this.level = level;
		this.score = score;
	}
}
