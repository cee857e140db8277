/*
 * Shows a list of app categories fetched from EasyPlayService and opens a detail screen for the
 * one tapped. onCreate styles the list and passes the intent's "type" extra to loadTypes.
 * loadTypes checks connectivity, shows a loading dialog and fills typeList on a background thread.
 * That thread reports success or failure to handler through a message, and the handler, on the
 * main thread, dismisses the dialog and attaches a TypeListAdapter that reads typeList directly.
 * The same type suffix decides both which service list is fetched and which activity a tap starts.
 */
package com.garranor.service.activity;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garranor.service.newplayer13022223y.R;
import com.garranor.service.utils.ImageLoadCallbacks;
import com.garranor.service.utils.LoadingDialog;
import com.garranor.service.utils.MyApplication;
import com.privaria.easyplay.bean.v1_5.AppType;
import com.privaria.easyplay.service.EasyPlayService;

import java.util.ArrayList;
import java.util.List;

public class TopListActivity extends ListActivity implements
		AdapterView.OnItemClickListener {
	private LoadingDialog loadingDialog;
	/**
	 * Message codes sent from the loading thread to handler; only msgLoadOk leads to an adapter
	 * being set.
	 */
	private final int msgLoadOk = 1;
	private final int msgLoadFailed = 2;
	/**
	 * Static and overwritten by each getView call, so it holds the icon URL of the row bound most
	 * recently.
	 */
	private static String currentImageUrl = null;

	/**
	 * Filled by the loading thread and read by the adapter and the click handler; list positions
	 * match row positions.
	 */
	private List<TypeItem> typeList = new ArrayList<TypeItem>();
	private List<String> names = null;
	/**
	 * Set in loadTypes before the thread starts, then read again in onItemClick to pick the target
	 * activity.
	 */
	private String currentType = null;
	private ListView listView = null;
	private TypeListAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadingDialog = new LoadingDialog(TopListActivity.this);
		listView = this.getListView();

		Drawable drawable = this.getResources().getDrawable(
				MyApplication
						.getResourceId("drawable", "easygame_listitem_bg"));
		listView.setSelector(drawable);
		// A cache colour hint of 0 (transparent) stops the list from painting a solid background
		// behind rows while scrolling.
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		Animation anim = AnimationUtils.loadAnimation(this,
				R.anim.easygame_list_anim);
		LayoutAnimationController controller = new LayoutAnimationController(
				anim);
		listView.setLayoutAnimation(controller);
		listView.setOnItemClickListener(this);

		Intent intent = this.getIntent();
		String type = intent.getStringExtra("type");
		loadTypes(type);
	}

	private void loadTypes(final String type) {
		// With no connection a toast is shown and nothing is loaded, so the list stays empty and
		// no dialog appears.
		if (!MyApplication.isNetworkConnected(getApplicationContext())) {
			Toast.makeText(getApplication(),
					MyApplication.getResourceId("string", "easygame_query_retry"),
					Toast.LENGTH_LONG).show();
			return;
		}
		loadingDialog.show(MyApplication.getResourceId("string",
				"easygame_loading_wait"));

		currentType = type;
		new Thread() {
			public void run() {
				try {
					EasyPlayService es = EasyPlayService.getEasyPlayService();
					List<AppType> appTypeList;
					// A type ending in "bangdan" selects getAppTypeList, and any other value
					// selects getRecommendTypeList.
					if (currentType.endsWith("bangdan")) {
						appTypeList = es.getAppTypeList();
					} else {
						appTypeList = es.getRecommendTypeList();
					}
					// A null list is reported as a failure, while an empty list still counts as
					// success and yields an empty adapter.
					if (appTypeList != null) {
						for (AppType t : appTypeList) {
							TypeItem item = new TypeItem();
							item.typeId = t.getId();
							item.typeName = t.getTypeName();
							// Each icon URL is a fixed image host prefix followed by the file name
							// the service returns.
							item.listIconUrl = "http://images.games.example/store/pic1.5/"
									+ t.getListIcon();
							item.bigIconUrl = "http://images.games.example/store/pic1.5/"
									+ t.getBigIcon();
							typeList.add(item);
						}
						Message message = new Message();
						message.what = msgLoadOk;
						handler.sendMessage(message);
					} else {
						Message message = new Message();
						message.what = msgLoadFailed;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message message = new Message();
					message.what = msgLoadFailed;
					handler.sendMessage(message);
				}

			}
		}.start();
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is dismissed for both outcomes; on failure no adapter is set.
			loadingDialog.dismiss();
			if (msg.what == msgLoadOk) {
				adapter = new TypeListAdapter(TopListActivity.this);
				setListAdapter(adapter);
			}
		}
	};

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
	}

	@Override
	public void setSelection(int position) {
		super.setSelection(position);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here without closing the activity
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Types ending in "bangdan" open GameCommendActivity with only the name, and others open
		// GameColumeActivity with name, id and big icon URL. position indexes typeList directly
		// because the adapter's rows are typeList in order.
		if (currentType.endsWith("bangdan")) {
			Intent intent = new Intent();
			intent.setClass(TopListActivity.this, GameCommendActivity.class);
			intent.putExtra("GameType", typeList.get(position).typeName);
			startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.setClass(TopListActivity.this, GameColumeActivity.class);
			intent.putExtra("GameType", typeList.get(position).typeName);
			intent.putExtra("GameId", typeList.get(position).typeId);
			intent.putExtra("GameIcon", typeList.get(position).bigIconUrl);
			startActivity(intent);
		}
	}

	public final class TypeViewHolder {
		public ImageView icon;
		public TextView title;
		public Button addButton;
	}

	public class TypeItem {
		String typeName;
		Integer typeId;
		String listIconUrl;
		String bigIconUrl;
	}

	public class TypeListAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public TypeListAdapter(Context c) {
			inflater = LayoutInflater.from(c);
		}

		@Override
		public int getCount() {
			// Reads the live typeList, so the count is whatever the loading thread added.
			return typeList.size();
		}

		@Override
		public Object getItem(int position) {
			return typeList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TypeViewHolder holder;
			// A recycled row already carries its holder in its tag, so views are looked up by id
			// only when a row is first inflated.
			if (convertView == null) {
				holder = new TypeViewHolder();
				convertView = inflater.inflate(MyApplication.getResourceId("layout",
						"easygame_top_list_item"), null);
				holder.icon = (ImageView) convertView
						.findViewById(MyApplication.getResourceId("id", "easygame_item_img"));
				holder.title = (TextView) convertView
						.findViewById(MyApplication.getResourceId("id", "easygame_item_title"));
				holder.addButton = (Button) convertView
						.findViewById(MyApplication.getResourceId("id", "easygame_item_add_btn"));
				convertView.setTag(holder);
			} else {
				holder = (TypeViewHolder) convertView.getTag();
			}

			holder.title.setText(typeList.get(position).typeName);
			currentImageUrl = typeList.get(position).listIconUrl;
			// Tagging the ImageView with its URL lets the load callback find the view that is
			// still meant to show that URL.
			holder.icon.setTag(currentImageUrl);

			holder.title.setSelected(true);

			Drawable drawable = MyApplication.getImageLoader().loadDrawable(
					holder.icon, currentImageUrl,
					new ImageLoadCallbacks.ImageLoadListener() {
						@Override
						public void onImageLoaded(ImageView iv,
								Drawable drawable, String url) {
							// The callback ignores the view it is given and searches the list by
							// URL tag. If the row has since been rebound to another URL, no view
							// matches and the image is not applied.
							iv = (ImageView) listView.findViewWithTag(url);
							if (iv != null && drawable != null) {
								iv.setImageDrawable(drawable);
							}
						}
					});

			// When loadDrawable returns a drawable it is shown at once; otherwise a placeholder is
			// shown, and the callback may replace it later.
			if (drawable != null) {
				holder.icon.setImageDrawable(drawable);
			} else {
				holder.icon.setImageResource(MyApplication.getResourceId(
						"drawable", "easygame_by_bd"));
			}

			return convertView;
		}

	}

}
