/*
 * Shows one game's details built entirely from the launching intent's extras, which onCreate
 * copies into a GameInfor before initViews fills the screen from it. The icon and a gallery of
 * screenshots load through the shared image loader, and the gallery's selection listener keeps an
 * indicator bar on the same position. Opening the screen sends a click record, and tapping the
 * ding image sends a ding record; both calls run on new background threads and ignore failures.
 * The download button's label reflects whether the package is installed, and a share icon opens a
 * plain-text chooser.
 */
package com.garranor.service.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garranor.service.utils.DrawableConverter;
import com.garranor.service.utils.GameInfor;
import com.garranor.service.utils.ImageLoadCallbacks;
import com.garranor.service.utils.MyApplication;
import com.garranor.service.widget.IndicatorBarView;
import com.privaria.easyplay.service.EasyPlayService;

/**
 * 信息详情
 */
public class GameDetailActivity extends Activity {

	/**
	 * Same object as this; lets the anonymous listeners and the adapter reach the activity's
	 * resources.
	 */
	private Context context;
	private static String TAG = "GameDetailActivity";
	private GameInfor gameInfo = null;
	private TextView sizeView, typeView, versionView, dateView, dingView,
			descView;
	private Button downloadButton = null;
	private Gallery gallery;
	private ImageView iconView, dingImage = null;
	private IndicatorBarView indicatorBar;
	/**
	 * Starts at the "ding" extra and is raised by one on an accepted ding; the copy kept in
	 * gameInfo stays as the baseline for the one-ding check.
	 */
	private long dingCount = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(MyApplication.getResourceId("layout",
				"easygame_gamedetail"));
		context = this;

		descView = (TextView) this.findViewById(MyApplication.getResourceId(
				"id", "easygame_iv_advert_1"));
		// 设置滚动条可以移动
		descView.setMovementMethod(ScrollingMovementMethod.getInstance());

		gameInfo = new GameInfor();
		indicatorBar = (IndicatorBarView) findViewById(MyApplication
				.getResourceId("id", "easygame_indicator_bar_view"));
		indicatorBar.attach(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		indicatorBar.setScreenSize(dm.widthPixels, dm.heightPixels);
		// The intent must carry extras; every key is read without a default, so a missing long
		// comes back 0 and a missing string null.
		Bundle bundle = getIntent().getExtras();

		gameInfo.SetGameID(bundle.getLong("appID"));
		gameInfo.SetGameName(bundle.getString("appName"));
		gameInfo.SetPackageName(bundle.getString("packageName"));
		gameInfo.SetDownUri(bundle.getString("downloadUrl"));
		gameInfo.SetIcoName(bundle.getString("imageName"));
		gameInfo.SetPackageSize(bundle.getString("packagesize"));
		gameInfo.SetGameAPKname(bundle.getString("packageAPKname"));
		gameInfo.SetGameIntroduce(bundle.getString("gameintroduce"));
		gameInfo.SetGameVersion(bundle.getString("version"));
		gameInfo.SetGameType(bundle.getString("type"));
		gameInfo.SetGameDate(bundle.getString("date"));
		gameInfo.SetGameDing(bundle.getLong("ding"));
		gameInfo.SetGamePicsList(bundle.getStringArrayList("pics"));
		gameInfo.SetGameIcoUri(bundle.getString("imageIcoUri"));
		// Without a pictures list the indicator is never sized and the gallery shows no items,
		// because PicAdapter.getCount then returns 0.
		if (gameInfo.GetGamePicsList() != null) {
			setIndicator(gameInfo.GetGamePicsList().size(), 0);
		}
		dingCount = bundle.getLong("ding");
		// The service call takes an int, so the long app id is cast here and in the ding record
		// call.
		addClickRecord((int) bundle.getLong("appID"));
		initViews();
	}

	/**
	 * Each call starts its own thread so the service request never blocks the UI; any exception is
	 * printed and dropped, leaving the screen unaffected.
	 */
	void addClickRecord(final int appID) {
		Thread t = new Thread() {

			public void run() {
				try {
					EasyPlayService.getEasyPlayService().addAppClickRecord(appID);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
	}

	/**
	 * Index 0 matches gallery.setSelection(0) in initViews, so dots and gallery start on the same
	 * picture.
	 */
	private void setIndicator(int count, int curIndicator) {
		indicatorBar.setCount(count);// 有多少图片的数目
		indicatorBar.setCurrentIndex(curIndicator);
	}

	/**
	 * Called by the gallery's selection listener with the selected position.
	 */
	public void selectIndicator(int curIndicator) {
		indicatorBar.setCurrentIndex(curIndicator);
	}

	/**
	 * Relies on gameInfo and dingCount being filled in onCreate first; every view text below is
	 * taken from them.
	 */
	private void initViews() {
		typeView = (TextView) findViewById(MyApplication.getResourceId("id",
				"easygame_detail_typetv"));
		String type = gameInfo.GetGameType();
		// A missing type falls back to the "other" string instead of printing null.
		if (type == null) {
			type = getResources().getString(
					MyApplication.getResourceId("string",
							"easygame_detail_type_other"));
		}
		typeView.setText(getResources().getString(
				MyApplication.getResourceId("string", "easygame_detail_type"))
				+ type);
		typeView.setSelected(true);
		sizeView = (TextView) findViewById(MyApplication.getResourceId("id",
				"easygame_detail_sizetv"));
		// The size extra is shown as-is with "M" appended, for example "25" shows as the label
		// followed by "25M".
		sizeView.setText(getResources().getString(
				MyApplication.getResourceId("string", "easygame_detail_size"))
				+ gameInfo.GetPackageSize() + "M");
		versionView = (TextView) findViewById(MyApplication.getResourceId("id",
				"easygame_detail_versiontv"));
		String version = gameInfo.GetGameVersion();
		// A missing version is shown as "1.0".
		if (version == null) {
			version = "1.0";
		}
		versionView.setText(getResources().getString(
				MyApplication
						.getResourceId("string", "easygame_detail_version"))
				+ version);
		dateView = (TextView) findViewById(MyApplication.getResourceId("id",
				"easygame_detail_datetv"));
		dateView.setText(getResources().getString(
				MyApplication.getResourceId("string", "easygame_detail_date"))
				+ gameInfo.GetGameDate());
		dingView = (TextView) findViewById(MyApplication.getResourceId("id",
				"easygame_detail_ding_tv"));
		dingView.setText(MyApplication.formatDownloadCount(dingCount));
		// Same id as the view fetched in onCreate, so this is the same scrollable description
		// view.
		descView = (TextView) this.findViewById(MyApplication.getResourceId(
				"id", "easygame_iv_advert_1"));
		descView.setText(gameInfo.GetGameIntroduce());
		downloadButton = (Button) this.findViewById(MyApplication
				.getResourceId("id", "easygame_detail_lbtnll"));
		dingImage = (ImageView) this.findViewById(MyApplication.getResourceId(
				"id", "easygame_detail_ding_img"));
		dingImage.setEnabled(true);
		dingImage.setOnClickListener(new DingClickListener());
		gallery = (Gallery) this.findViewById(MyApplication.getResourceId("id",
				"easygame_recommend_gallery"));

		iconView = (ImageView) this.findViewById(MyApplication.getResourceId(
				"id", "easygame_item_img"));
		// The icon is set either from the drawable returned here or later by the listener,
		// whichever supplies one; a null drawable leaves the view as it is.
		Drawable iconDrawable = MyApplication.getImageLoader().loadDrawable(iconView,
				gameInfo.GetGameIcoUri(), new ImageLoadCallbacks.ImageLoadListener() {

					@Override
					public void onImageLoaded(ImageView v, Drawable data, String tag) {
						if (v != null && data != null) {
							v.setImageDrawable(data);
						}
					}

				});
		if (iconDrawable != null) {
			iconView.setImageDrawable(iconDrawable);
		}

		// The adapter reads gameInfo's picture list at display time, so pictures appear in the
		// order they were passed in the "pics" extra.
		gallery.setAdapter(new PicAdapter(this));
		gallery.setSelection(0);
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				selectIndicator(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		((TextView) findViewById(MyApplication.getResourceId("id",
				"header_text"))).setText(gameInfo.GetGameName());
		// 返回列表页
		Button header_text_btn = (Button) findViewById(MyApplication
				.getResourceId("id", "header_lbtn_btn"));
		header_text_btn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				GameDetailActivity.this.finish();
			}
		});
		// 添加分享功能
		((ImageView) GameDetailActivity.this.findViewById(MyApplication
				.getResourceId("id", "header_rbtn_img")))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The shared text is the header string, then the game name, then the
						// closing string.
						String text = context.getResources().getString(
								MyApplication
										.getResourceId(
												"string",
												"easygame_share_game_header"))
								+ gameInfo.GetGameName()
								+ context.getResources().getString(
										MyApplication.getResourceId("string",
												"easygame_share_game_end"));
						Intent intent = new Intent(Intent.ACTION_SEND);
						intent.setType("text/plain");
						intent.putExtra(Intent.EXTRA_SUBJECT,
								GameDetailActivity.this
										.getResources()
										.getString(
												MyApplication
														.getResourceId(
																"string",
																"easygame_app_name")));
						intent.putExtra(Intent.EXTRA_TEXT, text);
						// Starting the chooser in a new task.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(Intent.createChooser(intent,
								GameDetailActivity.this.getResources()
										.getString(
												MyApplication
														.getResourceId(
																"string",
																"easygame_share"))));
					}
				});
		// The label is chosen once here; it is not recomputed if the app is installed or removed
		// while this screen stays open.
		if (MyApplication.getInstance().isAppInstalled(this,
				gameInfo.GetPackageName())) {
			// 立即启动
			downloadButton.setText(getResources().getString(
					MyApplication.getResourceId("string",
							"easygame_detail_lunch")));
		} else {
			// 下载
			downloadButton.setText(getResources().getString(
					MyApplication.getResourceId("string",
							"easygame_detail_download")));
		}
		downloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The click passes the game id, package name and download URL to the application
				// helper, whatever the current label shows.
				MyApplication.downloadOrLaunch(context, gameInfo.GetGameID(),
						gameInfo.GetPackageName(), gameInfo.GetDownUri());

			}
		});

	}

	/**
	 * Allows one ding per screen: with a "ding" extra of 5, the first tap sends a record and shows
	 * 6; the second tap finds 6 > 5, shows the already-dinged toast and disables the image.
	 */
	class DingClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(final View v) {
			if (dingCount > gameInfo.GetGameDing()) {
				Toast.makeText(
						context,
						MyApplication.getResourceId("string",
								"easygame_detail_dinged"), Toast.LENGTH_SHORT)
						.show();
				dingImage.setEnabled(false);
			} else {
				// The counter is raised right away without waiting for the service call, so the
				// shown count does not depend on that call succeeding.
				Thread t = new Thread() {

					public void run() {
						try {
							EasyPlayService.getEasyPlayService().addAppDingRecord((int) gameInfo.GetGameID(),
									0);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				};
				t.start();
				dingCount = dingCount + 1;
				dingView.setText(MyApplication.formatDownloadCount(dingCount));
			}
		}
	}

	/**
	 * One gallery item per picture URL; getItem and getItemId both just return the position.
	 */
	public class PicAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context context;
		/**
		 * Overwritten on each getView and only read within that call.
		 */
		private String currentPicUrl;

		public PicAdapter(Context c) {
			this.context = c;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return gameInfo.GetGamePicsList() != null ? gameInfo
					.GetGamePicsList().size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Recycled views keep their ImageView in a ViewHolder tag, so the layout is inflated
			// only for new views.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater
						.inflate(
								MyApplication.getResourceId("layout",
										"easygame_detail_item"), null);
				holder.imageView = (ImageView) convertView
						.findViewById(MyApplication.getResourceId("id",
								"easygame_back_ground_bk"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			currentPicUrl = gameInfo.GetGamePicsList().get(position);
			// Tagging the image with its URL lets the load callback find the view by tag; if the
			// view has been reused for another URL the lookup returns null and the late image is
			// dropped.
			holder.imageView.setTag(currentPicUrl);

			Drawable cacheDrawObj = MyApplication.getImageLoader().loadDrawable(
					holder.imageView, currentPicUrl, new ImageLoadCallbacks.ImageLoadListener() {

						@Override
						public void onImageLoaded(ImageView v, Drawable data, String tag) {
							ImageView imgView = (ImageView) gallery
									.findViewWithTag(tag);
							if (imgView != null) {
								if (data != null) {
									Bitmap bitmap = new DrawableConverter()
											.toBitmap(data);
									imgView.setImageBitmap(bitmap);
								}
							}
						}

					});

			// Without an immediate drawable the placeholder is shown until the listener swaps in
			// the loaded picture.
			if (cacheDrawObj != null) {
				Bitmap bitmap = new DrawableConverter().toBitmap(cacheDrawObj);
				holder.imageView.setImageBitmap(bitmap);
			} else {
				holder.imageView.setImageResource(MyApplication
						.getResourceId("drawable", "easygame_ad_def_1"));
			}
			return convertView;
		}

	}

	/**
	 * Holds the item's ImageView so getView can skip findViewById on recycled views.
	 */
	public final class ViewHolder {
		public ImageView imageView;
	}
}
