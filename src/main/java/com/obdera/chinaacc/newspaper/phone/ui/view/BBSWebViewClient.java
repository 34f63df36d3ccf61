package com.obdera.chinaacc.newspaper.phone.ui.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Marks the reading page as ready once blank.html has loaded, so that waiting articles are shown.
 */
final class BBSWebViewClient extends WebViewClient {
	final BBSWebView webView;

	BBSWebViewClient(BBSWebView view) {
		webView = view;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		webView.setInit(true);
	}
}
