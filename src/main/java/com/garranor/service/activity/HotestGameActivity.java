/*
 * Gives BaseHotGamesActivity the game type from the launching intent's GameType extra and a fixed
 * game mode of 5.
 */
package com.garranor.service.activity;

import android.content.Intent;
import android.os.Bundle;

public class HotestGameActivity extends BaseHotGamesActivity  {
    
    String gameType = null;
	int gameMode = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before super.onCreate, so the value is already set for any call made during the
		// base onCreate.
		Intent intent = this.getIntent();
		gameType = intent.getStringExtra("GameType");
	
		super.onCreate(savedInstanceState);
	}

	//获取游戏类型
	@Override
	public String getGameType() {
		return gameType;
	}

	//获取方式
	@Override
	public int getGameMode() {
		return gameMode;
	}

}
