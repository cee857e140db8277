package com.garranor.service;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garranor.service.activity.EasyGameMainActivity;
import com.garranor.service.activity.HotestGameActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.Catalog;
import stubs.HttpStandIn;
import stubs.StoreServer;

/**
 * Starts the program as a user meets it: the stand-ins of stubs/, then the launcher activity in
 * Robolectric, its host, which runs an app only inside its JUnit runner. As Robolectric can't put a
 * TabActivity's children into its tabs, the first tab's activity is started with the Intent that the
 * main screen built for it. Each screen's visible text is printed and its picture written to target/.
 */
public class Start {

	public static void main(String[] args) throws Exception {
		StoreServer store = new StoreServer(Catalog.load(new File(args.length > 0 ? args[0] : "stubs/catalog.xml")));
		HttpStandIn http = new HttpStandIn(new File("stubs/images"));
		Result result = JUnitCore.runClasses(Screens.class);
		result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
		store.stop();
		http.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@RunWith(RobolectricTestRunner.class)
	public static class Screens {

		@Test
		public void start() throws Exception {
			Context context = RuntimeEnvironment.getApplication();
			// The launcher comes from the manifest's launch Intent. The cast below throws if that
			// activity is not an EasyGameMainActivity.
			Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
			Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
			EasyGameMainActivity main = (EasyGameMainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
			show(main, "main");

			// Right after setup the current tab is the first one. Its Intent is built into an
			// activity by hand, as Robolectric starts no tab contents.
			Intent firstTab = shadowOf(shadowOf(main.getTabHost()).getSpecByTag(main.getTabHost().getCurrentTabTag())).getContentAsIntent();
			HotestGameActivity hot = Robolectric.buildActivity(HotestGameActivity.class, firstTab).setup().get();
			// Rows appear first. settle then gives later answers, such as pictures, time to arrive
			// before the screen is drawn.
			StandIns.waitFor(() -> hot.getListView().getChildCount() > 0);
			StandIns.settle();
			show(hot, "hottest");
		}

		private static void show(Activity activity, String name) throws Exception {
			View screen = activity.getWindow().getDecorView();
			System.out.println("== " + activity.getClass().getSimpleName());
			print(screen);
			// The picture takes the decor view's laid-out size. A width or height of zero makes
			// createBitmap throw.
			Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			// the first frame starts the list's animation; Robolectric's drawing time stands still, so it is ended
			screen.draw(new Canvas(picture));
			endAnimations(screen);
			// Drawn again onto the same bitmap, so the frame without animation covers the first
			// one.
			screen.draw(new Canvas(picture));
			File file = new File("target/screens/" + name + ".png");
			// Creates target/screens on the first run; a picture of the same name is overwritten.
			file.getParentFile().mkdirs();
			try (FileOutputStream out = new FileOutputStream(file)) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("-> " + file);
		}

		/**
		 * Walks the whole tree, because an animation may sit on any child, such as list rows.
		 */
		private static void endAnimations(View view) {
			view.clearAnimation();
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					endAnimations(((ViewGroup) view).getChildAt(i));
				}
			}
		}

		private static void print(View view) {
			// An invisible or gone view is skipped with all its children, even children that are
			// themselves visible.
			if (view.getVisibility() != View.VISIBLE) {
				return;
			}
			// Views with empty text print nothing, so the output holds one line per visible label.
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				System.out.println(((TextView) view).getText());
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					print(((ViewGroup) view).getChildAt(i));
				}
			}
		}
	}
}
