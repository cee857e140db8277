/*
 * Shows one fixed web page full-screen. onCreate applies a no-title theme and inflates a layout
 * looked up by name through MyApplication. It then sets the WebView to load without the cache,
 * with JavaScript on and no zoom, and loads pageUrl.
 */
package com.garranor.service.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.garranor.service.utils.MyApplication;

public class RecommendActivity extends Activity {
	private WebView webView;
	private Context context;
	private final String pageUrl = "http://www.portal.example/release/shoujidaohang/html/index.html";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme is set before super.onCreate so that it is already in effect when the window
		// is created.
		this.setTheme(android.R.style.Theme_NoTitleBar);
		super.onCreate(savedInstanceState);
		setContentView(MyApplication.getResourceId("layout", "easygame_recommend_activity"));
		context = this;
		webView = (WebView) findViewById(MyApplication.getResourceId("id", "webView1"));
		// LOAD_NO_CACHE makes every load fetch from the network rather than reuse cached
		// responses.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		webView.setHorizontalScrollBarEnabled(false);
		webView.getSettings().setSupportZoom(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.setHorizontalScrollbarOverlay(false);
		webView.requestFocus();
		webView.loadUrl(pageUrl);
	}
}
