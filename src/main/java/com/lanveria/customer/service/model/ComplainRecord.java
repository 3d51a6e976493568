/*
 * A mutable bean holding the appeal form and its history state. isErrorField checks one JSON key
 * against the server's list of wrong fields, and copy gives a field-by-field clone. Every field is
 * a primitive or a String, so setters called on a copy leave the original unchanged.
 */
package com.lanveria.customer.service.model;

/**
 * One appeal (stolen-chips complaint): the form's fields, and in the history the server's id,
 * reply, status and the names of the fields it found wrong (err_info).
 */
public class ComplainRecord implements Cloneable {
	private String gid;
	private String clientId;
	private int id;
	private String replyGid;
	private long clock;
	private int deviceType;
	private long lostMid;
	private String lostTime;
	private long lostChip;
	private String ip;
	private String firstLoginTime;
	private String lastLoginTime;
	private long lastChip;
	private long bank;
	private String reply;
	private boolean unread;
	/**
	 * This holds the names of the fields the server found wrong, separated by any characters other
	 * than letters, digits and underscores.
	 */
	private String errInfo;
	private String status;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getClientId() {
		return clientId;
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getReplyGid() {
		return replyGid;
	}

	public void setReplyGid(String replyGid) {
		this.replyGid = replyGid;
	}

	public long getClock() {
		return clock;
	}

	public void setClock(long clock) {
		this.clock = clock;
	}

	public int getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(int deviceType) {
		this.deviceType = deviceType;
	}

	public long getLostMid() {
		return lostMid;
	}

	public void setLostMid(long lostMid) {
		this.lostMid = lostMid;
	}

	public String getLostTime() {
		return lostTime;
	}

	public void setLostTime(String lostTime) {
		this.lostTime = lostTime;
	}

	public long getLostChip() {
		return lostChip;
	}

	public void setLostChip(long lostChip) {
		this.lostChip = lostChip;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getFirstLoginTime() {
		return firstLoginTime;
	}

	public void setFirstLoginTime(String firstLoginTime) {
		this.firstLoginTime = firstLoginTime;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public long getLastChip() {
		return lastChip;
	}

	public void setLastChip(long lastChip) {
		this.lastChip = lastChip;
	}

	public long getBank() {
		return bank;
	}

	public void setBank(long bank) {
		this.bank = bank;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public String getErrInfo() {
		return errInfo;
	}

	public void setErrInfo(String errInfo) {
		this.errInfo = errInfo;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/** Whether the server named this field (its JSON key, such as "lost_mid") as wrong. */
	public boolean isErrorField(String key) {
		// With no error list, no field counts as wrong.
		if (errInfo == null) {
			return false;
		}
		// The split breaks on runs of other characters. For example, "lost_mid, lost_chip" gives
		// "lost_mid" and "lost_chip", so a key of "lost_chip" matches. The match is exact and
		// case-sensitive, so "lost" does not match "lost_mid".
		for (String name : errInfo.split("[^A-Za-z0-9_]+")) {
			if (name.equals(key)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Object.clone copies each field, and since the class implements Cloneable, the declared
	 * exception is not thrown from this call.
	 */
	public ComplainRecord copy() throws CloneNotSupportedException {
		return (ComplainRecord) clone();
	}
}
