/*
 * Robolectric tests that start the advertisement screen with a JSON advertisement in its intent.
 * They check the labelled texts and the picture gallery, then the two buttons. Download opens the
 * APK address, records the app name in shared preferences and closes the screen. Cancel only
 * closes it and starts nothing.
 */
package com.garranor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.Gallery;
import android.widget.TextView;

import com.garranor.service.activity.AdvertisementActivity;
import com.garranor.service.newplayer13022223y.R;
import com.garranor.service.utils.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdvertisementTest {
	/**
	 * The JSON also carries an appId key that NotifAdvertisement has no field for. Its two picture
	 * URLs are what the gallery is expected to count.
	 */
	private static final String JSON = "{\"appId\":1,\"appIcon\":\"http://img.gamestore.example/EasyPlay/pic1.5/ninja.png\","
			+ "\"appName\":\"忍者快跑\",\"appType\":\"动作\",\"appVersion\":\"2.1\",\"appSize\":\"12.5\","
			+ "\"appAdv_Pics\":[\"http://img.gamestore.example/EasyPlay/pics/ninja_1.png\",\"http://img.gamestore.example/EasyPlay/pics/ninja_2.png\"],"
			+ "\"appIntroduce\":\"忍者跑酷\",\"appDownload_Address\":\"http://cdn.gamestore.example/apk/ninjarun.apk\"}";

	/**
	 * Each call builds a fresh activity through its whole lifecycle, with the JSON passed under
	 * the "advertisement_json" extra.
	 */
	private AdvertisementActivity start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdvertisementActivity.class);
		intent.putExtra("advertisement_json", JSON);
		return Robolectric.buildActivity(AdvertisementActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheAdAndDownloadsOrCancels() {
		AdvertisementActivity ad = start();
		assertEquals("名称：忍者快跑", ((TextView) ad.findViewById(R.id.easygame_ad_appname)).getText().toString());
		assertEquals("类型：动作", ((TextView) ad.findViewById(R.id.easygame_ad_apptype)).getText().toString());
		assertEquals("版本：2.1", ((TextView) ad.findViewById(R.id.easygame_ad_appversion)).getText().toString());
		// The screen appends "M" to the raw size value, so "12.5" is shown as "12.5M".
		assertEquals("大小：12.5M", ((TextView) ad.findViewById(R.id.easygame_ad_appsize)).getText().toString());
		assertEquals("忍者跑酷", ((TextView) ad.findViewById(R.id.easygame_ad_introduce)).getText().toString());
		assertEquals(2, ((Gallery) ad.findViewById(R.id.easygame_ad_gallery)).getAdapter().getCount());

		ad.findViewById(R.id.easygame_ad_downloadbtn).performClick();
		assertEquals("http://cdn.gamestore.example/apk/ninjarun.apk", shadowOf(ad).getNextStartedActivity().getDataString());
		// The download click stores true under the app name in the "advertisement" preferences
		// file.
		assertTrue(ad.getSharedPreferences("advertisement", Context.MODE_PRIVATE).getBoolean("忍者快跑", false));
		assertTrue(ad.isFinishing());

		AdvertisementActivity cancelled = start();
		cancelled.findViewById(R.id.easygame_ad_cancelbtn).performClick();
		assertTrue(cancelled.isFinishing());
		// Cancelling must start no activity, so the next started activity is null.
		assertEquals(null, shadowOf(cancelled).getNextStartedActivity());
	}

	@Test
	public void eachGalleryRowShowsItsPicture() throws Exception {
		StandIns.start();
		// The shared image loader is cleared before the screen is built, and the gallery rows must
		// still get their pictures.
		MyApplication.imageLoader = null;
		final Gallery gallery = start().findViewById(R.id.easygame_ad_gallery);
		assertEquals(2, gallery.getChildCount());
		// The pictures arrive asynchronously, so the test waits for both row backgrounds instead
		// of asserting at once.
		StandIns.waitFor(() -> gallery.getChildAt(0).getBackground() != null && gallery.getChildAt(1).getBackground() != null);
	}
}
