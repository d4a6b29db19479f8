package com.ixvarex;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page of a web ad, given in the "includeUrl" extra.
 */
public final class QuMiActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		// The page is whatever URL the starting intent put in includeUrl.
		webView.loadUrl(getIntent().getStringExtra("includeUrl"));
	}
}
