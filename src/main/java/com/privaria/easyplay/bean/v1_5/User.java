/*
 * Carries one user's profile and counters as a mutable bean: identity and contact strings, numeric
 * tallies and point values, two timestamps and two weibo ids. Every field has a getter and setter
 * pair with no validation or derived values, and nothing ties one field to another. Most String
 * setters trim their input; the two weibo id setters store it as given.
 */
package com.privaria.easyplay.bean.v1_5;

import java.util.Date;

public class User {
	private Integer id;

	private String name;

	private String userName;

	private String realName;

	private String userPwd;

	private String email;

	private String tel;

	private String headPic;

	private String sex;

	private String achievement;
	
	/**
	 * The numeric fields are boxed Integers, so each may be null until it is set, and unboxing a
	 * null into an int throws NullPointerException.
	 */
	private Integer age;

	private Integer recUserNum;

	private Integer shareActivityNum;

	private Integer shareAppNum;

	private String easygameVersion;

	private Integer screeshotNum;

	private Integer accountValue;

	private Integer recJoinActivity;

	/**
	 * Stored independently of the per-source integral fields below. No setter here adds them up or
	 * keeps them in step.
	 */
	private Integer integralValue;

	private Integer weiboShareIntegral;

	private Integer commentIntegral;

	private Integer downloadGameIntegral;

	private Integer recommendFriendIntegral;

	private Integer continuousLogin;

	/**
	 * The Date getters and setters pass the same mutable object through, so changing a returned
	 * Date also changes the bean's value.
	 */
	private Date createTime;
	
	private Date lastSinginTime;
	
	private String sinaWeiboId;
	
	private String tencentWeiboId;

	/* ================== getter & setter =================== */
	
	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		// Null passes through unchanged. Otherwise surrounding whitespace is removed, so " abc "
		// is stored as "abc". Every other String setter follows the same rule except the two weibo
		// id setters.
		this.userName = userName == null ? null : userName.trim();
	}

	public String getUserPwd() {
		return userPwd;
	}

	public void setUserPwd(String userPwd) {
		// Trimmed like the other fields, so " ab " and "ab" end up stored identically.
		this.userPwd = userPwd == null ? null : userPwd.trim();
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email == null ? null : email.trim();
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel == null ? null : tel.trim();
	}

	public Integer getAccountValue() {
		return accountValue;
	}

	public void setAccountValue(Integer accountValue) {
		// Taken as given with no range check, so a negative value or null is accepted.
		this.accountValue = accountValue;
	}

	public Integer getRecJoinActivity() {
		return recJoinActivity;
	}

	public void setRecJoinActivity(Integer recJoinActivity) {
		this.recJoinActivity = recJoinActivity;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Date getLastSinginTime() {
		return lastSinginTime;
	}

	public void setLastSinginTime(Date lastSinginTime) {
		this.lastSinginTime = lastSinginTime;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic == null ? null : headPic.trim();
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex == null ? null : sex.trim();
	}

	public Integer getAge() {
		return age;
	}

	public void setAge(Integer age) {
		this.age = age;
	}

	public Integer getRecUserNum() {
		return recUserNum;
	}

	public void setRecUserNum(Integer recUserNum) {
		this.recUserNum = recUserNum;
	}

	public Integer getShareActivityNum() {
		return shareActivityNum;
	}

	public void setShareActivityNum(Integer shareActivityNum) {
		this.shareActivityNum = shareActivityNum;
	}

	public Integer getShareAppNum() {
		return shareAppNum;
	}

	public void setShareAppNum(Integer shareAppNum) {
		this.shareAppNum = shareAppNum;
	}

	public String getEasygameVersion() {
		return easygameVersion;
	}

	public void setEasygameVersion(String easygameVersion) {
		this.easygameVersion = easygameVersion == null ? null : easygameVersion
				.trim();
	}

	public Integer getScreeshotNum() {
		return screeshotNum;
	}

	public void setScreeshotNum(Integer screeshotNum) {
		this.screeshotNum = screeshotNum;
	}

	public String getAchievement() {
		return achievement;
	}

	public void setAchievement(String achievement) {
		this.achievement = achievement == null ? null : achievement.trim();
	}

	public Integer getIntegralValue() {
		return integralValue;
	}

	public void setIntegralValue(Integer integralValue) {
		this.integralValue = integralValue;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name == null ? null : name.trim();
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName == null ? null : realName.trim();
	}

	public Integer getCommentIntegral() {
		return commentIntegral;
	}

	public void setCommentIntegral(Integer commentIntegral) {
		this.commentIntegral = commentIntegral;
	}

	public Integer getDownloadGameIntegral() {
		return downloadGameIntegral;
	}

	public void setDownloadGameIntegral(Integer downloadGameIntegral) {
		this.downloadGameIntegral = downloadGameIntegral;
	}

	public Integer getWeiboShareIntegral() {
		return weiboShareIntegral;
	}

	public void setWeiboShareIntegral(Integer weiboShareIntegral) {
		this.weiboShareIntegral = weiboShareIntegral;
	}

	public Integer getRecommendFriendIntegral() {
		return recommendFriendIntegral;
	}

	public void setRecommendFriendIntegral(Integer recommendFriendIntegral) {
		this.recommendFriendIntegral = recommendFriendIntegral;
	}

	
	public String getSinaWeiboId() {
		return sinaWeiboId;
	}

	
	public void setSinaWeiboId(String sinaWeiboId) {
		// Stored exactly as given, with no trimming, so a value with surrounding spaces keeps
		// them.
		this.sinaWeiboId = sinaWeiboId;
	}

	
	public String getTencentWeiboId() {
		return tencentWeiboId;
	}

	
	public void setTencentWeiboId(String tencentWeiboId) {
		// Same as the Sina id setter: no trimming.
		this.tencentWeiboId = tencentWeiboId;
	}

	
	public Integer getContinuousLogin() {
		return continuousLogin;
	}

	
	public void setContinuousLogin(Integer continuousLogin) {
		// Assigned directly. Nothing here increments or resets it based on lastSinginTime.
		this.continuousLogin = continuousLogin;
	}

}
