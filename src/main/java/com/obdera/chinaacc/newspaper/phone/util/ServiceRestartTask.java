/*
 * Restarts the push session by calling startNotificationSession on the thread ServiceTaskRunner
 * starts.
 */
package com.obdera.chinaacc.newspaper.phone.util;

class ServiceRestartTask implements Runnable {
    final NotificationService service;

    ServiceRestartTask(NotificationService service) {
      this.service = service;
    }

    public void run() {
      service.startNotificationSession();
    }
  }
