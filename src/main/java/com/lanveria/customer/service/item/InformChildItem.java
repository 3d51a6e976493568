package com.lanveria.customer.service.item;

import java.util.List;

/**
 * The body of one history record: its ids, what was sent and the service's reply. The last reply
 * is the server's text, which the read state is kept by; the reply text is what the row shows.
 */
public class InformChildItem {

	private String id;
	private String gid;
	private String mid;
	private String adviseType;
	private String content;
	private String mail;
	private String lastReply;
	private String replyText;
	private List<String> replies;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getAdviseType() {
		return adviseType;
	}

	public void setAdviseType(String adviseType) {
		this.adviseType = adviseType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getLastReply() {
		return lastReply;
	}

	public void setLastReply(String lastReply) {
		this.lastReply = lastReply;
	}

	public String getReplyText() {
		return replyText;
	}

	public void setReplyText(String replyText) {
		this.replyText = replyText;
	}

	public String getReply() {
		return getReplyText();
	}

	public void setReply(String reply) {
		setReplyText(reply);
	}

	public List<String> getReplies() {
		return replies;
	}

	public void setReplies(List<String> replies) {
		this.replies = replies;
	}
}
