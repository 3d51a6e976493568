/*
 * Describes one game room through private fields with getters and setters plus a public baseScore;
 * the full constructor fills every field except baseScore, which stays 0 until set, and toString
 * shows only id and name.
 */
package com.lanveria.lordland.bean;

public class Room {
	private int		roomId;
	private String	roomName;
	private int		baseChip;
	private int		userCount;	// 在线人数
	private int		roomType;
	private int		hasPassword;
	private int		serverId;

	public int		baseScore;	// 底分

	/**
	 * The no-argument constructor leaves all numbers 0 and roomName null, for filling through the
	 * setters.
	 */
	public Room() {
	}

	/**
	 * Parameter order differs from field order: roomType and serverId come before baseChip, so
	 * positional callers must follow this list.
	 */
	public Room(int roomId, int roomType, int serverId, int baseChip, int userCount, int hasPassword, String roomName) {
		super();
		this.roomId = roomId;
		this.roomType = roomType;
		this.serverId = serverId;
		this.baseChip = baseChip;
		this.userCount = userCount;
		this.hasPassword = hasPassword;
		this.roomName = roomName;
	}

	public int getBaseScore() {
		return baseScore;
	}

	public void setBaseScore(int baseScore) {
		this.baseScore = baseScore;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public int getRoomType() {
		return roomType;
	}

	public void setRoomType(int roomType) {
		this.roomType = roomType;
	}

	public int getServerId() {
		return serverId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public int getBaseChip() {
		return baseChip;
	}

	public void setBaseChip(int baseChip) {
		this.baseChip = baseChip;
	}

	public int getUserCount() {
		return userCount;
	}

	public void setUserCount(int userCount) {
		this.userCount = userCount;
	}

	public int getHasPassword() {
		return hasPassword;
	}

	public void setHasPassword(int hasPassword) {
		this.hasPassword = hasPassword;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String toString() {
		return "<" + roomId + "," + roomName + ">";
	}
}
