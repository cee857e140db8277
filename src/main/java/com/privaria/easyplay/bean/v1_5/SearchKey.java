/*
 * Holds one search keyword record with an id, a date, the keyword text, a status from the nested
 * enum and a count, all reached through plain getters and setters. Only the keyword setter changes
 * its input, by trimming it.
 */
package com.privaria.easyplay.bean.v1_5;

import java.util.Date;

public class SearchKey {
	private Integer id;

	private Date searchDate;

	private Integer manuCtrl;

	private String keyWord;

	private Status search_status;
	
	private Integer keySearchNum;
	
	public enum Status {
		NUM_UP, NUM_DOWN, NUM_NOCHANGE, NEW_WORD
	}

	 
	public Integer getId() {
		return id;
	}

	
	public void setId(Integer id) {
		this.id = id;
	}

	
	public Date getSearchDate() {
		return searchDate;
	}

	
	public void setSearchDate(Date searchDate) {
		this.searchDate = searchDate;
	}

	
	public Integer getManuCtrl() {
		return manuCtrl;
	}

	
	public void setManuCtrl(Integer manuCtrl) {
		this.manuCtrl = manuCtrl;
	}

	
	public String getKeyWord() {
		return keyWord;
	}

	
	public void setKeyWord(String keyWord) {
		// Null stays null. Otherwise leading and trailing whitespace is removed, so "  game " is
		// stored as "game".
		this.keyWord = keyWord == null ? null : keyWord.trim();
	}

	
	public Status getSearch_status() {
		return search_status;
	}

	
	public void setSearch_status(Status search_status) {
		this.search_status = search_status;
	}


	public Integer getKeySearchNum() {
		return keySearchNum;
	}


	public void setKeySearchNum(Integer keySearchNum) {
		this.keySearchNum = keySearchNum;
	}



}
