/*
 * Shows a full-screen WebView, taking its title and its page from the "title" and "url" intent
 * extras.
 */
package com.obnelio.wifi.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obnelio.wifi.base.BaseActivity;

public class WebLoginActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		WebView webView = new WebView(this);
		// With a plain WebViewClient set, links keep loading inside this WebView instead of being
		// handed to a browser app.
		webView.setWebViewClient(new WebViewClient());
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra("url"));
	}
}
