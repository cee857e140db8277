/*
 * Tests the main screen started the way the launcher starts it. Its four tabs must target the
 * expected activities and extras, and radio buttons switch between them. The back key and the back
 * button both close the screen. The recommend tab loads a web portal, a start-statistics form is
 * posted, and a pushed notice appears as a toast.
 */
package com.garranor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.garranor.service.activity.EasyGameMainActivity;
import com.garranor.service.activity.HotestGameActivity;
import com.garranor.service.activity.RecommendActivity;
import com.garranor.service.activity.TopListActivity;
import com.garranor.service.newplayer13022223y.R;
import com.garranor.service.utils.MyApplication;
import com.privaria.easyplay.service.EasyPlayService;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	/**
	 * Resolves the package's launch intent and builds the activity it names. The cast makes the
	 * test fail if that launcher activity is not EasyGameMainActivity.
	 */
	private EasyGameMainActivity startFromLauncher() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		return (EasyGameMainActivity) Robolectric.buildActivity(main, launch).setup().get();
	}

	@Test
	public void fourTabsSwitchedByRadioButtonsAndClosedByBack() throws Exception {
		EasyGameMainActivity main = startFromLauncher();
		assertEquals(HotestGameActivity.class.getName(), StandIns.tabIntent(main, "GAME_COMMEND").getComponent().getClassName());
		// The update and ranking tabs are told apart by the type extra: "bangdan" for GAME_UPDATE
		// and "lanmu" for GAME_PAIHANG.
		assertEquals("bangdan", StandIns.tabIntent(main, "GAME_UPDATE").getStringExtra("type"));
		Intent lanmu = StandIns.tabIntent(main, "GAME_PAIHANG");
		assertEquals(TopListActivity.class.getName(), lanmu.getComponent().getClassName());
		assertEquals("lanmu", lanmu.getStringExtra("type"));
		assertEquals(RecommendActivity.class.getName(), StandIns.tabIntent(main, "GAME_RECOMMEND").getComponent().getClassName());

		// Parallel arrays: checking buttons[i] must make tags[i] the current tab.
		int[] buttons = { R.id.easygame_radio_button_update, R.id.easygame_radio_button_order,
				R.id.easygame_radio_button_recommend, R.id.easygame_radio_button_commend };
		String[] tags = { "GAME_UPDATE", "GAME_PAIHANG", "GAME_RECOMMEND", "GAME_COMMEND" };
		for (int i = 0; i < buttons.length; i++) {
			((RadioButton) main.findViewById(buttons[i])).setChecked(true);
			assertEquals(tags[i], main.getTabHost().getCurrentTabTag());
		}
		// apkUrl joins the download server and the download name that ConfigTest reads from
		// config.xml.
		assertEquals("http://cdn.gamestore.example/lmstation/easyplay/60003/easyPlay.apk", MyApplication.apkUrl);

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
		// A fresh launch is checked to be live before its main_back button is shown to close it as
		// well.
		EasyGameMainActivity again = startFromLauncher();
		assertFalse(again.isFinishing());
		again.findViewById(R.id.main_back).performClick();
		assertTrue(again.isFinishing());
	}

	@Test
	public void recommendTabLoadsThePortal() throws Exception {
		Intent recommend = StandIns.tabIntent(startFromLauncher(), "GAME_RECOMMEND");
		RecommendActivity page = Robolectric.buildActivity(RecommendActivity.class, recommend).setup().get();
		WebView webView = page.findViewById(R.id.webView1);
		assertEquals("http://www.portal.example/release/shoujidaohang/html/index.html", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void postsStartStatistics() throws Exception {
		// The number of starts already posted is recorded first, so the entry from this launch is
		// read at that index.
		int before = StandIns.http.getStarts().size();
		startFromLauncher();
		StandIns.waitFor(() -> StandIns.http.getStarts().size() > before);
		Map<String, String> start = StandIns.http.getStarts().get(before);
		assertEquals("638003", start.get("gameid"));
		assertEquals("1.5", start.get("clientversion"));
		assertEquals(Build.MODEL, start.get("mobilemodel"));
		assertEquals(Build.MANUFACTURER, start.get("vendor"));
		// The uuid must have 36 characters, the length of a hyphenated UUID string.
		assertEquals(36, start.get("uuid").length());
	}

	@Test
	public void pushedNoticeShowsItsTitle() throws Exception {
		startFromLauncher();
		// A normal service call followed by settle must produce no toast, so the toast below can
		// only come from the push.
		EasyPlayService.getEasyPlayService().getHotestApps();
		StandIns.settle();
		assertEquals(0, ShadowToast.shownToastCount());
		StandIns.store.push("新游戏上线", "忍者快跑2 今日发布");
		StandIns.waitFor(() -> ShadowToast.shownToastCount() > 0);
		// The toast shows the notice title, not its body.
		assertEquals("新游戏上线", ShadowToast.getTextOfLatestToast());
	}
}
