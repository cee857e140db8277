/*
 * Robolectric tests of the game detail screen, opened the way a user opens it: by clicking a row
 * of the hottest-games tab and passing the resulting intent to the detail activity. They check the
 * fields shown and that opening the screen counts one click. They also check that the ding button
 * counts only once and that sharing goes through a chooser. The screenshot gallery must match the
 * served pictures. Finally, download or launch is chosen by storage state and by whether the
 * game's package is installed.
 */
package com.garranor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garranor.service.activity.GameDetailActivity;
import com.garranor.service.activity.HotestGameActivity;
import com.garranor.service.newplayer13022223y.R;
import com.privaria.easyplay.service.EasyPlayService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameDetailTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	/**
	 * Returns the download count of the first app that the service finds for the keyword. The
	 * keyword must match at least one app, or get(0) throws.
	 */
	private static int downloads(String name) throws Exception {
		return EasyPlayService.getEasyPlayService().getAppsByKeyword(name).get(0).getDownloadNum();
	}

	@Test
	public void showsTheGameCountsClickAndDingAndShares() throws Exception {
		HotestGameActivity hot = HotestGamesTest.startTab();
		// Row 1 is 忍者快跑 in the most-downloaded order that HotestGamesTest checks.
		shadowOf(hot.getListView()).performItemClick(1);
		Intent opened = shadowOf(hot).getNextStartedActivity();
		// The click count for app id 1 is read before the detail opens, because opening it is
		// expected to add exactly one.
		int clicks = StandIns.store.getCatalog().clicksOf(1);
		GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class, opened).setup().get();
		View screen = detail.getWindow().getDecorView();
		assertEquals("忍者快跑", StandIns.text(screen, R.id.header_text));
		assertEquals("类型：动作", StandIns.text(screen, R.id.easygame_detail_typetv));
		assertEquals("大小：12.5M", StandIns.text(screen, R.id.easygame_detail_sizetv));
		assertEquals("版本：2.1", StandIns.text(screen, R.id.easygame_detail_versiontv));
		assertEquals("日期：2013-01-15", StandIns.text(screen, R.id.easygame_detail_datetv));
		assertEquals("在屋顶间飞奔跳跃的忍者跑酷游戏。", StandIns.text(screen, R.id.easygame_iv_advert_1));
		// The click is counted asynchronously, so the test waits for the store to reach clicks +
		// 1.
		StandIns.waitFor(() -> StandIns.store.getCatalog().clicksOf(1) == clicks + 1);

		// The count shown comes from the "ding" extra of the opening intent, which defaults to 0.
		long ding = opened.getLongExtra("ding", 0);
		assertEquals(String.valueOf(ding), StandIns.text(screen, R.id.easygame_detail_ding_tv));
		detail.findViewById(R.id.easygame_detail_ding_img).performClick();
		assertEquals(String.valueOf(ding + 1), StandIns.text(screen, R.id.easygame_detail_ding_tv));
		// The ding is sent to the server asynchronously. The service must report ding + 1 for the
		// same game.
		StandIns.waitFor(() -> EasyPlayService.getEasyPlayService().getAppsByKeyword("忍者").get(0).getDingNum() == ding + 1);
		// A second ding is refused with the already-dinged toast and leaves the shown count at
		// ding + 1.
		detail.findViewById(R.id.easygame_detail_ding_img).performClick();
		assertEquals(detail.getString(R.string.easygame_detail_dinged), ShadowToast.getTextOfLatestToast());
		assertEquals(String.valueOf(ding + 1), StandIns.text(screen, R.id.easygame_detail_ding_tv));

		detail.findViewById(R.id.header_rbtn_img).performClick();
		// The share button wraps an ACTION_SEND intent in a chooser. The shared text must name the
		// game inside 《》 brackets.
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("《忍者快跑》"));
	}

	@Test
	public void galleryShowsTheServedScreenshotsWithOneIndicatorEach() throws Exception {
		HotestGameActivity hot = HotestGamesTest.startTab();
		shadowOf(hot.getListView()).performItemClick(1);
		GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class,
				shadowOf(hot).getNextStartedActivity()).setup().get();
		Gallery gallery = detail.findViewById(R.id.easygame_recommend_gallery);
		// Two served screenshots give two gallery items and one indicator view each.
		assertEquals(2, gallery.getAdapter().getCount());
		assertEquals(2, ((LinearLayout) detail.findViewById(R.id.easygame_indicator_bar_view)).getChildCount());
		// Gallery images are tagged with their URL, which lets the test find the view for a given
		// picture.
		final ImageView first = gallery.findViewWithTag("http://img.gamestore.example/EasyPlay/pics/ninja_1.png");
		StandIns.waitFor(() -> first.getDrawable() instanceof BitmapDrawable);
		// The decoded bitmap's first pixel must equal this ARGB value, which ties the image to the
		// served file.
		assertEquals(0xff0a0a78, ((BitmapDrawable) first.getDrawable()).getBitmap().getPixel(0, 0));
	}

	@Test
	public void downloadOrLaunchFromTheDetailAndFromARow() throws Exception {
		HotestGameActivity hot = HotestGamesTest.startTab();
		ListView list = hot.getListView();
		// Row 3 is 泡泡龙 in the list order.
		shadowOf(list).performItemClick(3);
		GameDetailActivity detail = Robolectric.buildActivity(GameDetailActivity.class,
				shadowOf(hot).getNextStartedActivity()).setup().get();
		// With storage mounted, the detail's download button opens the APK address and the
		// server's download count rises by one.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		int before = downloads("泡泡龙");
		detail.findViewById(R.id.easygame_detail_lbtnll).performClick();
		assertEquals("http://cdn.gamestore.example/apk/bubblepop.apk", shadowOf(detail).getNextStartedActivity().getDataString());
		StandIns.waitFor(() -> downloads("泡泡龙") == before + 1);

		// The remaining cases use the download button on the same game's row in the list.
		View download = list.getChildAt(3).findViewById(R.id.easygame_item_download_btn);
		// Without external storage, the row shows the no-sdcard toast and starts nothing.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		download.performClick();
		assertEquals(hot.getString(R.string.easygame_no_sdcard), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(hot).getNextStartedActivity());

		// Once the game's package is installed and resolves a launcher activity for ACTION_MAIN,
		// the same button launches that activity instead of downloading.
		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.bubblepop";
		shadowOf(hot.getPackageManager()).installPackage(game);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = game.packageName;
		launcher.activityInfo.name = "com.example.bubblepop.Main";
		shadowOf(hot.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN).setPackage(game.packageName), launcher);
		download.performClick();
		assertEquals("com.example.bubblepop.Main", shadowOf(hot).getNextStartedActivity().getComponent().getClassName());
	}
}
