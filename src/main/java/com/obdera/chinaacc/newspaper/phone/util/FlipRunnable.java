/*
 * Hides fromView, shows toView and rotates toView into place with a decelerating 260 ms
 * Rotate3dAnimation, its start angle chosen by the sign of direction.
 */
package com.obdera.chinaacc.newspaper.phone.util;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 隐藏当前页面，新页面从90度或-90度旋转到0度显示出来
 */
final class FlipRunnable implements Runnable {

	private final int direction;
	View fromView;
	View toView;

	public FlipRunnable(int direction, View fromView, View toView) {
		super();
		this.direction = direction;
		this.fromView = fromView;
		this.toView = toView;
	}

	public void run() {
		// The rotation centre is taken from fromView's current width and height before it is
		// hidden.
		float centerX = fromView.getWidth() / 2.0F;
		float centerY = fromView.getHeight() / 2.0F;
		fromView.setVisibility(View.GONE);
		toView.setVisibility(View.VISIBLE);
		Rotate3dAnimation rotation;
		// A direction of 0 or more starts at -90 degrees; -1 and below start at 90; both end at 0.
		if (direction > -1) {
			rotation = new Rotate3dAnimation(-90, 0, centerX, centerY, 310, false);

		} else {
			rotation = new Rotate3dAnimation(90, 0, centerX, centerY, 310, false);
		}
		rotation.setDuration(260);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new DecelerateInterpolator());
		toView.startAnimation(rotation);
	}

}
