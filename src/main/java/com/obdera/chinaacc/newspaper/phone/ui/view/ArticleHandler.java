/*
 * Receives the delayed retry message and asks the web view to try rendering the article again,
 * whatever the message holds.
 */
package com.obdera.chinaacc.newspaper.phone.ui.view;

import android.os.Handler;
import android.os.Message;

class ArticleHandler extends Handler {
    final BBSWebView webView;

    ArticleHandler(BBSWebView view) {
      webView = view;
    }

    @Override
    public void handleMessage(Message msg) {
      webView.getPaperAgain();
    }
  }
