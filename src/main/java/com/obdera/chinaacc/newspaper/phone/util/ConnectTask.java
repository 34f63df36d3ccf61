/*
 * Runs the shared XmppManager's connect on the thread ServiceTaskRunner starts for it.
 */
package com.obdera.chinaacc.newspaper.phone.util;

class ConnectTask implements Runnable {
    final NotificationService service;

    ConnectTask(NotificationService service) {
      this.service = service;
    }

    public void run() {
      service.getClient().connect();
    }
  }
