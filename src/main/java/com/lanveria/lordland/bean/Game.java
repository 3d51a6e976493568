/*
 * Holds one level or room entry with its numeric settings, room name, open flag and online count,
 * and sorts entries ascending by value.
 */
package com.lanveria.lordland.bean;

public class Game implements Comparable<Game> {
	public int level;
	public int value;

	public int require;
	
	public int type;

	public String expend;

	public int uppermost;
	public int fight;
	public int task  ;
	public String dble;
	public int light;
	

	public String roomname;

	public int open;// 是否开放

	public int onlinenums;// 在线人数

	/**
	 * Writes the fields in a fixed comma-separated order without onlinenums, and prints the result
	 * to standard output on every call.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("(");
		sb.append(level).append(",");
		sb.append(value).append(",");
		sb.append(require).append(",");
		sb.append(type).append(",");
		sb.append(expend).append(",");
		sb.append(uppermost).append(",");
		sb.append(fight).append(",");
		sb.append(task).append(",");
		sb.append(dble).append(",");
		sb.append(light).append(",");
		sb.append(open).append(",");
		sb.append(roomname);
		
		sb.append(")");
		System.out.println(sb.toString());
		return sb.toString();
	}

	/**
	 * Ascending by value. Equal values return 0.
	 */
	@Override
	public int compareTo(Game o) {
		return Integer.compare(this.value, o.value);
	}
}
