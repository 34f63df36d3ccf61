/*
 * Positive button of the transform confirmation. With a network, it shows progress dialog 1 and
 * sends a TransformRequest with the user's sid and the activity's TransformHandler. Without a
 * network, it only shows a toast.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.content.DialogInterface;
import android.widget.Toast;

import com.obdera.chinaacc.newspaper.phone.network.TransformRequest;
import com.obdera.lib.net.NetworkUtil;

class TransformConfirmListener implements DialogInterface.OnClickListener {
    final TransformActivity activity;

    TransformConfirmListener(TransformActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (NetworkUtil.isNetworkAvailable(activity)) {
            // The dialog is shown before sending, so each outcome TransformHandler receives has a
            // dialog for dismissProgress to close.
            activity.showDialog(1);
            TransformRequest request = new TransformRequest(activity.user.sid,
                    activity.messageHandler);
            request.sendRequest();
        } else {
            Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
        }
    }
}
