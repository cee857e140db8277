/*
 * Third tab: reports mode 3 and the intent's GameType, which is captured before super.onCreate is
 * called.
 */
package com.garranor.service.activity;

import android.os.Bundle;

public class GameCommendTab3Activity extends BaseHotGamesActivity {

  String gameType = null;
  int tabIndex = 3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		gameType = this.getIntent().getStringExtra("GameType");
		super.onCreate(savedInstanceState);
	}
		
	@Override
	public String getGameType( ) {
		return gameType;
	}

	@Override
	public int getGameMode() {
		return tabIndex;
	}
}
