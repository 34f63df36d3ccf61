/*
 * Counts connections for a NotificationService, changing the owner's counter while holding that
 * counter object's lock.
 */
package com.obdera.chinaacc.newspaper.phone.util;

public class ConnectionCounter {
  final NotificationService service;
  final NotificationService owner;
  public int connectionCount;

  public ConnectionCounter(NotificationService service, NotificationService owner) {
    this.service = service;
    this.owner = owner;
    connectionCount = 0;
  }

  public void increment()
  {
    // Both methods lock and change the owner's counter, which for the service's own field is this
    // same object.
    synchronized (owner.getConnectionCounter())
    {
      owner.getConnectionCounter().connectionCount++;
      return;
    }
  }

  public void decrement()
  {
    synchronized (owner.getConnectionCounter())
    {
      owner.getConnectionCounter().connectionCount--;
      return;
    }
  }
}
