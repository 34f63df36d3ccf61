/*
 * First session start after onCreate, calling startNotificationSession off the main thread.
 */
package com.obdera.chinaacc.newspaper.phone.util;

class ServiceStartTask implements Runnable {
    final NotificationService service;

    ServiceStartTask(NotificationService service) {
      this.service = service;
    }

    public void run() {
      service.startNotificationSession();
    }
  }
