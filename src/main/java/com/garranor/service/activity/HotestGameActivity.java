package com.garranor.service.activity;

import android.content.Intent;
import android.os.Bundle;

public class HotestGameActivity extends BaseHotGamesActivity  {
    
    String gameType5 = null;
	int pageSize = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent intent = this.getIntent();
		gameType5 = intent.getStringExtra("GameType");
	
		super.onCreate(savedInstanceState);
	}

	//获取游戏类型
	@Override
	public String getGameType() {
		return gameType5;
	}

	//单页大小
	@Override
	public int getGameMode() {
		return pageSize;
	}

}
