/*
 * Shows a list of Application records as ListView rows, one inflated item layout per row, and
 * wires each row's button to launch or download that app. getView reuses recycled row views
 * through a ViewHolder kept as the view's tag, then fills the row from the record at that
 * position: name, size, type, download count, version, icon and install state. The layout, view
 * ids, strings and drawables are looked up by name through MyApplication.getResourceId. Icons come
 * from the shared image loader, whose callback searches the ListView held here for the ImageView
 * tagged with the loaded URL.
 */
package com.garranor.service.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garranor.service.newplayer13022223y.R;
import com.privaria.easyplay.bean.v1_5.Application;

import java.util.List;

public class GameListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<Application> games;
	private Context context;
	/**
	 * Kept only so the asynchronous icon callback can search the list's current rows for the view
	 * tagged with a given URL.
	 */
	private ListView listView;

	public GameListAdapter(Context context,ListView list, List<Application> games) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.games = games;
		this.listView = list;
	}

	@Override
	public int getCount() {
		return games.size();
	}

	@Override
	public Object getItem(int position) {
		return games.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id names a slot in the list rather than a
		// particular application.
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		ViewHolder holder = null;

		// A new layout is inflated only when the list offers no recycled view, and the holder
		// saves the findViewById lookups for later reuse.
		if (view == null)// 用于缓存多个ViewHolder
		{
			holder = new ViewHolder();
			view = inflater.inflate(MyApplication.getResourceId("layout",
					"easygame_list_view_item"), null);

			holder.icon = (ImageView) view.findViewById(MyApplication
					.getResourceId("id", "easygame_item_img"));
			holder.title = (TextView) view.findViewById(MyApplication
					.getResourceId("id", "easygame_item_title"));
			holder.downloadTimes = (TextView) view.findViewById(MyApplication
					.getResourceId("id", "easygame_downtimes"));

			holder.size = (TextView) view.findViewById(MyApplication
					.getResourceId("id", "easygame_item_size"));

			holder.version = (TextView) view.findViewById(MyApplication
					.getResourceId("id", "easygame_item_version"));

			holder.state = (TextView) view.findViewById(MyApplication
					.getResourceId("id", "easygame_item_btnstates"));

			holder.downloadButton = (Button) view.findViewById(MyApplication
					.getResourceId("id", "easygame_item_download_btn"));
			
			holder.type = (TextView) view.findViewById(MyApplication
					.getResourceId("id", "easygame_type"));
			

			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Every bound field below is overwritten on each call, because a recycled view may still
		// show values from another position.
		final Application application = games.get(position);

		// A null entry in the list yields a null view instead of a filled row.
		if (application != null) {
			final String apkName = new StringBuffer().append(application
					.getId()
					+ "").append(".apk").toString();

			holder.title.setText(application.getAppName());
			holder.title.setSelected(true);
			holder.size.setText(application.getSize() + " M");

			String type = application.getAppTypeName();
			// A record without a type name is shown with the localized "other" label after the
			// type prefix.
			if (null == type) {
				type = context.getResources().getString(MyApplication.getResourceId("string",
						"easygame_detail_type_other"));
			}
			holder.type
					.setText(context
							.getResources()
							.getString(
									MyApplication.getResourceId("string",
											"easygame_detail_type"))
							+ type);
			
			

			// The count goes through formatDownloadCount, so 1234 downloads show as "1200+"
			// followed by the localized suffix string.
			holder.downloadTimes.setText(MyApplication.formatDownloadCount(application.getDownloadNum().intValue()) + context.getResources().getString(MyApplication.getResourceId("string","easygame_ci")));

			String version = application.getVersion();
			if (null == version) {
				// A record without a version is shown as version 1.0.
				version = "1.0";
			}
			holder.version.setText(context.getResources().getString(
					MyApplication.getResourceId("string",
							"easygame_detail_version"))
					+ version);

			String recommendImageUrl = "http://img.gamestore.example/EasyPlay/pic1.5/"
					+ application.getIcon();

			// The URL tag is set before loading, so a recycled view gets a new tag, and a late
			// callback for its old URL no longer finds it and cannot set the wrong icon.
			holder.icon.setTag(recommendImageUrl);
			Drawable cachedDrawable = MyApplication.getImageLoader().loadDrawable(
					holder.icon, recommendImageUrl,
					new ImageLoadCallbacks.ImageLoadListener() {

						@Override
						public void onImageLoaded(ImageView view,
								Drawable drawable, String imageUrl) {
							ImageView imageViewByTag = (ImageView) listView
									.findViewWithTag(imageUrl);
							if (imageViewByTag != null && drawable != null) {
								imageViewByTag.setImageDrawable(drawable);
							}
						}
					});

			// A drawable returned at once comes from the loader's cache; otherwise a placeholder
			// is shown until the callback sets the real icon.
			if (cachedDrawable != null) {
				holder.icon.setImageDrawable(cachedDrawable);
			} else {
				holder.icon.setImageResource(MyApplication.getResourceId(
						"drawable", "easygame_by_bd"));
			}

			// The install check runs on every bind, so the label and the button background follow
			// the current install state.
			if (MyApplication.getInstance().isAppInstalled(context,application.getPackageName())) {
				holder.state.setText(context
						.getResources()
						.getString(
								MyApplication.getResourceId("string",
										"easygame_detail_lunch")));
				holder.downloadButton
						.setBackgroundResource(R.drawable.easygame_list_start);
			} else {
				holder.state
						.setText(context
								.getResources()
								.getString(
										MyApplication.getResourceId("string",
												"easygame_detail_download")));
				holder.downloadButton
						.setBackgroundResource(R.drawable.button_selector1);
			}

			// The listener is replaced on every bind so that a recycled button acts on this row's
			// application, and downloadOrLaunch checks the install state again at click time.
			holder.downloadButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MyApplication.downloadOrLaunch(context, application.getId().intValue(),
							application.getPackageName(), application.getDownloadUrl());
				}
			});
		} else {
			view = null;
		}

		return view;
	}

	
	/**
	 * Holds the child views of one row, stored as the row view's tag when the row is inflated.
	 */
	public final class ViewHolder {
		public ImageView icon;
		public TextView title;
		public TextView downloadTimes;
		public TextView size;
		public TextView version;
		public TextView state;
		public Button downloadButton;
		public TextView type;
	}
}
