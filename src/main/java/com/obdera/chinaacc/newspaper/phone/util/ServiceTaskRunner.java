/*
 * Runs each task on a newly started thread and always returns null, so callers get no handle to
 * wait on or cancel.
 */
package com.obdera.chinaacc.newspaper.phone.util;

import java.util.concurrent.Future;

public class ServiceTaskRunner {
  final NotificationService service;
  final NotificationService owner;

  public ServiceTaskRunner(NotificationService service, NotificationService owner) {
    this.service = service;
    this.owner = owner;
  }

  public Future runTask(Runnable runnable) {
    new Thread(runnable).start();
    return null;
  }
}
