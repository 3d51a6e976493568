// Stand-in for the RenRen mobile SDK's UserInfo: the signed-in account.
package com.renren.mobile.rmsdk.core.base;

public class UserInfo {
	private final long mUserId;
	private final String mUserName;
	private final String mHeadUrl;
	private final String mAccessToken;
	private final String mSessionKey;

	public UserInfo(long userId, String userName, String headUrl, String accessToken, String sessionKey) {
		mUserId = userId;
		mUserName = userName;
		mHeadUrl = headUrl;
		mAccessToken = accessToken;
		mSessionKey = sessionKey;
	}

	public long getUserId() {
		return mUserId;
	}

	public String getUserName() {
		return mUserName;
	}

	public String getHeadUrl() {
		return mHeadUrl;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public String getSessionKey() {
		return mSessionKey;
	}
}
