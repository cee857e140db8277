/*
 * Pairs a trimmed keyword with one recommended Application; the keyword setter keeps null, and the
 * app is stored by reference.
 */
package com.privaria.easyplay.bean.v1_5;

public class GuessYouLike {
	private String keyWord;

	private Application recApp;

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord == null ? null : keyWord.trim();
	}

	public Application getRecApp() {
		return recApp;
	}

	public void setRecApp(Application recApp) {
		this.recApp = recApp;
	}
}
