/*
 * Click listener for the enter button that finishes TransformActivity.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.view.View;

class TransformExitListener implements View.OnClickListener {
    final TransformActivity activity;

    TransformExitListener(TransformActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
