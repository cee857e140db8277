/*
 * Hosts a search box above two tabs that both embed Guessliketab1Activity through a
 * LocalActivityManager. A typed or dictated keyword, once the search button is pressed, hides the
 * tabs and runs EasyPlayService.getAppsByKeyword on a worker thread. The worker posts its outcome
 * to handler, which replaces apps and rebuilds the list through refreshList on the UI thread.
 * Tapping a result passes the matching Application to GameDetailLauncher. Lifecycle calls are
 * forwarded to the manager so the embedded tab activities create, resume and pause along with this
 * one.
 */
package com.garranor.service.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.garranor.service.utils.GameDetailLauncher;
import com.garranor.service.utils.GameListAdapter;
import com.garranor.service.utils.LoadingDialog;
import com.garranor.service.utils.MyApplication;
import com.garranor.service.widget.MessageDialog;
import com.privaria.easyplay.bean.v1_5.Application;
import com.privaria.easyplay.service.EasyPlayService;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

public class GuesslikeActivity extends Activity implements AdapterView.OnItemClickListener,
		CompoundButton.OnCheckedChangeListener {
	public ListView listView = null;

	public TabHost tabHost = null;

	public EditText searchEdit = null;
	public ImageButton searchButton = null;
	public ImageButton micButton = null;
	public ImageButton deleteButton = null;
	public LinearLayout searchListLayout = null;
	public TextView searchResultView = null;

	/**
	 * Results of the last successful search; refreshList builds the adapter from this list and
	 * onItemClick indexes it by position, so the two stay in step.
	 */
	public List<Application> apps = new ArrayList<Application>();
	public GameListAdapter adapter = null;

	private LoadingDialog loadingDialog;
	private LocalActivityManager manager;
	/**
	 * Codes the search thread puts on its messages to handler; only msgSearchOk carries a result
	 * list in obj.
	 */
	private final int msgSearchOk = 1;
	private final int msgSearchFailed = 2;

	/**
	 * Builds a fresh adapter over the current apps each time rather than updating the old one. It
	 * then sets the header to the header string, the count and the end string, so 12 results read
	 * header, "12", end. Any exception is only printed.
	 */
	public void refreshList(Context context) {
		try {
			adapter = new GameListAdapter(this, listView, apps);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			searchResultView.setText(context.getResources().getString(
					MyApplication.getResourceId("string",
							"easygame_search_header"))
					+ apps.size()
					+ context.getResources().getString(
							MyApplication.getResourceId("string",
									"easygame_search_end")));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	String tag = "GuesslikeActivity";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(MyApplication.getResourceId("layout",
				"easygame_guess_new"));
		loadingDialog = new LoadingDialog(GuesslikeActivity.this);

		searchListLayout = (LinearLayout) this
				.findViewById(MyApplication.getResourceId("id",
						"easygame_llsearchlist"));
		searchResultView = (TextView) this
				.findViewById(MyApplication.getResourceId("id",
						"easygame_searchresult"));
		listView = (ListView) this.findViewById(MyApplication.getResourceId(
				"id", "easygame_searchlist"));
		listView.setSelector(MyApplication.getResourceId("drawable",
				"easygame_listitem_bg"));
		// A cache color hint of 0 makes the scrolling cache transparent, so the background shows
		// through while the list scrolls.
		listView.setCacheColorHint(0);
		listView.setDivider(null);
		listView.setOnItemClickListener(this);
		tabHost = (TabHost) this.findViewById(MyApplication.getResourceId(
				"id", "easygame_tabhost"));
		searchButton = (ImageButton) this.findViewById(MyApplication
				.getResourceId("id", "easygame_search"));
		searchEdit = (EditText) this
				.findViewById(MyApplication.getResourceId("id",
						"easygame_text_search"));
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String keyword = searchEdit.getText().toString();
				// toString never returns null, so only the length test matters; an empty keyword
				// brings the tabs back and hides the result list.
				if (keyword != null && keyword.length() > 0) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
					// search returns early when offline, but the tabs are still hidden and the
					// result list shown after it returns.
					search(keyword);
					tabHost.setVisibility(View.GONE);
					searchListLayout.setVisibility(View.VISIBLE);
				} else {
					tabHost.setVisibility(View.VISIBLE);
					searchListLayout.setVisibility(View.GONE);
				}

			}
		});
		micButton = (ImageButton) this.findViewById(MyApplication
				.getResourceId("id", "easygame_search_mic"));
		micButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PackageManager pManager = getPackageManager();
				// Checks that some activity handles the speech action before launching it; with
				// none, a toast is shown and the install dialog offered instead.
				List<ResolveInfo> activities = pManager.queryIntentActivities(
						new Intent("android.speech.action.RECOGNIZE_SPEECH"),
						0);
				if (activities.size() == 0) {
					Toast.makeText(
							GuesslikeActivity.this,
							MyApplication.getResourceId("string",
									"easygame_search_nosupportmic"),
							Toast.LENGTH_SHORT).show();
					showInstallDialog();
				} else {
					Intent intent = new Intent(
							RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
					intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
							RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
					intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getResources().getString(MyApplication
                            .getResourceId("string",
                                    "easygame_search_speak")));
					// Request code 1024 is the one onActivityResult checks before reading the
					// recognized text.
					startActivityForResult(intent, 1024);
				}
			}
		});
		deleteButton = (ImageButton) this.findViewById(MyApplication.getResourceId("id", "easygame_search_delete"));
		deleteButton.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				searchEdit.setText("");
			}
			
		});

		RadioButton radioButton = ((RadioButton) this.findViewById(MyApplication.getResourceId("id", "easygame_guess_like")));
		radioButton.setOnCheckedChangeListener(this);
		((RadioButton) this.findViewById(MyApplication.getResourceId("id",
				"easygame_hot_word")))
				.setOnCheckedChangeListener(this);

		TabHost.TabSpec tab1;
		TabHost.TabSpec tab2;

		// Both intents start Guessliketab1Activity, so the two tabs show the same activity class.
		Intent intent1 = new Intent(this, Guessliketab1Activity.class);
		Intent intent2 = new Intent(this, Guessliketab1Activity.class);
		
		// dispatchCreate must run and tabHost.setup must receive the manager before addTab,
		// because tabs whose content is an Intent are started through it.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		tabHost.setup(manager);

		tab1 = tabHost
				.newTabSpec("tab1")
				.setIndicator(
						getString(MyApplication.getResourceId("string",
								"easygame_guess_like_new"))).setContent(intent1);
		tab2 = tabHost
				.newTabSpec("tab2")
				.setIndicator(
						getString(MyApplication.getResourceId("string",
								"easygame_hot_word"))).setContent(intent2);

		tabHost.addTab(tab1);
		tabHost.addTab(tab2);
	}

	/**
	 * The positive button opens the download URI with a VIEW intent in a new task; a missing
	 * handler or an unparsable URI is ignored silently. The negative button's listener does
	 * nothing.
	 */
	private void showInstallDialog() {
		MessageDialog.MessageDialogBuilder builder = new MessageDialog.MessageDialogBuilder(
				GuesslikeActivity.this);
		builder.setContentText(
				MyApplication.getResourceId("string", "easygame_installmessage"))
				.setPositiveButton(
						MyApplication.getResourceId("string",
								"easygame_yes"),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								try{
									Intent intent = Intent.parseUri("http://cdn.games.example/voice/GoogleVoice.apk", 0)
											.setAction("android.intent.action.VIEW").addFlags(
													Intent.FLAG_ACTIVITY_NEW_TASK);
									startActivity(intent);
								}catch(ActivityNotFoundException e){
									
								}catch(URISyntaxException e){
									
								}
							}
						})
				.setNegativeButton(
                        MyApplication.getResourceId("string",
                                "easygame_no"),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								
							}
						});
		builder.create().show();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the button becoming checked switches tabs, so the unchecked callback of the other
		// radio button changes nothing; ids are compared with ids looked up by name.
		if (isChecked) {
			if (buttonView.getId() == MyApplication.getResourceId("id",
					"easygame_guess_like")) {
				tabHost.setCurrentTabByTag("tab1");
			} else if (buttonView.getId() == MyApplication.getResourceId("id",
					"easygame_hot_word")) {
				tabHost.setCurrentTabByTag("tab2");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for the speech request fills the box, with the first recognized
		// string; the search itself still waits for the search button.
		if (requestCode == 1024 && resultCode == Activity.RESULT_OK) {
			ArrayList<String> text = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
			searchEdit.setText(text.get(0));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Offline, it toasts and returns before the loading dialog is shown. Otherwise the dialog is
	 * shown and a worker thread fetches results; a null result and any exception both send
	 * msgSearchFailed, so each started search sends one message that lets the handler dismiss the
	 * dialog.
	 */
	private void search(final String keyword) {

		if (!MyApplication.isNetworkConnected(getApplicationContext())) {
			Toast.makeText(getApplication(),
					MyApplication.getResourceId("string", "easygame_query_retry"),
					Toast.LENGTH_LONG).show();
			return;
		}

		loadingDialog.show(MyApplication.getResourceId("string",
				"easygame_loading_wait"));
		new Thread() {
			public void run() {
				try {
					List<Application> result = EasyPlayService.getEasyPlayService().getAppsByKeyword(keyword);

					if (result != null) {
						Message message = new Message();
						message.what = msgSearchOk;
						message.obj = result;
						handler.sendMessage(message);

					} else {
						Message message = new Message();
						message.what = msgSearchFailed;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message message = new Message();
					message.what = msgSearchFailed;
					handler.sendMessage(message);
				}
			}
		}.start();
	}

	/**
	 * Created on the main thread along with the activity, so handleMessage runs on the UI thread
	 * where views can be changed. A failure leaves the previous apps and list in place; either way
	 * the loading dialog is dismissed.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == msgSearchOk) {
				apps = (List<Application>) msg.obj;
				refreshList(GuesslikeActivity.this);
			}
			loadingDialog.dismiss();
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			final int position, long id) {
		final Application app = apps.get(position);

        new GameDetailLauncher(this).openGame(app);
	}

	@Override
	protected void onResume() {
		// adapter stays null until the first successful search, so there is nothing to refresh
		// before then.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		super.onResume();
		// Forwards resume to the embedded tab activities after this activity has resumed.
		manager.dispatchResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing tells the manager whether the embedded activities should be finished along
		// with this one.
		manager.dispatchPause(isFinishing());
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// A single Back release finishes the activity and the event still goes to super; key-down
		// events and repeats get only the default handling.
		if (event.getAction() == KeyEvent.ACTION_UP
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

			finish();
		}
		return super.dispatchKeyEvent(event);
	}

}
