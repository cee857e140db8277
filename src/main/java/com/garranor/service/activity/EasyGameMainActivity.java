/*
 * Hosts four child screens in a TabHost and switches between them from four radio buttons.
 * HotestGameActivity, TopListActivity twice (type "bangdan" and type "lanmu") and
 * RecommendActivity each get a tab tag, and onCheckedChanged maps each button id to one tag.
 * During onCreate it also builds MyApplication.apkUrl from assets/config.xml. It then gathers
 * device details and posts them once on a background thread. While the activity lives, XMPP push
 * messages are shown as long toasts on the UI thread; onDestroy unregisters that callback.
 */
package com.garranor.service.activity;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.Toast;

import com.garranor.service.newplayer13022223y.http.HttpException;
import com.garranor.service.newplayer13022223y.http.HttpPoster;
import com.garranor.service.newplayer13022223y.utils.XmlPropertiesReader;
import com.garranor.service.utils.MyApplication;
import com.garranor.service.widget.MainTitle;
import com.privaria.xmpp.MessageCallback;
import com.privaria.xmpp.XMPPTransportSE;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.UUID;

import org.apache.http.message.BasicNameValuePair;

/**
 * 
 * 类描述：游戏大厅主页面Activity,将四个子界面包装到该Activity里面
 * 
 */
public class EasyGameMainActivity extends TabActivity implements
		CompoundButton.OnCheckedChangeListener {
	private TabHost tabHost = null;
	private Intent commendIntent = null;
	private Intent updateIntent = null;
	private Intent rankIntent = null;
	private Intent recommendIntent = null;
	
	private Context context;
	private String mobileModel;
	private String imei;
	private String tmsi;
	private String gameId;
	private String clientVersion;
	private String mobileNumber;
	private String uuid;
	private String vendor;

	private MainTitle mainTitle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Set before any getResourceId call in this activity, starting with the layout just below.
		MyApplication.classPrefix = this.getPackageName() + ".R";
		
		setContentView(MyApplication.getResourceId("layout",
				"easygame_main"));
		
		// Must be assigned before initDeviceInfo, which passes it to getVersionName, and before
		// toasts use it.
		context = this;

		// All four intents must exist before addTabs, which hands them to the tab specs.
		commendIntent = new Intent(this, HotestGameActivity.class);

		updateIntent = new Intent(this, TopListActivity.class);
		updateIntent.putExtra("type", "bangdan");

		rankIntent = new Intent(this, TopListActivity.class);
		rankIntent.putExtra("type", "lanmu");

		recommendIntent = new Intent(this, RecommendActivity.class);

		RadioButton btn_commend = (RadioButton) findViewById(MyApplication.getResourceId("id",
				"easygame_radio_button_commend"));
		btn_commend.setOnCheckedChangeListener(this);
		RadioButton btn_update = (RadioButton) findViewById(MyApplication.getResourceId("id",
				"easygame_radio_button_update"));
		btn_update.setOnCheckedChangeListener(this);
		RadioButton btn_order = (RadioButton) findViewById(MyApplication.getResourceId("id",
				"easygame_radio_button_order"));
		btn_order.setOnCheckedChangeListener(this);
		RadioButton btn_recommend = (RadioButton) findViewById(MyApplication.getResourceId("id",
				"easygame_radio_button_recommend"));
		btn_recommend.setOnCheckedChangeListener(this);

		// Assigns tabHost, which createTabSpec and onCheckedChanged both depend on.
		addTabs();

		mainTitle = (MainTitle) findViewById(MyApplication.getResourceId("id",
				"maintitle"));
		mainTitle.setBackListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				EasyGameMainActivity.this.finish();
			}

		});

		//加载配置文件
		loadConfig();

		//初始化用户信息
		initDeviceInfo();

		//推送的活动通知以Toast显示
		XMPPTransportSE.setMsgCallBack(new MessageCallback() {
			@Override
			public void handleMsg(final String text) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The message arrives off the UI thread, so the toast is posted through
						// runOnUiThread.
						Toast.makeText(context, text, Toast.LENGTH_LONG).show();
					}
				});
			}
		});
	}
	
	// 从配置文件中读取下载地址
	private void loadConfig(){
		try{
			InputStream config = this.getResources().getAssets().open("config.xml");
			
			XmlPropertiesReader reader = new XmlPropertiesReader();
			String properties [] = { "downloadserver", "downloadname", "applicationid", "opendate", "installcount" };
			// Values come back in the order of the names asked for, so props[0] is downloadserver
			// and props[1] is downloadname. The other three are read but unused here.
			String[] props = reader.readProperties(config, properties);
			
			// Plain concatenation, so a server prefix ending in "/" plus "game.apk" gives prefix +
			// "game.apk". A missing separator is not added.
			MyApplication.apkUrl = props[0] + props[1];
			
			config.close();
		
		} catch (Exception e) {
			// Any failure is only printed, which leaves MyApplication.apkUrl unchanged.
			e.printStackTrace();
	   }
	}

	/**
	 * 
	 * 方法描述：将四个子界面(Activity)添加到TabHost里面
	 * 
	 */
	private void addTabs() {
		tabHost = getTabHost();

		TabHost.TabSpec commendSpec = createTabSpec("GAME_COMMEND", MyApplication
				.getResourceId("string", "easygame_game_commend"), commendIntent);

		tabHost.addTab(commendSpec);

		TabHost.TabSpec updateSpec = createTabSpec("GAME_UPDATE", MyApplication.getResourceId(
				"string", "easygame_game_update"), updateIntent);
		tabHost.addTab(updateSpec);

		TabHost.TabSpec paihangSpec = createTabSpec("GAME_PAIHANG", MyApplication
				.getResourceId("string", "easygame_game_paihang"), rankIntent);
		tabHost.addTab(paihangSpec);

		TabHost.TabSpec recommendSpec = createTabSpec("GAME_RECOMMEND", MyApplication.getResourceId(
				"string", "easygame_game_recommend"), recommendIntent);
		tabHost.addTab(recommendSpec);
	}

	private TabHost.TabSpec createTabSpec(String tabTag, int stringId, Intent intent) {
		// The indicator text is read from the string resource id; the intent starts the child
		// activity as the tab's content.
		return tabHost.newTabSpec(tabTag).setIndicator(getString(stringId))
				.setContent(intent);
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Checking one radio button unchecks another, which also calls this with false; only the
		// newly checked button switches tabs.
		if (isChecked) {
			if (button.getId() == MyApplication.getResourceId("id",
					"easygame_radio_button_commend")) {
				// These tags must match those given in addTabs, or setCurrentTabByTag selects
				// nothing.
				tabHost.setCurrentTabByTag("GAME_COMMEND");
			} else if (button.getId() == MyApplication.getResourceId("id",
					"easygame_radio_button_update")) {
				tabHost.setCurrentTabByTag("GAME_UPDATE");
			} else if (button.getId() == MyApplication.getResourceId("id",
					"easygame_radio_button_order")) {
				tabHost.setCurrentTabByTag("GAME_PAIHANG");
			} else if (button.getId() == MyApplication.getResourceId("id",
					"easygame_radio_button_recommend")) {
				tabHost.setCurrentTabByTag("GAME_RECOMMEND");
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the static callback so later push messages no longer reach this destroyed
		// activity or its context.
		XMPPTransportSE.setMsgCallBack(null);
		super.onDestroy();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean returnValue = false;
		// Only the first back key-down, with repeat count 0, closes the screen and is consumed;
		// all other keys go to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			EasyGameMainActivity.this.finish();
			returnValue = true;
		} else {
			returnValue = super.dispatchKeyEvent(event);
		}
		return returnValue;
	}

	/**
	 * Created with the activity but started only by initDeviceInfo. A Thread can be started once,
	 * so initDeviceInfo must run once per instance.
	 */
	private Thread statThread = new Thread() {
		@Override
		public void run() {
			HttpPoster poster = new HttpPoster();
			ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

			// The fields are read when the thread runs; start() comes after initDeviceInfo assigns
			// them, so the assigned values are visible here.
			params.add(new BasicNameValuePair("uuid", uuid));
			params.add(new BasicNameValuePair("imei", imei));
			params.add(new BasicNameValuePair("tmsi", tmsi));
			params.add(new BasicNameValuePair("gameid", gameId));
			params.add(new BasicNameValuePair("clientversion", clientVersion));
			params.add(new BasicNameValuePair("mobilemodel", mobileModel));
			params.add(new BasicNameValuePair("mobilenumber", mobileNumber));
			params.add(new BasicNameValuePair("vendor", vendor));

			try {
				// The target URL can be overridden by the system property "easygame.statUrl",
				// otherwise the built-in address is used. A failure is printed and not retried.
				poster.post(System.getProperty("easygame.statUrl", "http://203.0.113.10/userstatnew/startcount.php"), params);
			} catch (HttpException e) {
				e.printStackTrace();
			}
		}
	};
	
	private void initDeviceInfo(){
		this.mobileModel = Build.MODEL;
		// IMEI, phone number and TMSI are sent as empty strings.
		this.imei = "";
		this.gameId = MyApplication.channelId;
		this.clientVersion = MyApplication.getVersionName(this.context);
		this.mobileNumber = "";
		// A new random UUID is made for each activity creation, so it does not identify the device
		// across launches.
		this.uuid = UUID.randomUUID().toString();
		this.tmsi = "";
		this.vendor = Build.MANUFACTURER;

		statThread.start();
	}
}
