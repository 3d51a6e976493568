package com.lanveria.android.push.dao;

/**
 * A registered app: its push app id and its package.
 */
public class AppInfo {
	private String appId;
	private String packageName;

	public String getAppId() { return appId; }
	public void setAppId(String appId) { this.appId = appId; }
	public String getPackageName() { return packageName; }
	public void setPackageName(String packageName) { this.packageName = packageName; }

	@Override
	public String toString() {
		return "AppInfo{appId=" + appId + ", packageName=" + packageName + "}";
	}
}
