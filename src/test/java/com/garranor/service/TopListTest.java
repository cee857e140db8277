/*
 * Robolectric tests of the main screen's top-list tabs. Each test starts the TopListActivity with
 * the Intent the main screen made for one tab tag and waits until its list shows the expected
 * rows. It then clicks a row and builds the activity that the click asked for. The first test
 * follows a category into its three ranking tabs after a download is recorded. The second follows
 * a column to its description, games and icon.
 */
package com.garranor.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garranor.service.activity.EasyGameMainActivity;
import com.garranor.service.activity.GameColumeActivity;
import com.garranor.service.activity.GameCommendActivity;
import com.garranor.service.activity.GameCommendTab1Activity;
import com.garranor.service.activity.GameCommendTab2Activity;
import com.garranor.service.activity.GameCommendTab3Activity;
import com.garranor.service.activity.TopListActivity;
import com.garranor.service.newplayer13022223y.R;
import com.garranor.service.utils.MyApplication;
import com.privaria.easyplay.bean.v1_5.Application;
import com.privaria.easyplay.service.EasyPlayService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopListTest {

	@Before
	public void setUp() throws Exception {
		// This runs before each test, but the servers are made only on the first call, while the
		// class prefix is set again every time, so the tests don't depend on their order.
		StandIns.start();
	}

	private static TopListActivity startTab(String tag, int rows) throws Exception {
		// A main activity is built only for the Intent its tab host holds under the tag, as
		// Robolectric starts no tab contents.
		EasyGameMainActivity main = Robolectric.buildActivity(EasyGameMainActivity.class).setup().get();
		TopListActivity top = Robolectric.buildActivity(TopListActivity.class, StandIns.tabIntent(main, tag)).setup().get();
		final ListView list = top.getListView();
		// This waits for exactly this many laid-out rows; a list that settles at any other count
		// fails after 200 polls of 50 ms, about ten seconds.
		StandIns.waitFor(() -> list.getChildCount() == rows);
		return top;
	}

	private static List<String> rowTitles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			// This reads the attached row views, not the adapter, so only rows that were laid out
			// are returned, in screen order.
			titles.add(((TextView) list.getChildAt(i).findViewById(R.id.easygame_item_title)).getText().toString());
		}
		return titles;
	}

	private static List<String> ranking(Class<? extends ListActivity> tab, Intent intent) throws Exception {
		final ListView list = Robolectric.buildActivity(tab, intent).setup().get().getListView();
		// This waits only until an adapter is set, then reads every item through it, laid out or
		// not; each item must be an Application or the cast throws.
		StandIns.waitFor(() -> list.getAdapter() != null);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((Application) list.getAdapter().getItem(i)).getAppName());
		}
		return names;
	}

	@Test
	public void categoriesOpenTheirThreeRankings() throws Exception {
		TopListActivity top = startTab("GAME_UPDATE", 3);
		assertEquals(Arrays.asList("动作", "益智", "赛车"), rowTitles(top.getListView()));
		// Robolectric records the clicked row's Intent instead of starting the activity, so the
		// test takes it with getNextStartedActivity and builds the activity itself.
		shadowOf(top.getListView()).performItemClick(2);
		GameCommendActivity commend = Robolectric.buildActivity(GameCommendActivity.class,
				shadowOf(top).getNextStartedActivity()).setup().get();
		assertEquals("赛车榜单", ((TextView) commend.findViewById(R.id.easygame_list_name)).getText().toString());

		// a download this week puts 沙漠拉力 ahead of 极速王者 and its older downloads
		MyApplication.recordDownload(5);
		// The test polls until game 5 leads 赛车's weekly list, so the tabs below are built only
		// after the store has taken the download.
		StandIns.waitFor(() -> EasyPlayService.getEasyPlayService().getWeekTopNList("赛车", 0, 10).get(0).getId() == 5);
		// Each tab is built from the Intent the category screen holds under its tag; only the
		// first still puts 极速王者 ahead after the download.
		assertEquals(Arrays.asList("极速王者", "沙漠拉力"), ranking(GameCommendTab1Activity.class, StandIns.tabIntent(commend, "GAME_COMMEND")));
		assertEquals(Arrays.asList("沙漠拉力", "极速王者"), ranking(GameCommendTab2Activity.class, StandIns.tabIntent(commend, "GAME_UPDATE")));
		assertEquals(Arrays.asList("沙漠拉力", "极速王者"), ranking(GameCommendTab3Activity.class, StandIns.tabIntent(commend, "GAME_PAIHANG")));
	}

	@Test
	public void columnsShowTheirDescriptionGamesAndIcon() throws Exception {
		TopListActivity top = startTab("GAME_PAIHANG", 2);
		assertEquals(Arrays.asList("动作", "赛车"), rowTitles(top.getListView()));

		shadowOf(top.getListView()).performItemClick(1);
		GameColumeActivity racing = Robolectric.buildActivity(GameColumeActivity.class,
				shadowOf(top).getNextStartedActivity()).setup().get();
		final TextView description = racing.findViewById(R.id.easygame_mainnext_content);
		// The description arrives from the screen's threads, so the test waits for text before
		// reading it and the views after it.
		StandIns.waitFor(() -> description.getText().length() > 0);
		assertEquals("速度与激情，赛车精选", description.getText().toString());
		assertEquals("赛车", ((TextView) racing.findViewById(R.id.easygame_recom_name)).getText().toString());
		ListView games = racing.findViewById(R.id.easygame_list);
		assertEquals("沙漠拉力", ((Application) games.getAdapter().getItem(0)).getAppName());
		assertEquals("极速王者", ((Application) games.getAdapter().getItem(1)).getAppName());
		final ImageView icon = racing.findViewById(R.id.easygame_mainnext_icon);
		// The test waits until the background is a bitmap, then compares its top-left pixel with
		// an opaque ARGB value.
		StandIns.waitFor(() -> icon.getBackground() instanceof BitmapDrawable);
		assertEquals(0xfffa6e00, ((BitmapDrawable) icon.getBackground()).getBitmap().getPixel(0, 0));

		// 动作's big icon has the name of a drawable of the app, which is used instead
		shadowOf(top.getListView()).performItemClick(0);
		// getNextStartedActivity gives each recorded Intent once, so after the first was taken
		// this is the one from the click on 动作.
		GameColumeActivity action = Robolectric.buildActivity(GameColumeActivity.class,
				shadowOf(top).getNextStartedActivity()).setup().get();
		assertEquals(R.drawable.easygame_ad_def_1, shadowOf(action.findViewById(R.id.easygame_mainnext_icon).getBackground()).getCreatedFromResId());
	}
}
