/*
 * Holds one pushed advertisement that Gson reads from JSON, with field names matching the JSON
 * keys. The getters return the fields unchanged, and a key missing from the JSON leaves its field
 * null.
 */
package com.garranor.service.utils;

import java.util.List;

/**
 * 推送广告信息，由Gson从JSON读出，字段名即JSON的键名
 * 
 */
public class NotifAdvertisement {
	private String appIcon;

	private String appName;

	private String appType;

	private String appVersion;

	private String appSize;

	/**
	 * Picture URLs for the advertisement, in JSON order; null when the key is absent.
	 */
	private List<String> appAdv_Pics;

	private String appIntroduce;

	private String appDownload_Address;

	public String getAppIcon() {
		return appIcon;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppType() {
		return appType;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public String getAppSize() {
		return appSize;
	}

	public List<String> getAppAdv_Pics() {
		return appAdv_Pics;
	}

	public String getAppIntroduce() {
		return appIntroduce;
	}

	public String getAppDownload_Address() {
		return appDownload_Address;
	}
}
