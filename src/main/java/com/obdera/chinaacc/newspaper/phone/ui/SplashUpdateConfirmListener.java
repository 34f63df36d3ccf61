/*
 * Confirm action of the update dialog. It closes the dialog, shows a download progress message on
 * the splash activity and runs UpdateDownloadRunnable on a new thread, which keeps the download
 * off the main thread.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.content.DialogInterface;

class SplashUpdateConfirmListener implements DialogInterface.OnClickListener {
    final SplashActivity activity;

    SplashUpdateConfirmListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
        activity.showProgress("正在下载，请稍侯");
        Thread downloadThread = new Thread(new UpdateDownloadRunnable(this));
        downloadThread.start();
    }
}
