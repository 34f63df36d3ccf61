/*
 * Runs the shared XmppManager's disconnect on the thread ServiceTaskRunner starts for it.
 */
package com.obdera.chinaacc.newspaper.phone.util;

class DisconnectTask implements Runnable {
    final NotificationService service;

    DisconnectTask(NotificationService service) {
      this.service = service;
    }

    public void run() {
      service.getClient().disconnect();
    }
  }
