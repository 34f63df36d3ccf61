/*
 * Click listener for the transform button that only opens the confirmation dialog; no request is
 * sent until the user confirms.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.view.View;

class TransformButtonListener implements View.OnClickListener {
    final TransformActivity activity;

    TransformButtonListener(TransformActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.confirmTransform();
    }
}
