/*
 * Holds one match session's schedule (start, end, hold time), base chip, open flag and
 * description; toString lists all but desc.
 */
package com.lanveria.lordland.bean.matchgame;

public class GameState {

	public int id;

	public String starttime;

	public String endtime;

	public int holdtime;

	public int basechip;

	public boolean open;

	public String desc;

	/**
	 * The empty constructor leaves numbers 0, open false and strings null, for field-by-field
	 * filling.
	 */
	public GameState() {
	}

	public GameState(int id, String starttime, String endtime, int holdtime, int basechip, boolean open, String desc) {
		this.id = id;
		this.starttime = starttime;
		this.endtime = endtime;
		this.holdtime = holdtime;
		this.basechip = basechip;
		this.open = open;
		this.desc = desc;
	}

	@Override
	public String toString() {
		String result = "";
		result += "id:" + id;
		result += ",starttime:" + starttime;
		result += ",endtime:" + endtime;
		result += ",holdtime:" + holdtime;
		result += ",basechip:" + basechip;
		result += ",open:" + open;
		return result;
	}
}
