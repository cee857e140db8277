/*
 * Tests the guess-you-like tab of the search screen. The tab must show eight distinct words, each
 * mapped to a game. Touching a word highlights it and opens that game, and the refresh button
 * replaces the word views.
 */
package com.garranor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.garranor.service.activity.GuesslikeActivity;
import com.garranor.service.activity.Guessliketab1Activity;
import com.garranor.service.newplayer13022223y.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuessLikeTest {
	/**
	 * Maps each word the server may offer to the game name its click should open.
	 */
	private static final Map<String, String> WORDS = new HashMap<String, String>();
	static {
		// Alternates word and game, so the array must have even length for the loop below.
		String[] pairs = { "跑酷", "忍者快跑", "忍者", "忍者快跑", "飞机", "空战英雄", "射击", "空战英雄", "泡泡", "泡泡龙",
				"消除", "泡泡龙", "赛车", "极速王者", "竞速", "极速王者", "越野", "沙漠拉力", "方块", "方块大师" };
		for (int i = 0; i < pairs.length; i += 2) {
			WORDS.put(pairs[i], pairs[i + 1]);
		}
	}

	@Before
	public void setUp() throws Exception {
		StandIns.start();
	}

	@Test
	public void eightWordsOpenTheirGamesAndRefreshAsksAgain() throws Exception {
		GuesslikeActivity search = Robolectric.buildActivity(GuesslikeActivity.class).setup().get();
		TabHost tabs = search.findViewById(R.id.easygame_tabhost);
		assertEquals("猜你喜欢", shadowOf(shadowOf(tabs).getSpecByTag("tab1")).getIndicatorLabel());
		assertEquals("热词", shadowOf(shadowOf(tabs).getSpecByTag("tab2")).getIndicatorLabel());
		Guessliketab1Activity guess = Robolectric.buildActivity(Guessliketab1Activity.class,
				shadowOf(shadowOf(tabs).getSpecByTag("tab1")).getContentAsIntent()).setup().get();
		final RelativeLayout cloud = guess.findViewById(R.id.easygame_rlGuessLike);
		StandIns.waitFor(() -> cloud.getChildCount() > 0);
		// Exactly eight word views must appear, all with distinct texts, and every text must be a
		// key of WORDS.
		assertEquals(8, cloud.getChildCount());
		Set<String> shown = new HashSet<String>();
		for (int i = 0; i < cloud.getChildCount(); i++) {
			shown.add(((TextView) cloud.getChildAt(i)).getText().toString());
		}
		assertEquals(8, shown.size());
		assertTrue(WORDS.keySet().containsAll(shown));

		TextView word = (TextView) cloud.getChildAt(0);
		long now = SystemClock.uptimeMillis();
		// A raw down event is used instead of performClick, so the pressed colour can be read
		// before the up event completes the click.
		word.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertEquals(guess.getResources().getColor(R.color.easygame_blue), ((ColorDrawable) word.getBackground()).getColor());
		word.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		// The opened intent carries the game mapped to the touched word under "appName".
		assertEquals(WORDS.get(word.getText().toString()), shadowOf(guess).getNextStartedActivity().getStringExtra("appName"));

		guess.findViewById(R.id.easygame_refresh_bt).performClick();
		// The refresh is detected by a new first view rather than new text, because the new set
		// may repeat a word.
		StandIns.waitFor(() -> cloud.getChildCount() > 0 && cloud.getChildAt(0) != word);
		assertNotSame(word, cloud.getChildAt(0));
	}
}
