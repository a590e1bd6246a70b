package com.fennenex.lib.touch;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that reports vertical swipes. A gesture counts as a swipe when it travels more
 * vertically than horizontally and at least 50dp; subclasses override the directions they use.
 */
public class SimpleSwipeListener implements View.OnTouchListener {
	private static final float MIN_DISTANCE_DP = 50;
	private float downX, downY;

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				return true;
			case MotionEvent.ACTION_UP:
				float dx = event.getX() - downX;
				float dy = event.getY() - downY;
				float minDistance = MIN_DISTANCE_DP * Resources.getSystem().getDisplayMetrics().density;
				if (Math.abs(dy) > Math.abs(dx) && Math.abs(dy) >= minDistance) {
					if (dy > 0)
						onDownSwipe();
					else
						onUpSwipe();
				}
				return true;
			default:
				return true;
		}
	}

	public void onDownSwipe() {
	}

	public void onUpSwipe() {
	}
}
