/*
 * Shows, full screen, the web page whose address arrives in the launching intent's "URL" extra,
 * with a loading spinner and a close button, all built in code with no layout resource. initUI
 * stacks a padded container holding the WebView and a right-aligned bar holding the close button
 * inside one RelativeLayout. The WebViewClient shows the spinner when a page starts loading, and
 * the WebChromeClient advances it and hides it at 100. Links open in the same WebView, and the
 * close button ends the activity.
 */
package com.ixderia.bubble;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class WapActivity extends Activity implements View.OnClickListener {

	private WebView webView = null;
	private ImageButton btnClose = null;
	
	private ProgressBar progressBar = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which initUI calls, or the
		// platform throws; so this order must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		initUI();
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initUI() {
		Intent intent = getIntent();
		// The key must match the one the caller puts into the intent.
		String url = intent.getStringExtra("URL");
		
		LinearLayout globalLinearLayout = new LinearLayout(this);
		globalLinearLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams layoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		globalLinearLayout.setLayoutParams(layoutParams);
		globalLinearLayout.setBackgroundColor(Color.WHITE);

		setContentView(globalLinearLayout);
		// No positioning rules are given to its children, so both start at the top-left and the
		// close bar overlaps the top of the page.
		RelativeLayout globalRelativeLayout = new RelativeLayout(this);
		LayoutParams globalRelativeLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		globalRelativeLayout.setLayoutParams(globalRelativeLayoutParams);

		LinearLayout popupLinearLayout = new LinearLayout(this);
		popupLinearLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams popupLinearLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		popupLinearLayout.setLayoutParams(popupLinearLayoutParams);
		
		LinearLayout progressLinearLayout = new LinearLayout(this);
		progressLinearLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams progressLinearLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		progressLinearLayout.setLayoutParams(progressLinearLayoutParams);
		progressLinearLayout.setGravity(Gravity.CENTER);
		
		// This spinner holder is later added as a child of the WebView itself, so it is drawn over
		// the page rather than beside it.
		popupLinearLayout.addView(progressLinearLayout);

		progressBar = new ProgressBar(this, null,
				android.R.attr.progressBarStyleSmallInverse);
		LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
				50, 50);
		progressBar.setLayoutParams(progressParams);
		// Matches the 0 to 100 range reported by onProgressChanged.
		progressBar.setMax(100);
		progressLinearLayout.addView(progressBar);

		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams linearLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		linearLayout.setLayoutParams(linearLayoutParams);
		linearLayout.setPadding(4, 0, 4, 4);
		globalRelativeLayout.addView(linearLayout);

		// Create our WebView with the layout parameters above
		LayoutParams webViewLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		webView = new WebView(this);
		webView.addView(popupLinearLayout);
		webView.setLayoutParams(webViewLayoutParams);
		webView.getSettings().setAllowFileAccess(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webView.getSettings().setAllowFileAccessFromFileURLs(false);
			webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
		}
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);

		// The clients are attached in this same main-thread call, so they are in place before this
		// load reports any callbacks.
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				progressBar.setVisibility(View.VISIBLE);
				Log.d("webview", "web page loaded start!");
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				Log.d("webview", "web page load finish!");
				super.onPageFinished(view, url);
				// A height of zero means nothing has been laid out yet, so the second message is
				// logged only once content has a height.
				if (webView.getContentHeight() != 0) {
					Log.d("webview", "web page loaded finish!");
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int progress) {
				progressBar.setProgress(progress);
				super.onProgressChanged(view, progress);
				Log.d("webview", "progress .. " + Integer.toString(progress));
				// At 100 the spinner is hidden and reset to 0, so the next page's progress starts
				// from empty; onPageStarted makes it visible again.
				if (progress == 100) {
					progressBar.setVisibility(View.GONE);
					progressBar.setProgress(0);
				}
			}
		});

		linearLayout.addView(webView);

		LinearLayout titleLinearLayout = new LinearLayout(this);
		LayoutParams titleLayoutParams = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleLinearLayout.setLayoutParams(titleLayoutParams);
		titleLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
		// RIGHT gravity pushes the close button to the right edge, and WRAP_CONTENT height keeps
		// the bar only as tall as the button.
		titleLinearLayout.setGravity(Gravity.RIGHT);
		globalRelativeLayout.addView(titleLinearLayout);

		//close button
		btnClose = new ImageButton(this);
		LinearLayout.LayoutParams closeParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		btnClose.setLayoutParams(closeParams);
		btnClose.setBackgroundResource(R.drawable.activity_close);
		titleLinearLayout.addView(btnClose);
		
		// register listener
		btnClose.setOnClickListener(this);

		// The root is already the content view, so the whole built tree appears once this last
		// child is attached.
		globalLinearLayout.addView(globalRelativeLayout);

	}
	
	@Override
	public void onClick(View v) {
		finish();
	}
}
