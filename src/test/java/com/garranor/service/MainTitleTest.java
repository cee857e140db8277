/*
 * Tests the main screen's title buttons. Search opens the guess-like screen. Download views the
 * base app's APK when storage is mounted and shows the no-sdcard toast when it is removed. Once
 * the base package is installed, the same button launches the base app's LogoActivity.
 */
package com.garranor.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.garranor.service.activity.EasyGameMainActivity;
import com.garranor.service.activity.GuesslikeActivity;
import com.garranor.service.newplayer13022223y.R;
import com.garranor.service.utils.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTitleTest {

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@Test
	public void searchOpensGuessLikeAndDownloadGetsTheBaseApp() {
		EasyGameMainActivity main = Robolectric.buildActivity(EasyGameMainActivity.class).setup().get();
		main.findViewById(R.id.main_search).performClick();
		assertEquals(GuesslikeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		main.findViewById(R.id.main_download).performClick();
		Intent download = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(MyApplication.apkUrl, download.getDataString());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		main.findViewById(R.id.main_download).performClick();
		assertEquals(main.getString(R.string.easygame_no_sdcard), ShadowToast.getTextOfLatestToast());

		// Installing the package named by basePackage makes the button start LogoActivity in
		// com.garranor.service instead of downloading, even with storage still removed.
		PackageInfo base = new PackageInfo();
		base.packageName = MyApplication.basePackage;
		shadowOf(main.getPackageManager()).installPackage(base);
		main.findViewById(R.id.main_download).performClick();
		assertEquals(new ComponentName("com.garranor.service", "com.garranor.service.activity.LogoActivity"),
				shadowOf(main).getNextStartedActivity().getComponent());
	}
}
