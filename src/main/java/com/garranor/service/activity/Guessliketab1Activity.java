/*
 * Lays out keywords from EasyPlayService.getGuessYouLikeRandomList as a tag cloud in one
 * RelativeLayout, each at a fixed position, size and colour chosen by its index. loadGuessList
 * fetches on a worker thread at creation and on each refresh tap, stores the list in guessList and
 * posts 0 on success or 1 on failure to handler. The handler then redraws the words or shows a
 * retry toast on the UI thread. Releasing a touch on a word opens that entry's application through
 * GameDetailLauncher.
 */
package com.garranor.service.activity;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garranor.service.utils.GameDetailLauncher;
import com.garranor.service.utils.MyApplication;
import com.privaria.easyplay.bean.v1_5.Application;
import com.privaria.easyplay.bean.v1_5.GuessYouLike;
import com.privaria.easyplay.service.EasyPlayService;

import java.util.List;

public class Guessliketab1Activity extends Activity implements View.OnClickListener {
	private ImageView refreshButton = null;
	/**
	 * Written by the worker thread and read by showGuessList only after handler receives message
	 * 0.
	 */
	List<GuessYouLike> guessList = null;

	String tag = "Guessliketab1Activity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MyApplication.getResourceId("layout",
				"easygame_guess_tab1"));
		refreshButton = ((ImageView) findViewById(MyApplication.getResourceId("id", "easygame_refresh_bt")));
		refreshButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				loadGuessList();
			}
			
		});
		loadGuessList();
	}

	private void loadGuessList() {
		new Thread() {
			public void run() {
				try {
					EasyPlayService es = EasyPlayService.getEasyPlayService();
					// Asks for 8 entries; indexes 0 to 7 each have their own slot in
					// showGuessList.
					guessList = es.getGuessYouLikeRandomList(8);
				} catch (Exception e) {
					e.printStackTrace();
					// On failure the old guessList is kept and only the toast is shown; the return
					// skips the success message.
					handler.sendEmptyMessage(1);
					return;
				}
				handler.sendEmptyMessage(0);
			}
		}.start();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Toast.makeText(getApplication(), MyApplication.getResourceId(
						"string", "easygame_query_retry"), Toast.LENGTH_LONG).show();
				return;
			}
			showGuessList();
		}
	};

	private void showGuessList() {
		RelativeLayout mainLayout = (RelativeLayout) findViewById(MyApplication
				.getResourceId("id", "easygame_rlGuessLike"));
		// Cleared first so each refresh replaces the previous words; a null or empty list leaves
		// the area blank.
		mainLayout.removeAllViews();
		if (guessList != null && guessList.size() > 0) {
			for (int i = 0; i < guessList.size(); i++) {
				 int sizeint= 0;
				 int topint=0;
				 int leftint=0;
				 int colorint=0;
				 
				 // Margins are pixel offsets from the layout's top-left and sizes are in sp. For
				 // example, index 3 is drawn at left 84, top 169 in size 36. Indexes beyond 7 all
				 // take the default case and land on the same spot.
				 switch (i) {
					case 0:
						colorint = MyApplication.getResourceId("color", "easygame_hotword1");
						sizeint = 20;
						topint=20;
						leftint=82;
						break;
					case 1:
						colorint = MyApplication.getResourceId("color", "easygame_hotword2");
						sizeint = 30;
						topint=72;
						leftint=200;
						break;
					case 2:
						colorint = MyApplication.getResourceId("color", "easygame_hotword3");
						sizeint = 20;
						topint=117;
						leftint=20;
						break;
					case 3:
						colorint = MyApplication.getResourceId("color", "easygame_hotword4");
						sizeint = 36;
						topint=169;
						leftint=84;
						break;
					case 4:
						colorint = MyApplication.getResourceId("color", "easygame_hotword5");
						sizeint = 20;
						topint=244;
						leftint=270;
						break;
					case 5:
						colorint = MyApplication.getResourceId("color", "easygame_hotword6");
						sizeint = 20;
						topint=287;
						leftint=74;
						break;
					case 6:
						colorint = MyApplication.getResourceId("color", "easygame_hotword7");
						sizeint = 24;
						topint=341;
						leftint=103;
						break;
					case 7:
						colorint = MyApplication.getResourceId("color", "easygame_hotword8");
						sizeint = 16;
						topint=300;
						leftint=317;
						break;
					default:
						colorint = MyApplication.getResourceId("color", "easygame_hotword1");
						sizeint = 24;
						topint=32;
						leftint=82;
						break;
				}
				ColorStateList mColors = getResources().getColorStateList(
						colorint);
				final TextView text = new TextView(this);
				String keyWord = guessList.get(i).getKeyWord();
				// Keywords longer than 6 characters are cut to their first 6, so an 8-character
				// word keeps characters 0 to 5.
				if (guessList.get(i).getKeyWord().length() > 6) {
					keyWord = guessList.get(i).getKeyWord().substring(0, 6);
				}
				text.setText(keyWord);
				text.setTextColor(mColors);
				text.setTextSize(sizeint);
				/** 使跑马灯具有滚动效果 */
				text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				text.setSingleLine(true);
				/** 设置滚动重复次数 */
				text.setMarqueeRepeatLimit(6);
				final GuessYouLike guess=guessList.get(i);
				// Returning true on DOWN is what keeps the later UP coming to this view. DOWN
				// highlights the word, and UP clears the background and opens the entry.
				text.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						if (event.getAction() == MotionEvent.ACTION_DOWN) {
							v.setBackgroundResource(MyApplication.getResourceId(
									"color", "easygame_blue"));
						} else if (event.getAction() == MotionEvent.ACTION_UP) {
							v.setBackgroundColor(0);
							openGuessApp(guess);
						}
						return true;
					}
				});
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				lp.setMargins(leftint, topint, 0, 0);
				mainLayout.addView(text, lp);

				Animation anim = AnimationUtils.loadAnimation(this,
						MyApplication.getResourceId("anim",
								"easygame_zoom_hotwords"));
				// Runs on the whole layout, not on the single word, and is restarted for each word
				// added.
				mainLayout.startAnimation(anim);
			}
		}
	}

	protected void openGuessApp(GuessYouLike gLike) {
		// Opens the detail screen for the Application this entry carries.
		Application app = gLike.getRecApp();
        new GameDetailLauncher(this).openGame(app);
	}

	@Override
	public void onClick(View v) {
		// Has no cases, so clicks routed here do nothing; the refresh button has its own listener.
		switch (v.getId()) {
		default:
			break;
		}
	}
}
