/*
 * Lists the games of one column. The intent gives a column id, title and icon; RecommendLoader is
 * asked for that column's data and reports back through the handler. Message 1009 carries a
 * Recommend, whose description is shown and whose apps fill a GameListAdapter. Tapping a row opens
 * that app through GameDetailLauncher. The loading dialog shown in onCreate is dismissed on the
 * first message of any kind.
 */
package com.garranor.service.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garranor.service.utils.GameDetailLauncher;
import com.garranor.service.utils.GameListAdapter;
import com.garranor.service.utils.ImageLoadCallbacks;
import com.garranor.service.utils.LoadingDialog;
import com.garranor.service.utils.MyApplication;
import com.garranor.service.utils.RecommendLoader;
import com.garranor.service.widget.MainTitle;
import com.privaria.easyplay.bean.v1_5.Application;
import com.privaria.easyplay.bean.v1_5.Recommend;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类描述：查询某一栏目下游戏的Activity
 * 
 */
public class GameColumeActivity extends Activity {

	private MainTitle mainTitle;

	/**
	 * Replaced by the loaded Recommend's list; row clicks index into whichever list is current.
	 */
	private List<Application> apps = new ArrayList<Application>();

	private View contentView;

	private String gameType;

	private ListView listView = null;

	private GameListAdapter adapter = null;

	private Context context;

	private LoadingDialog loadingDialog;

	/**
	 * Built when the activity is built on the main thread, so handleMessage runs on the UI thread
	 * and may touch views.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Dismissed before the switch, so any reply, including ones other than 1009, ends the
			// loading state.
			loadingDialog.dismiss();
			switch (msg.what) {
			case 1009:
				Recommend recommend = (Recommend) msg.obj;

				// Must be replaced before setupList, which hands this list to the adapter and the
				// click listener.
				apps = recommend.getApps();

				TextView tvDescription = (TextView) contentView
						.findViewById(MyApplication.getResourceId("id",
								"easygame_mainnext_content"));
				tvDescription.setText(recommend.getDescription());

				setupList();
				break;

			default:
				break;
			}
		}

	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		contentView = View.inflate(this, MyApplication.getResourceId("layout",
				"easygame_game_colume"), null);
		setContentView(contentView);

		context = this;

		Intent intent = getIntent();
		// A missing "GameId" extra yields -1, which is still passed to the loader.
		int gameId = intent.getIntExtra("GameId", -1);
		gameType = intent.getStringExtra("GameType");
		String gameIcon = intent.getStringExtra("GameIcon");

		mainTitle = (MainTitle) findViewById(MyApplication.getResourceId("id",
				"maintitle"));
		mainTitle.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				GameColumeActivity.this.finish();
			}
		});

		listView = (ListView) contentView
				.findViewById(MyApplication.getResourceId("id", "easygame_list"));

		TextView tvGameType = (TextView) contentView.findViewById(MyApplication
				.getResourceId("id", "easygame_recom_name"));
		tvGameType.setText(gameType);

		ImageView ivGameIcon = (ImageView) contentView
				.findViewById(MyApplication.getResourceId("id",
						"easygame_mainnext_icon"));

		loadIcon(ivGameIcon, gameIcon);
		
		// The dialog is created just after this request; the handler's dismiss relies on the reply
		// being handled after onCreate returns.
		new RecommendLoader(this.context).loadRecommend(gameId, this.handler);

		loadingDialog = new LoadingDialog(this);
		loadingDialog.show(MyApplication.getResourceId("string",
				"easygame_loading"));

	}

	@Override
	protected void onResume() {
		// The adapter exists only once data has arrived; after that, returning to the screen
		// redraws its rows.
		if (adapter != null)
			adapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void setupList() {
		adapter = new GameListAdapter(this, listView, apps);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position maps straight into apps, which is the list given to the adapter.
				new GameDetailLauncher(GameColumeActivity.this).openGame(apps
						.get(position));
			}
		});
	}

	/**
	 * 
	 * 方法描述：加载游戏图标，优先加载本地图标
	 * 
	 */
	void loadIcon(final ImageView imgView, String iconUrl) {

		// Takes the text between the last "/" and the last ".", e.g. ".../icons/chess.png" gives
		// "chess". iconUrl must be non-null and have a "." after its last "/".
		String iconName = iconUrl.substring(iconUrl.lastIndexOf("/") + 1,
				iconUrl.lastIndexOf("."));

		int resId = context.getResources().getIdentifier(iconName, "drawable",
				context.getPackageName());
		// getIdentifier returns 0 when the package has no drawable with that name; only then is
		// the icon fetched from the URL.
		if (resId == 0) {
			try {
				imgView.setTag(iconUrl);
				Drawable iconDrawable = MyApplication.getImageLoader().loadDrawable(imgView, iconUrl,
						new ImageLoadCallbacks.ImageLoadListener() {
							@Override
							public void onImageLoaded(ImageView imageView,
									Drawable drawable, String url) {
								ImageView imgView = (ImageView) contentView
										.findViewWithTag(url);
								if (imgView != null) {
									if (drawable != null)
										imgView.setBackgroundDrawable(drawable);
								}
							}
						});
				if (iconDrawable != null) {
					imgView.setBackgroundDrawable(iconDrawable);
				}

			} catch (Exception e) {
				// A loader failure is only printed, leaving the icon view without a background.
				e.printStackTrace();
			}
		} else {
			// A bundled drawable with the same file name is used directly, with no download.
			imgView.setBackgroundResource(resId);
		}

	}
}
