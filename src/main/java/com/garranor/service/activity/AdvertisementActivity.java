/*
 * Shows one advertised app from the JSON in the intent extra "advertisement_json", parsed by Gson
 * into a NotifAdvertisement. Its fields fill the labelled text views, and the icon and gallery
 * pictures come from the shared image loader. The download button opens the download address with
 * ACTION_VIEW, stores the app name as clicked in the "advertisement" preferences and closes the
 * screen; cancel only closes it. MyApplication.classPrefix is set before the first
 * MyApplication.getResourceId call, and every view and string here is found through that call.
 */
package com.garranor.service.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.garranor.service.utils.ImageLoadCallbacks;
import com.garranor.service.utils.MyApplication;
import com.garranor.service.utils.NotifAdvertisement;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 类描述：广告页面
 * 
 */
public class AdvertisementActivity extends Activity {

	private View contentView;
	private ImageView appIconView;
	private Gallery galleryView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Android only accepts a window feature request before content is added, so this must stay
		// ahead of setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		MyApplication.classPrefix = this.getPackageName() + ".R";

		contentView = View.inflate(this, MyApplication.getResourceId("layout",
				"easygame_advertisement"), null);
		this.setContentView(contentView);

		// The intent must carry this extra with a JSON object; every field read below comes from
		// the parsed result.
		String json = this.getIntent().getStringExtra("advertisement_json");
		Gson gson = new Gson();
		// The anonymous TypeToken subclass captures the full NotifAdvertisement type for Gson.
		NotifAdvertisement advertisement = gson.fromJson(json,
				new TypeToken<NotifAdvertisement>() {
				}.getType());

		// 广告信息获取
		String appIcon = advertisement.getAppIcon();
		// Final because the download click listener reads it later as the preferences key.
		final String appName = advertisement.getAppName();
		String appType = advertisement.getAppType();
		String appVersion = advertisement.getAppVersion();
		String appSize = advertisement.getAppSize();
		List<String> appAdv_Pics = advertisement.getAppAdv_Pics();
		String appIntroduce = advertisement.getAppIntroduce();
		// Final so the click listener can parse it into a Uri when the button is pressed.
		final String downloadUrl = advertisement.getAppDownload_Address();

		appIconView = (ImageView) contentView
				.findViewById(MyApplication.getResourceId("id",
						"easygame_ad_appicon"));
		// The URL is stored as the tag so the async callback can find this view again by URL.
		appIconView.setTag(appIcon);
		// A non-null return is applied at once below. Otherwise the listener sets the drawable
		// later, and only if some view in contentView still carries this URL as its tag.
		Drawable iconDrawable = MyApplication.getImageLoader().loadDrawable(appIconView,
				appIcon, new ImageLoadCallbacks.ImageLoadListener() {
					@Override
					public void onImageLoaded(ImageView imageView, Drawable drawable,
							String url) {
						ImageView imgView = (ImageView) contentView
								.findViewWithTag(url);
						if (imgView != null) {
							if (drawable != null)
								imgView.setBackgroundDrawable(drawable);
						}
					}
				});

		if (iconDrawable != null)
			appIconView.setBackgroundDrawable(iconDrawable);

		TextView tvName = (TextView) contentView
				.findViewById(MyApplication.getResourceId("id",
						"easygame_ad_appname"));
		// Each label is a string resource followed by the raw field, e.g. a name label plus
		// "Chess" gives label + "Chess".
		tvName.setText(getResources().getString(
				MyApplication.getResourceId("string", "easygame_ad_appname")) + appName);

		TextView tvType = (TextView) contentView
				.findViewById(MyApplication.getResourceId("id",
						"easygame_ad_apptype"));
		tvType.setText(getResources().getString(
				MyApplication.getResourceId("string", "easygame_ad_type")) + appType);

		TextView tvVersion = (TextView) contentView
				.findViewById(MyApplication.getResourceId("id",
						"easygame_ad_appversion"));
		tvVersion.setText(getResources().getString(
				MyApplication.getResourceId("string", "easygame_ad_version")) + appVersion);

		TextView tvSize = (TextView) contentView
				.findViewById(MyApplication.getResourceId("id",
						"easygame_ad_appsize"));
		// The size gets an "M" suffix, so "12.5" becomes label + "12.5M".
		tvSize.setText(getResources().getString(
				MyApplication.getResourceId("string", "easygame_ad_size")) + appSize + "M");

		TextView tvIntroduce = (TextView) contentView
				.findViewById(MyApplication.getResourceId("id",
						"easygame_ad_introduce"));
		tvIntroduce.setText(appIntroduce);

		galleryView = (Gallery) contentView
				.findViewById(MyApplication.getResourceId("id",
						"easygame_ad_gallery"));
		// The adapter works on the list from the JSON, so its size sets the number of gallery
		// items.
		galleryView.setAdapter(new GalleryAdapter(this, appAdv_Pics));

		Button downloadBtn = (Button) contentView
				.findViewById(MyApplication.getResourceId("id",
						"easygame_ad_downloadbtn"));
		Button cancelBtn = (Button) contentView
				.findViewById(MyApplication.getResourceId("id",
						"easygame_ad_cancelbtn"));
		downloadBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 广告下载
				Uri uri = Uri.parse(downloadUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				AdvertisementActivity.this.startActivity(intent);

				// 记录该广告已被点击
				SharedPreferences prefences = AdvertisementActivity.this.getSharedPreferences("advertisement", MODE_PRIVATE);
				SharedPreferences.Editor editor = prefences.edit();
				editor.putBoolean(appName, true);
				// commit writes synchronously before finish, so the flag is saved even though the
				// screen closes next.
				editor.commit();
				
				AdvertisementActivity.this.finish();
			}
		});

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AdvertisementActivity.this.finish();
			}
		});
	}

	/**
	 * 
	 * 类描述：Gallery适配器
	 * 
	 */
	public class GalleryAdapter extends BaseAdapter {

		private Context context;

		/**
		 * The empty list is replaced in the constructor by the caller's list, which is used as is.
		 */
		private List<String> pictureUrls = new ArrayList<String>();

		/**
		 * Shared by every getView call but only meaningful within one call; it holds the row being
		 * built and returned.
		 */
		private View itemView;

		/**
		 * 构造器
		 */
		public GalleryAdapter(Context context, List<String> pictures) {
			this.context = context;
			this.pictureUrls = pictures;
		}

		@Override
		public int getCount() {
			return pictureUrls.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than a URL, so callers get an Integer index.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A recycled row is reused as is; a null convertView inflates a new gallery item.
			if (convertView == null) {
				itemView = View
						.inflate(AdvertisementActivity.this, MyApplication
								.getResourceId("layout", "easygame_gallery_item"),
								null);
			} else {
				itemView = convertView;
			}

			ImageView imgView = (ImageView) itemView.findViewById(MyApplication.getResourceId("id",
					"easygame_gallery_item_iv"));
			// Tagging with this position's URL lets the listener skip a recycled row now showing a
			// different picture, since findViewWithTag then finds no match.
			imgView.setTag(pictureUrls.get(position));

			// 图片背景设置
			Drawable bgDrawable = MyApplication.getImageLoader().loadDrawable(imgView, pictureUrls.get(position),
					new ImageLoadCallbacks.ImageLoadListener() {
						@Override
						public void onImageLoaded(ImageView imageView,
								Drawable drawable, String url) {
							// Searches the whole gallery by URL tag because the original ImageView
							// may have been recycled for another position.
							ImageView imgView = (ImageView) galleryView
									.findViewWithTag(url);
							if (imgView != null) {
								if (drawable != null)
									imgView.setBackgroundDrawable(drawable);
							}
						}
					});
			// 已有图片时直接设置为背景
			if (bgDrawable != null)
				imgView.setBackgroundDrawable(bgDrawable);

			return itemView;
		}
	}
}
