package com.obdera.chinaacc.newspaper.phone.ui;

class ResetFlagRunnable implements Runnable {
	ResetFlagRunnable(FlagOwner owner) {
		this.owner = owner;
	}

	final FlagOwner owner;

	public void run() {
		owner.flag = false;
	}
}
