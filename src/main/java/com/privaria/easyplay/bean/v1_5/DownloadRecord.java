/*
 * Records which app was downloaded, when, through which channel and by which user; channelId and
 * userName can only be written, and are trimmed with null kept as null.
 */
package com.privaria.easyplay.bean.v1_5;

import java.util.Date;

public class DownloadRecord {
	private Integer appId;

	/**
	 * Stored as given, so later changes to the passed Date show here.
	 */
	private Date downloadTime;

	private String channelId;

	private String userName;

	public Integer getAppId() {
		return appId;
	}

	public void setAppId(Integer appId) {
		this.appId = appId;
	}

	public Date getDownloadTime() {
		return downloadTime;
	}

	public void setDownloadTime(Date downloadTime) {
		this.downloadTime = downloadTime;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId == null ? null : channelId.trim();
	}

	public void setUserName(String userName) {
		this.userName = userName == null ? null : userName.trim();
	}
}
