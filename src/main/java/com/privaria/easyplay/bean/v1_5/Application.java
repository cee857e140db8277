/*
 * Holds one app's listing data: identity, package, download link, icon, size, version, category
 * name, counters, upload time, description, pictures and prices. Only dingNum and downloadNum have
 * setters, so they are the only fields callers can change through this class; every other field is
 * read-only here. All numeric fields are boxed and may be null.
 */
package com.privaria.easyplay.bean.v1_5;

import java.util.Date;
import java.util.List;

public class Application {
	private Integer id;

	private String appName;

	private String packageName;

	private String downloadUrl;

	private String icon;

	private String size;

	private String version;

	private String appTypeName;

	private Integer dingNum;

	private Integer downloadNum;

	private Date uploadTime;

	private String description;

	/**
	 * Each picture is an OnlinePicture address; the getter returns this same list, so callers'
	 * edits change it here.
	 */
	private List<OnlinePicture> pics;

	private Integer commentNum;

	private Float price;

	/**
	 * Kept separately from price; nothing here derives one from the other.
	 */
	private Float priceAfterDiscount;

	public Integer getId() {
		return id;
	}

	public String getAppName() {
		return appName;
	}

	public String getPackageName() {
		return packageName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getIcon() {
		return icon;
	}

	public String getSize() {
		return size;
	}

	public String getVersion() {
		return version;
	}

	public String getAppTypeName() {
		return appTypeName;
	}

	public Integer getDingNum() {
		return dingNum;
	}

	public void setDingNum(Integer dingNum) {
		this.dingNum = dingNum;
	}

	public Integer getDownloadNum() {
		return downloadNum;
	}

	public void setDownloadNum(Integer downloadNum) {
		this.downloadNum = downloadNum;
	}

	public Date getUploadTime() {
		return uploadTime;
	}

	public String getDescription() {
		return description;
	}

	public List<OnlinePicture> getPics() {
		return pics;
	}

	public Integer getCommentNum() {
		return commentNum;
	}

	public Float getPrice() {
		return price;
	}

	public Float getPriceAfterDiscount() {
		return priceAfterDiscount;
	}
}
