/*
 * Negative button of the transform confirmation dialog. It cancels the dialog and changes nothing
 * on the activity, so no request is sent.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.content.DialogInterface;

class TransformCancelListener implements DialogInterface.OnClickListener {
    final TransformActivity activity;

    TransformCancelListener(TransformActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
