/*
 * Answers every JavaScript alert from the page by confirming it at once, so the script continues
 * and no dialog is shown.
 */
package com.obdera.chinaacc.newspaper.phone.ui.view;

import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class AlertChromeClient extends WebChromeClient {
    final BBSWebView webView;

    AlertChromeClient(BBSWebView view) {
      webView = view;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) { 

        result.confirm();  
        return true;  
    }
  }
