/*
 * Tests keyword search on the guess-like screen. Results replace the tabs and open the detail
 * screen. A row left from the last search still opens its own game while a new search is pending.
 * An empty keyword restores the tabs and delete clears the field. The microphone offers to
 * download a voice app, or fills the field from a recognition result.
 */
package com.garranor.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garranor.service.activity.GameDetailActivity;
import com.garranor.service.activity.GuesslikeActivity;
import com.garranor.service.newplayer13022223y.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
	/**
	 * Set anew by setUp before each test.
	 */
	private GuesslikeActivity search;
	private EditText field;

	@Before
	public void setUp() throws Exception {
		StandIns.start();
		search = Robolectric.buildActivity(GuesslikeActivity.class).setup().get();
		field = search.findViewById(R.id.easygame_text_search);
	}

	/**
	 * Waits for the result summary text, because the search answers asynchronously.
	 */
	private void searchFor(String keyword, String expected) throws Exception {
		field.setText(keyword);
		search.findViewById(R.id.easygame_search).performClick();
		final TextView result = search.findViewById(R.id.easygame_searchresult);
		StandIns.waitFor(() -> expected.equals(result.getText().toString()));
	}

	@Test
	public void keywordListsItsMatchesAndOpensOne() throws Exception {
		searchFor("忍者", "共找到1款游戏");
		ListView list = search.findViewById(R.id.easygame_searchlist);
		assertEquals(View.VISIBLE, search.findViewById(R.id.easygame_llsearchlist).getVisibility());
		assertEquals(View.GONE, search.findViewById(R.id.easygame_tabhost).getVisibility());
		shadowOf(list).performItemClick(0);
		Intent detail = shadowOf(search).getNextStartedActivity();
		assertEquals(GameDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("忍者快跑", detail.getStringExtra("appName"));

		// a row still shown while the next search answers opens its own game
		field.setText("NoSuchGame");
		search.findViewById(R.id.easygame_search).performClick();
		// Polls up to 200 times at 50 ms each, about 10 seconds, until the handler has a message
		// with what 1 queued. The click below runs before the looper handles that message.
		for (int i = 0; i < 200 && !search.handler.hasMessages(1); i++) {
			Thread.sleep(50);
		}
		shadowOf(list).performItemClick(0);
		assertEquals("忍者快跑", shadowOf(search).getNextStartedActivity().getStringExtra("appName"));
		final TextView result = search.findViewById(R.id.easygame_searchresult);
		StandIns.waitFor(() -> "共找到0款游戏".equals(result.getText().toString()));
		// Once the empty answer is applied, the list holds no rows.
		assertEquals(0, list.getAdapter().getCount());

		// An empty keyword hides the result list and shows the tabs again at once, with no wait.
		field.setText("");
		search.findViewById(R.id.easygame_search).performClick();
		assertEquals(View.GONE, search.findViewById(R.id.easygame_llsearchlist).getVisibility());
		assertEquals(View.VISIBLE, search.findViewById(R.id.easygame_tabhost).getVisibility());

		field.setText("泡泡");
		search.findViewById(R.id.easygame_search_delete).performClick();
		assertEquals("", field.getText().toString());
	}

	@Test
	public void micOffersTheVoiceAppOrFillsTheField() {
		// With no speech recognizer resolvable, the mic shows the not-supported toast and a
		// dialog. The dialog's positive button opens the voice app's download address.
		search.findViewById(R.id.easygame_search_mic).performClick();
		assertEquals(search.getString(R.string.easygame_search_nosupportmic), ShadowToast.getTextOfLatestToast());
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertEquals("http://cdn.games.example/voice/GoogleVoice.apk", shadowOf(search).getNextStartedActivity().getDataString());

		ResolveInfo recognizer = new ResolveInfo();
		recognizer.activityInfo = new ActivityInfo();
		recognizer.activityInfo.packageName = "com.example.voice";
		recognizer.activityInfo.name = "com.example.voice.Recognizer";
		// Registering a recognizer for ACTION_RECOGNIZE_SPEECH makes the mic start it for a result
		// instead.
		shadowOf(search.getPackageManager()).addResolveInfoForIntent(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), recognizer);
		search.findViewById(R.id.easygame_search_mic).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(search).getNextStartedActivityForResult();
		Intent heard = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<String>(Arrays.asList("泡泡龙")));
		// The recognised phrase from the result is written into the search field.
		shadowOf(search).receiveResult(asked.intent, Activity.RESULT_OK, heard);
		assertEquals("泡泡龙", field.getText().toString());
	}
}
