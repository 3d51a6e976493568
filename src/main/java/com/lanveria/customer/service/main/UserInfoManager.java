package com.lanveria.customer.service.main;

import android.content.Context;
import android.os.Bundle;

/**
 * The user of the open chat: the "lanveria_im_infos" bundle that enterChat hands to the chat
 * screen, which sets it here for the screens and requests that follow.
 */
public class UserInfoManager {

	private static UserInfoManager instance;
	private UserInfo userInfo = new UserInfo(new Bundle());
	/** Set when the agent has answered in this chat and no rating was sent since. */
	private boolean shouldGrade;

	public static synchronized UserInfoManager getInstance() {
		if (instance == null) {
			instance = new UserInfoManager();
		}
		return instance;
	}

	public static UserInfoManager getInstance(Context context) {
		return getInstance();
	}

	public void setUserInfo(Bundle infos) {
		userInfo = new UserInfo(infos);
		shouldGrade = false;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	/** The chat screens read the menu switches of the bundle through this name. */
	public UserInfo getConfig() {
		return userInfo;
	}

	public boolean isShouldGrade() {
		return shouldGrade;
	}

	public void setShouldGrade(boolean shouldGrade) {
		this.shouldGrade = shouldGrade;
	}

	public boolean isVip() {
		return Constant.VIP.equals(userInfo.get(Constant.COLUMN_ROLE_CONFIG));
	}

	public static class UserInfo {
		private final Bundle infos;

		UserInfo(Bundle infos) {
			this.infos = infos;
		}

		/** A string of the bundle, "" when absent. */
		public String get(String key) {
			return infos.getString(key, "");
		}

		/** "email" or "phone": what the advise form asks for. */
		public String getContactType() {
			return infos.getString(Constant.COLUMN_COMMENT_CONTROL_CONFIG, "email");
		}

		public boolean isContactVisible() {
			return infos.getBoolean(Constant.COLUMN_CONTACT_CONFIG, true);
		}

		/** The menu switches that enterChat put in the bundle: appeal, report (inform), advise (comment). */
		public boolean isComplainEnabled() {
			return infos.getBoolean(Constant.COLUMN_MENU_APPEAR_CONFIG, true);
		}

		public boolean isInformEnabled() {
			return infos.getBoolean(Constant.COLUMN_MENU_INFORM_CONFIG, true);
		}

		public boolean isCommentEnabled() {
			return infos.getBoolean(Constant.COLUMN_MENU_COMMENT_CONFIG, true);
		}
	}
}
