/*
 * Feeds each touch to the view's gesture detector and returns false, so the WebView still scrolls
 * and zooms on the same touch.
 */
package com.obdera.chinaacc.newspaper.phone.ui.view;

import android.view.MotionEvent;
import android.view.View;

class BBSTouchListener implements View.OnTouchListener {
    final BBSWebView webView;

    BBSTouchListener(BBSWebView view) {
      webView = view;
    }

    public boolean onTouch(View v, MotionEvent event) {
      webView.gestureDetector.onTouchEvent(event);
      return false;
    }
  }
