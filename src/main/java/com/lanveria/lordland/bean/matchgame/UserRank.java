/*
 * Holds one match result: date text, match type and rank, as CombatAdapter reads them for display
 * and reward claims.
 */
package com.lanveria.lordland.bean.matchgame;

public class UserRank {

	public String date;

	public int matchtype;

	public int rank;

	public UserRank() {
	}

	public UserRank(String date, int matchtype, int rank) {
		this.date = date;
		this.matchtype = matchtype;
		this.rank = rank;
	}

	@Override
	public String toString() {
		String str = "date:" + date;
		str += ",matchtype:" + matchtype;
		str += ",rank:" + rank;
		return str;
	}

}
