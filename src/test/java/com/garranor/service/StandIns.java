package com.garranor.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garranor.service.utils.MyApplication;

import java.io.File;
import java.util.concurrent.Callable;

import stubs.Catalog;
import stubs.HttpStandIn;
import stubs.StoreServer;

/** Starts the stand-ins of stubs/ once for all tests, with the sample catalog and images. */
public class StandIns {
	public static StoreServer store;
	public static HttpStandIn http;

	/**
	 * Synchronized and guarded by the null check so that the servers are built only once per JVM.
	 * Both bind fixed ports, 5222 and 80, and a second server on a port in use would fail to bind.
	 * Whatever a test changes in the catalog stays for the tests after it.
	 */
	public static synchronized void start() throws Exception {
		if (store == null) {
			// The paths are relative to the working directory, so tests must run from the project
			// root.
			store = new StoreServer(Catalog.load(new File("stubs/catalog.xml")));
			http = new HttpStandIn(new File("stubs/images"));
		}
		// as EasyGameMainActivity and AdvertisementActivity set it when the program starts
		MyApplication.classPrefix = "com.garranor.service.newplayer13022223y.R";
	}

	/** The Intent that a TabActivity built for one of its tabs (Robolectric doesn't start tab contents). */
	public static Intent tabIntent(TabActivity activity, String tag) {
		// The tag must be one that the activity gave to a tab spec, such as "GAME_UPDATE".
		return shadowOf(shadowOf(activity.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
	}

	/** Gives the threads of a screen time to answer, then runs what they posted. */
	public static void settle() throws InterruptedException {
		// A fixed pause, so nothing ensures that a slow answer has come. Use waitFor where a
		// condition can be checked.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, as the screen's threads answer. */
	public static void waitFor(Callable<Boolean> condition) throws InterruptedException {
		// At most 200 rounds of 50 ms, about 10 s. The condition is checked once more after the
		// loop, so the last idle still counts.
		for (int i = 0; i < 200 && !holds(condition); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!holds(condition)) {
			throw new AssertionError("timed out");
		}
	}

	/**
	 * A condition that throws counts as not yet met, as when a row or adapter isn't there yet.
	 */
	private static boolean holds(Callable<Boolean> condition) {
		try {
			return condition.call();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * The id must name a TextView in that tree. An absent id gives null from findViewById, and
	 * then a NullPointerException.
	 */
	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
