package com.lanveria.customer.service.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One advise (suggestion) as the comments screen sends it and keeps it as a draft: toString
 * gives its JSON. The picture lists are JSON arrays in text form.
 */
public class AdviseData {

	private String content = "";
	private String phone = "";
	private String mail = "";
	private int adviseType;
	private String pics = "[]";
	private String tmpPics = "[]";

	public void setContent(String content) {
		this.content = content;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setAdviseType(int adviseType) {
		this.adviseType = adviseType;
	}

	public void setPics(String pics) {
		this.pics = pics;
	}

	public void setTmpPics(String tmpPics) {
		this.tmpPics = tmpPics;
	}

	@Override
	public String toString() {
		try {
			return new JSONObject().put("content", content).put("phone", phone).put("advise_type", adviseType)
					.put("mail", mail).put("advise_pics", pics).put("advise_tmp_pics", tmpPics).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
