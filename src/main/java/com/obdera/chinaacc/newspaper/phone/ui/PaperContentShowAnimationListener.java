/*
 * Reacts only to the start of an animation, acting on the bars that PaperContentActivity exposes
 * as fields.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.view.View;
import android.view.animation.Animation;

/**
 * Shows the title and bottom bars when they slide in; PaperContentHideAnimationListener hides them.
 */
class PaperContentShowAnimationListener implements Animation.AnimationListener {
	PaperContentShowAnimationListener(PaperContentActivity activity) {
		this.activity = activity;
	}

	final PaperContentActivity activity;

	@Override
	public void onAnimationStart(Animation animation) {
		// Set at the start rather than the end because a view that is still GONE is not drawn, so
		// the slide-in would play unseen.
		activity.titleBar.setVisibility(View.VISIBLE);
		activity.bottomBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}
}
