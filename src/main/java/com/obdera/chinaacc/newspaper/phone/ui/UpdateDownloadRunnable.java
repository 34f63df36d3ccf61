/*
 * Runs on the download thread. It downloads the update APK from the splash activity's apkUrl, then
 * posts a message to the splash handler with the download result as what and the APK path as obj.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.os.Message;

import com.obdera.chinaacc.newspaper.phone.util.ApkDownloader;

class UpdateDownloadRunnable implements Runnable {
    final SplashUpdateConfirmListener listener;

    UpdateDownloadRunnable(SplashUpdateConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // 开始下载
        ApkDownloader downloader = new ApkDownloader(listener.activity.apkUrl);
        Message message = new Message();
        message.what = downloader.download();
        message.obj = downloader.getApkPath();
        // Sending through the handler carries the result from this worker thread to the handler's
        // own thread.
        listener.activity.handler.sendMessage(message);
    }
}
