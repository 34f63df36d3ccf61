package com.obdera.chinaacc.newspaper.phone.ui;

import android.content.DialogInterface;
import android.os.Process;

class UpdateCancelListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    UpdateCancelListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        // A forced update (exactly 1) ends the process. Otherwise what 1 is posted to the splash
        // handler.
        if (activity.forceUpdate == 1) {
            Process.killProcess(Process.myPid());
        } else {
            activity.handler.sendEmptyMessage(1);
        }
    }
}
