/*
 * Shows a fixed number of help pages in a ViewFlipper and moves through them by horizontal flings,
 * or by a tap that lifts at the exact point where it went down. currentPage is the only record of
 * which child is showing, so each showNext or showPrevious is paired with a counter change. Moving
 * past the last page closes the screen. If the launching intent set the boolean extra "first",
 * BookshelfActivity is opened first.
 */
package com.obdera.chinaacc.newspaper.phone.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.obdera.chinaacc.newspaper.phone.R;

/**
 * 项目说明界面类
 */
public class ExplanationActivity extends Activity implements
		GestureDetector.OnGestureListener {

	private ViewFlipper viewFlipper;
	private GestureDetector gestureDetector;

	/**
	 * 当前页属性值
	 */
	int currentPage = 1;
	/**
	 * 共有多少页
	 */
	int pageCount = 3;

	private void initViews() {
		viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
		// The activity is its own listener, so onFling receives the flings detected from the
		// events that onTouchEvent passes in.
		gestureDetector = new GestureDetector(this);
	}

	@Override
	public void onBackPressed() {
		boolean first = getIntent().getBooleanExtra("first", false);
		if (first) {
			Intent startTemp = new Intent(this, BookshelfActivity.class);
			startActivity(startTemp);
			this.finish();
		}

		// 本Activity退出动画
		this.overridePendingTransition(R.anim.enter, R.anim.exit);

		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_explanation);
		initViews();
	}

	public boolean onDown(MotionEvent e) {
		return false;
	}

	/**
	 * Only the horizontal distance between the down and up events counts. For example, 300 to 100
	 * gives 200, which is more than 5, so the flipper advances; more than 5 rightward goes back;
	 * anything within 5 either way does nothing.
	 */
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		// 由右向左滑动
		if (e1.getX() - e2.getX() > 5) {
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_out));

			// currentPage stays within 1..pageCount. On the last page, another left swipe leaves
			// the activity instead of wrapping around.
			if (currentPage < pageCount) {
				// 下一页
				viewFlipper.showNext();
				currentPage++;
			} else {

				boolean first = getIntent().getBooleanExtra("first", false);
				if (first) {
					Intent startTemp = new Intent(this, BookshelfActivity.class);
					startActivity(startTemp);
				}

				// 本Activity退出动画
				this.overridePendingTransition(R.anim.enter, R.anim.exit);

				this.finish();
			}
		}
		// 由左向右滑动
		else if (e1.getX() - e2.getX() < -5) {
			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_right_out));

			if (currentPage > 1) {
				// 上一页
				viewFlipper.showPrevious();
				currentPage--;
			}
		}
		return true;
	}

	public void onLongPress(MotionEvent e) {

	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	// 界面上的一个点的x坐标
	float downX = 0;

	// 界面上的一个点的y坐标
	float downY = 0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// A tap is an ACTION_UP at exactly the coordinates stored at the last ACTION_DOWN. Moving
		// even one pixel makes it a non-tap, which is left to the gesture detector.
		if (event.getAction() == MotionEvent.ACTION_UP && event.getX() == downX
				&& event.getY() == downY) {

			viewFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_in));
			viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
					R.anim.push_left_out));

			if (currentPage < pageCount) {
				// 下一页
				viewFlipper.showNext();
				currentPage++;
			} else {

				boolean first = getIntent().getBooleanExtra("first", false);
				if (first) {
					Intent startTemp = new Intent(this, BookshelfActivity.class);
					startActivity(startTemp);
				} else {
					this.finish();
				}

				// 本Activity退出动画
				this.overridePendingTransition(R.anim.enter, R.anim.exit);

				this.finish();
			}
		} else {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				downX = event.getX();
				downY = event.getY();
			}
		}
		// Every event, taps included, still goes to the detector, because it needs the whole
		// down/up sequence to recognise a fling.
		return gestureDetector.onTouchEvent(event);
	}
}
