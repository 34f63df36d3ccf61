/*
 * Sends the view's handler an empty message due in 500 ms, so the retry render runs on the
 * handler's thread.
 */
package com.obdera.chinaacc.newspaper.phone.ui.view;

class DelayedRefreshTask implements Runnable {
    final BBSWebView webView;

    DelayedRefreshTask(BBSWebView view) {
      webView = view;
    }

    public void run() {
      webView.handler.sendEmptyMessageDelayed(0, 500);
    }
  }
