/*
 * Hosts three tabbed child activities that show lists for one game type. The type comes from the
 * launching intent's "GameType" extra and is copied into each tab's intent. Three radio buttons
 * share one listener that switches the TabHost to the tab whose tag matches the checked button.
 * Tabs are built only after the three intents exist, because createTab passes them as tab content.
 * The title bar's back action and the hardware back key both close the screen.
 */
package com.garranor.service.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.garranor.service.utils.MyApplication;
import com.garranor.service.widget.MainTitle;

public class GameCommendActivity extends TabActivity
		implements
			CompoundButton.OnCheckedChangeListener {

	private Context context;
	private Button button = null;

	private TabHost tabHost = null;
	private Intent commendIntent = null;

	private Intent updateIntent = null;

	private Intent rankIntent = null;

	private TextView listNameView = null;
	/**
	 * Read from the launching intent; if the extra is absent this is null, and the header then
	 * reads "null" followed by the suffix, as Java string concatenation does.
	 */
	String gameType = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MyApplication.getResourceId("layout",
				"easygame_game_commend"));
		context = this;
		MyApplication.getInstance().addActivity(this);
		gameType = this.getIntent().getStringExtra("GameType");
		listNameView = (TextView) findViewById(MyApplication.getResourceId("id",
				"easygame_list_name"));
		listNameView.setText(gameType+ "榜单");

		// Each tab intent carries the same GameType, so all three tabs work on the same type and
		// differ only in the mode their own classes report.
		commendIntent = new Intent(GameCommendActivity.this,
				GameCommendTab1Activity.class);
		commendIntent.putExtra("GameType", gameType);

		updateIntent = new Intent(GameCommendActivity.this,
				GameCommendTab2Activity.class);
		updateIntent.putExtra("GameType", gameType);

		rankIntent = new Intent(GameCommendActivity.this,
				GameCommendTab3Activity.class);
		rankIntent.putExtra("GameType", gameType);

		RadioButton rb = (RadioButton) findViewById(MyApplication
				.getResourceId("id", "easygame_radio_button_commend"));
		rb.setOnCheckedChangeListener(this);
		rb = (RadioButton) findViewById(MyApplication.getResourceId("id",
				"easygame_radio_button_update"));
		rb.setOnCheckedChangeListener(this);
		rb = (RadioButton) findViewById(MyApplication.getResourceId("id",
				"easygame_radio_button_order"));
		rb.setOnCheckedChangeListener(this);
		// Must come after the three intents are assigned above, since setupTabs hands them to
		// createTab as tab content.
		setupTabs();

		mainTitle = (MainTitle) findViewById(MyApplication.getResourceId("id",
				"maintitle"));
		mainTitle.setBackListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				GameCommendActivity.this.finish();				
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		
	}

	/**
	 * These tag strings are the keys onCheckedChanged switches on, so a tag renamed here must be
	 * renamed there too.
	 */
	private void setupTabs() {
		tabHost = getTabHost();
		tabHost.addTab(createTab("GAME_COMMEND", MyApplication.getResourceId(
				"string", "easygame_game_commend"), commendIntent));
		tabHost.addTab(createTab("GAME_UPDATE", MyApplication.getResourceId(
				"string", "easygame_game_update"), updateIntent));
		tabHost.addTab(createTab("GAME_PAIHANG", MyApplication.getResourceId(
				"string", "easygame_game_paihang"), rankIntent));
	}

	private TabHost.TabSpec createTab(final String tag, final int titleId,
			final Intent intent) {
		return tabHost.newTabSpec(tag).setIndicator(getString(titleId))
				.setContent(intent);
	}

	private MainTitle mainTitle;

	/**
	 * Ids are resolved by resource name on every event; a button whose id matches none of the
	 * three leaves the current tab unchanged.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) { // this check is required because all the buttons are
							// tied to the same listener
			if (buttonView.getId() == MyApplication.getResourceId("id",
					"easygame_radio_button_commend")) {
				this.tabHost.setCurrentTabByTag("GAME_COMMEND");
			} else if (buttonView.getId() == MyApplication.getResourceId("id",
					"easygame_radio_button_update")) {
				this.tabHost.setCurrentTabByTag("GAME_UPDATE");
			} else if (buttonView.getId() == MyApplication.getResourceId("id",
					"easygame_radio_button_order")) {
				this.tabHost.setCurrentTabByTag("GAME_PAIHANG");
			}

		}
	}

	/**
	 * Only the first ACTION_DOWN of the back key finishes the activity and consumes the event;
	 * key-up, repeats and other keys go to the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			finish();
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

}
