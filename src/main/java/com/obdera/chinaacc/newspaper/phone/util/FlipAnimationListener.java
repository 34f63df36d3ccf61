/*
 * Once the exit animation ends, posts a FlipRunnable on fromView, so the page swap and entry
 * rotation run from the UI queue rather than inside the animation callback.
 */
package com.obdera.chinaacc.newspaper.phone.util;

import android.view.View;
import android.view.animation.Animation;

/**
 * 添加动画监听，动画结束时，调用Runnable作相关操作
 */
public final class FlipAnimationListener implements
		Animation.AnimationListener {

	private final int direction;
	View fromView;
	View toView;

	public FlipAnimationListener(int direction, View fromView, View toView) {
		super();
		this.direction = direction;
		this.fromView = fromView;
		this.toView = toView;
		
	}

	public void onAnimationEnd(Animation animation) {
		fromView.post(new FlipRunnable(direction, fromView, toView));		
	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}

}
