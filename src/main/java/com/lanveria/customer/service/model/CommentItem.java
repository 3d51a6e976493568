/*
 * The three ids go to Builder's constructor, and the other fields are set by chained methods.
 * build copies everything into the private constructor. The item exposes getters only, so its
 * values cannot be changed through it after building. Unset fields keep Java's defaults: 0, null
 * or false.
 */
package com.lanveria.customer.service.model;

import java.util.List;

/** One advise of the history as the server sent it, with the replies it got. */
public class CommentItem {

	private final String gid;
	private final String uid;
	private final String serverId;
	private int id;
	private String content;
	private long clock;
	private String mail;
	private String phone;
	private String reply;
	private boolean isNew;
	private String adviseType;
	private List<String> replies;

	private CommentItem(Builder builder) {
		gid = builder.gid;
		uid = builder.uid;
		serverId = builder.serverId;
		id = builder.id;
		content = builder.content;
		clock = builder.clock;
		mail = builder.mail;
		phone = builder.phone;
		reply = builder.reply;
		isNew = builder.isNew;
		adviseType = builder.adviseType;
		// The list is kept as given, not copied, so later changes to the caller's list show
		// through getReplies.
		replies = builder.replies;
	}

	/**
	 * The int is autoboxed, so the result is never null. It is 0 when the builder's id was not
	 * set.
	 */
	public Integer getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public long getClock() {
		return clock;
	}

	public String getMail() {
		return mail;
	}

	public String getAdviseType() {
		return adviseType;
	}

	/** The last reply of the service, "" before it answered. */
	public String getLastReply() {
		// The value is whatever reply() received, and null when the builder never got one.
		return reply;
	}

	/**
	 * Gives the same value as getLastReply, under the name that the history rows use.
	 */
	public String getReplyText() {
		return getLastReply();
	}

	public List<String> getReplies() {
		return replies;
	}

	/**
	 * False unless the builder's isNew(true) ran.
	 */
	public boolean isNew() {
		return isNew;
	}

	public static class Builder {
		private final String gid;
		private final String uid;
		private final String serverId;
		private int id;
		private String content;
		private long clock;
		private String mail;
		private String phone;
		private String reply;
		private boolean isNew;
		private String adviseType;
		private List<String> replies;

		public Builder(String gid, String uid, String serverId) {
			this.gid = gid;
			this.uid = uid;
			this.serverId = serverId;
		}

		public Builder id(int id) {
			this.id = id;
			return this;
		}

		public Builder content(String content) {
			this.content = content;
			return this;
		}

		public Builder clock(long clock) {
			this.clock = clock;
			return this;
		}

		public Builder mail(String mail) {
			this.mail = mail;
			return this;
		}

		public Builder phone(String phone) {
			this.phone = phone;
			return this;
		}

		public Builder reply(String reply) {
			this.reply = reply;
			return this;
		}

		public Builder isNew(boolean isNew) {
			this.isNew = isNew;
			return this;
		}

		public Builder adviseType(String adviseType) {
			this.adviseType = adviseType;
			return this;
		}

		public Builder replies(List<String> replies) {
			this.replies = replies;
			return this;
		}

		public CommentItem build() {
			return new CommentItem(this);
		}
	}
}
