/*
 * Hides the title and bottom bars of PaperContentActivity once their slide-out animation ends.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.view.View;
import android.view.animation.Animation;

class PaperContentHideAnimationListener implements Animation.AnimationListener{
	PaperContentHideAnimationListener(PaperContentActivity activity) {
		this.activity = activity;
	}

	final PaperContentActivity activity;
	
	@Override
	public void onAnimationEnd(Animation animation) {
		// Setting GONE at the start instead would remove the bars before the slide-out could be
		// seen.
		activity.titleBar.setVisibility(View.GONE);
		activity.bottomBar.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}
}
