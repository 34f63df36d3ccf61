/*
 * Receives the stop broadcast, which NotificationService accepts only from holders of
 * PUSH_PERMISSION, and answers it with a full stop and restart.
 */
package com.obdera.chinaacc.newspaper.phone.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

class StopReceiver extends BroadcastReceiver {
    final NotificationService service;

    public StopReceiver(NotificationService service) {
      this.service = service;
    }

    public void onReceive(Context context, Intent intent) {
      Log.i(NotificationService.TAG, "stopReceiver.onReceive()...");
      String action = intent.getAction();
      Log.i(NotificationService.TAG, "action=" + action);

      if ("org.androidpn.client.STOP_CONN_NOTIFICATION".equals(action)) {
        // Shutdown first unregisters and disconnects; restartService then makes a new executor and
        // starts the session again on a new thread.
        service.shutdownService();
        service.restartService();
      }
    }
  }
