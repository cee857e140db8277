/*
 * A title bar that inflates its layout and wires its buttons. Search opens GuesslikeActivity, the
 * download button either launches the base package's LogoActivity or opens the apk URL, and back
 * gets its listener from setBackListener. Only the two-argument constructor inflates the layout
 * and stores the context, so setupListeners and setBackListener work only on instances built
 * through it.
 */
package com.garranor.service.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garranor.service.activity.GuesslikeActivity;
import com.garranor.service.utils.MyApplication;

/**
 * 主页标题控件
 * 
 */
public class MainTitle extends LinearLayout {
	private Context context;
	private Button backButton;
	private Button downloadButton;
	private Button searchButton;
	private TextView titleView;
	/**
	 * UI处理
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				titleView.setVisibility(View.VISIBLE);
				break;
			}
		}
	};

	public MainTitle(Context context) {
		super(context);
	}

	public MainTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// The layout, view ids and strings are all resolved by name through
		// MyApplication.getResourceId.
		View view = View.inflate(context, MyApplication.getResourceId("layout", "easygame_maintitle"), null);
		this.addView(view);
		searchButton = (Button) view.findViewById(MyApplication.getResourceId("id", "main_search"));
		backButton = (Button) view.findViewById(MyApplication.getResourceId("id", "main_back"));
		downloadButton = (Button) view.findViewById(MyApplication.getResourceId("id", "main_download"));
		setupListeners();
	}

	public MainTitle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
	}

	/**
	 * 设置监听事件
	 */
	public void setupListeners() {
		searchButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				Intent mIntent = new Intent();
				mIntent.setClass(context, GuesslikeActivity.class);
				context.startActivity(mIntent);
			}
		});

		// The label is chosen once at setup, but the click handler rechecks the install state on
		// every click, so the action follows the current state even if the label does not.
		if(MyApplication.getInstance().isAppInstalled(context, MyApplication.basePackage)) {
			downloadButton.setText(context.getResources().getString(MyApplication.getResourceId("string", "easygame_simple_run")));
		}
		else {
			downloadButton.setText(context.getResources().getString(MyApplication.getResourceId("string", "easygame_simple_update")));
		}

		downloadButton.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				if(MyApplication.getInstance().isAppInstalled(context, MyApplication.basePackage)) {
					Intent intent = new Intent ();
					// Starts LogoActivity in com.garranor.service by explicit component with the
					// MAIN action.
					intent.setComponent(new ComponentName("com.garranor.service", "com.garranor.service.activity.LogoActivity"));
					intent.setAction(Intent.ACTION_MAIN);
					context.startActivity(intent);
				}
				else {
					// The apk URL is opened only when external storage is mounted; otherwise a
					// long toast shows the no-sdcard string.
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MyApplication.apkUrl));
						context.startActivity(intent);
					} else {
						Toast.makeText(
								context,MyApplication.getResourceId("string", "easygame_no_sdcard"),
								Toast.LENGTH_LONG).show();
					}
				}
			}
		});
	}
	
	/**
	 * The back button has no listener of its own; the caller supplies one here after construction.
	 */
	public void setBackListener(View.OnClickListener backClickListener) {
		backButton.setOnClickListener(backClickListener);
	}
}
