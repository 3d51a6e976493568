package com.lanveria.customer.service.item;

/**
 * The head row of one history record: its title (the report's type, or the advise's content),
 * when it was sent and whether it has a reply not read yet.
 */
public class InformGroupItem {

	private String gid;
	private String type;
	private String content;
	private long clock;
	private boolean unread;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getClock() {
		return clock;
	}

	public void setClock(long clock) {
		this.clock = clock;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public boolean isNew() {
		return isUnread();
	}

	public void setNew(boolean isNew) {
		setUnread(isNew);
	}
}
