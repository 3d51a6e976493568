/*
 * A record is made only through Builder. The three ids go to the builder's constructor, and the
 * other fields are set by chained setters. Fields that are never set keep Java's defaults (0,
 * null, false). The record has getters only, so its values are fixed once built.
 */
package com.lanveria.customer.service.domain;

/** One report of the history as the server sent it, with the service's reply. */
public class InformRecord {

	private final String gid;
	private final String clientId;
	private final String serverId;
	private int id;
	private String mid;
	private String type;
	private String content;
	private String pics;
	private long clock;
	private String reply;
	private boolean unread;

	/**
	 * Each builder field is copied here, so changing the builder later does not touch records
	 * already built.
	 */
	private InformRecord(Builder builder) {
		gid = builder.gid;
		clientId = builder.clientId;
		serverId = builder.serverId;
		id = builder.id;
		mid = builder.mid;
		type = builder.type;
		content = builder.content;
		pics = builder.pics;
		clock = builder.clock;
		reply = builder.reply;
		unread = builder.unread;
	}

	public String getGid() {
		return gid;
	}

	public int getId() {
		return id;
	}

	public String getMid() {
		return mid;
	}

	public String getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getReply() {
		return reply;
	}

	public boolean isUnread() {
		return unread;
	}

	public static class Builder {
		private final String gid;
		private final String clientId;
		private final String serverId;
		private int id;
		private String mid;
		private String type;
		private String content;
		private String pics;
		private long clock;
		private String reply;
		private boolean unread;

		/**
		 * These three ids are fixed when the builder is made and cannot be changed by its setters.
		 */
		public Builder(String gid, String clientId, String serverId) {
			this.gid = gid;
			this.clientId = clientId;
			this.serverId = serverId;
		}

		public Builder setId(int id) {
			this.id = id;
			return this;
		}

		public Builder setMid(String mid) {
			this.mid = mid;
			return this;
		}

		public Builder setType(String type) {
			this.type = type;
			return this;
		}

		public Builder setContent(String content) {
			this.content = content;
			return this;
		}

		public Builder setPics(String pics) {
			this.pics = pics;
			return this;
		}

		public Builder setClock(long clock) {
			this.clock = clock;
			return this;
		}

		public Builder setReply(String reply) {
			this.reply = reply;
			return this;
		}

		public Builder setUnread(boolean unread) {
			this.unread = unread;
			return this;
		}

		/**
		 * Each call makes a new record from the builder's current state, so one builder can yield
		 * several records that differ only where setters ran between builds.
		 */
		public InformRecord build() {
			return new InformRecord(this);
		}
	}
}
