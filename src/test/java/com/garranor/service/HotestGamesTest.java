/*
 * Tests the hottest-games tab reached from the main screen. Games are listed by download count and
 * rows show formatted details. A row click opens the detail with paid or free extras. Row icons
 * are fetched once from the image host and then served from the cache, while an icon with no image
 * keeps the placeholder colour. With no network, a retry toast appears and no adapter is set.
 * startTab is shared with GameDetailTest.
 */
package com.garranor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.garranor.service.activity.EasyGameMainActivity;
import com.garranor.service.activity.HotestGameActivity;
import com.garranor.service.newplayer13022223y.R;
import com.garranor.service.utils.MyApplication;
import com.privaria.easyplay.bean.v1_5.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HotestGamesTest {
	/**
	 * Base address of the icon images; ICONS + "sky.png" is the icon of the first row.
	 */
	private static final String ICONS = "http://img.gamestore.example/EasyPlay/pic1.5/";

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	/**
	 * Starts the main screen only to take the intent of its GAME_COMMEND tab. It then builds the
	 * tab activity from that intent and waits until the list has rows, because the list fills
	 * asynchronously.
	 */
	static HotestGameActivity startTab() throws Exception {
		EasyGameMainActivity main = Robolectric.buildActivity(EasyGameMainActivity.class).setup().get();
		Intent tab = StandIns.tabIntent(main, "GAME_COMMEND");
		HotestGameActivity hot = Robolectric.buildActivity(HotestGameActivity.class, tab).setup().get();
		final ListView list = hot.getListView();
		StandIns.waitFor(() -> list.getChildCount() > 0);
		return hot;
	}

	@Test
	public void listsGamesMostDownloadedFirstAndOpensTheirDetail() throws Exception {
		HotestGameActivity hot = startTab();
		ListView list = hot.getListView();
		// Descending download order as served, six games in all.
		String[] order = { "空战英雄", "忍者快跑", "沙漠拉力", "泡泡龙", "极速王者", "方块大师" };
		assertEquals(order.length, list.getAdapter().getCount());
		for (int i = 0; i < order.length; i++) {
			assertEquals(order[i], ((Application) list.getAdapter().getItem(i)).getAppName());
		}
		View row = list.getChildAt(0);
		assertEquals("空战英雄", StandIns.text(row, R.id.easygame_item_title));
		assertEquals("类型：动作", StandIns.text(row, R.id.easygame_type));
		assertEquals("版本：1.4", StandIns.text(row, R.id.easygame_item_version));
		// Rows show the size with a space before "M", unlike "12.5M" on the detail and
		// advertisement screens.
		assertEquals("20.3 M", StandIns.text(row, R.id.easygame_item_size));
		// The download count is shown with "+次" appended, e.g. "500+次".
		assertEquals("500+次", StandIns.text(row, R.id.easygame_downtimes));
		assertEquals("下载", StandIns.text(row, R.id.easygame_item_btnstates));

		shadowOf(list).performItemClick(0);
		Intent paid = shadowOf(hot).getNextStartedActivity();
		assertEquals("空战英雄", paid.getStringExtra("appName"));
		// The paid game passes isPay and its new price. The free game passes its id and date
		// instead.
		assertTrue(paid.getBooleanExtra("isPay", false));
		assertEquals(3.0f, paid.getFloatExtra("appNewPrice", 0), 0);
		shadowOf(list).performItemClick(1);
		Intent free = shadowOf(hot).getNextStartedActivity();
		assertEquals("忍者快跑", free.getStringExtra("appName"));
		assertEquals(1, free.getLongExtra("appID", 0));
		assertEquals("2013-01-15", free.getStringExtra("date"));
		assertFalse(free.getBooleanExtra("isPay", false));
	}

	@Test
	public void rowIconsComeFromTheImageHostOnceAndMissingOnesKeepThePlaceholder() throws Exception {
		HotestGameActivity hot = startTab();
		ListView list = hot.getListView();
		final ImageView icon = list.getChildAt(0).findViewById(R.id.easygame_item_img);
		StandIns.waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
		assertEquals(0xff1e78dc, ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0));
		// A cache hit must return the drawable at once without another request, so the fetch count
		// stays the same.
		int fetches = StandIns.http.fetchesOf("/EasyPlay/pic1.5/sky.png");
		// A null listener is acceptable here only because a cached hit returns before any listener
		// would be used.
		assertNotNull(MyApplication.getImageLoader().loadDrawable(icon, ICONS + "sky.png", null));
		assertEquals(fetches, StandIns.http.fetchesOf("/EasyPlay/pic1.5/sky.png"));

		// Row 5 (方块大师) is built directly through the adapter. Its icon is requested from the host,
		// but no image replaces the placeholder colour.
		View missing = list.getAdapter().getView(5, null, list);
		StandIns.waitFor(() -> StandIns.http.fetchesOf("/EasyPlay/pic1.5/block.png") > 0);
		StandIns.settle();
		ColorDrawable placeholder = (ColorDrawable) ((ImageView) missing.findViewById(R.id.easygame_item_img)).getDrawable();
		assertEquals(hot.getResources().getColor(R.drawable.easygame_by_bd), placeholder.getColor());
	}

	@Test
	public void withoutNetworkItAsksToRetry() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// The activity is built without the tab intent, and the retry toast is already shown by
		// the end of setup.
		HotestGameActivity hot = Robolectric.buildActivity(HotestGameActivity.class).setup().get();
		assertEquals(hot.getString(R.string.easygame_query_retry), ShadowToast.getTextOfLatestToast());
		StandIns.settle();
		// After settling, the list still has no adapter, so no query result was applied.
		assertNull(hot.getListAdapter());
	}
}
