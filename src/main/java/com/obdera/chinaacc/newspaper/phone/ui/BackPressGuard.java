package com.obdera.chinaacc.newspaper.phone.ui;

import android.os.Handler;

/**
 * "Press back twice to exit": after a first press the next one counts as confirmed for a short
 * time, then ResetFlagRunnable clears the flag again.
 */
class BackPressGuard {
	/** Time in ms within which the second press confirms. */
	static final long CONFIRM_WINDOW = 2000;

	boolean flag = false;

	private final Handler handler = new Handler();

	boolean isConfirmed() {
		return flag;
	}

	void arm() {
		flag = true;
		handler.postDelayed(new ResetFlagRunnable(this), CONFIRM_WINDOW);
	}
}
