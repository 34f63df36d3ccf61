/*
 * Sets the owning BackPressGuard's flag back to false each time it runs.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

class ResetFlagRunnable implements Runnable {
	ResetFlagRunnable(BackPressGuard owner) {
		this.owner = owner;
	}

	final BackPressGuard owner;

	public void run() {
		owner.flag = false;
	}
}
