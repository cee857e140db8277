/*
 * Holds one notice's title and body text, with both setters trimming their input and keeping null
 * as null.
 */
package com.privaria.easyplay.bean;

public class ActivityNotification {
	private String noticeTitle;

	private String noticeContent;

	public String getNoticeTitle() {
		return noticeTitle;
	}

	public void setNoticeTitle(String noticeTitle) {
		// For example, "  Sale  " is stored as "Sale".
		this.noticeTitle = noticeTitle == null ? null : noticeTitle.trim();
	}

	public String getNoticeContent() {
		return noticeContent;
	}

	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent == null ? null : noticeContent.trim();
	}
}
