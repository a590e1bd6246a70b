/*
 * A horizontal drag is taken from the children in onInterceptTouchEvent and then handled in
 * onTouchEvent. onTouchEvent moves the scroll with the finger inside the pages' bounds. On release
 * it picks a page from the fling velocity or the nearest position. snapToScreen animates the
 * Scroller, and computeScroll advances it frame by frame. mCurrentScreen is shared by layout,
 * snapping and the dots; screenSwitched refreshes the dots and tells the listener.
 * setSeparadorView should be called after the children are added, because it makes one dot per
 * existing child.
 */
package com.fennenex.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * Pages its children side by side and snaps to one at a time when swiped. Each page is the
 * pager's width divided by the item divider (1.1 leaves a bit of the neighbours showing),
 * centred. An optional separator view shows one dot per page, the current one brighter.
 */
public class HorizontalPager extends ViewGroup {

	public interface OnScreenSwitchListener {
		void onScreenSwitched(int screen);
	}

	/**
	 * In dp per second; on release it is multiplied by the density, so a density of 2 needs 1000
	 * px/s.
	 */
	private static final int SNAP_VELOCITY_DP = 500;

	private final Scroller mScroller;
	private final int mTouchSlop;
	private VelocityTracker mVelocityTracker;
	/**
	 * With 1 each page is the full width; with 1.1 on 1100 px, each page is 1000 px with 50 px
	 * left on each side.
	 */
	private float mItemDivider = 1f;
	private int mCurrentScreen;
	private float mLastMotionX, mDownX, mDownY;
	private boolean mDragging;
	private OnScreenSwitchListener mListener;
	private LinearLayout mSeparador;

	public HorizontalPager(Context context) {
		this(context, null);
	}

	public HorizontalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setItemDivider(float itemDivider) {
		mItemDivider = itemDivider;
		requestLayout();
	}

	public void setOnScreenSwitchListener(OnScreenSwitchListener listener) {
		mListener = listener;
	}

	protected int getPageWidth() {
		// Depends on the measured width, so it is 0 before the first measure, a case
		// snapToDestination guards against.
		return (int) (getMeasuredWidth() / mItemDivider);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int pageWidth = (int) (width / mItemDivider);
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), child.getLayoutParams().height);
			// Each child is forced to exactly the page width, while its height follows its own
			// layout params within the pager's spec minus padding.
			child.measure(MeasureSpec.makeMeasureSpec(pageWidth, MeasureSpec.EXACTLY), childHeightSpec);
			height = Math.max(height, child.getMeasuredHeight());
		}
		setMeasuredDimension(width, resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int pageWidth = getPageWidth();
		// Page i sits at offset + i·pageWidth and scroll i·pageWidth, so every page lands centred.
		// For example, width 1100 and page 1000 give offset 50; page 2 starts at 2050 and scroll
		// 2000 shows it at 50.
		int offset = (getMeasuredWidth() - pageWidth) / 2;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int left = offset + i * pageWidth;
			child.layout(left, getPaddingTop(), left + pageWidth, getPaddingTop() + child.getMeasuredHeight());
		}
		// Skipped while a snap animates so the animation is not cut; otherwise it keeps the
		// current page in place after a resize.
		if (mScroller.isFinished())
			scrollTo(mCurrentScreen * pageWidth, 0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = mLastMotionX = ev.getX();
				mDownY = ev.getY();
				// A touch during a running snap takes the gesture at once.
				mDragging = !mScroller.isFinished();
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(ev.getX() - mDownX);
				// Dragging starts only when the horizontal move passes the slop and exceeds the
				// vertical one, leaving vertical gestures to the children.
				if (!mDragging && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
					mDragging = true;
					// Restarting from here keeps the page from jumping by the slop distance.
					mLastMotionX = ev.getX();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mDragging = false;
				break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(ev);
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (!mScroller.isFinished())
					mScroller.abortAnimation();
				mLastMotionX = ev.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				// Three pages of 1000 px allow scroll 0 to 2000.
				int maxScroll = Math.max(0, (getChildCount() - 1) * getPageWidth());
				// Moving the finger left raises the scroll, bringing in the next page.
				int x = getScrollX() + (int) (mLastMotionX - ev.getX());
				mLastMotionX = ev.getX();
				scrollTo(Math.max(0, Math.min(maxScroll, x)), 0);
				break;
			case MotionEvent.ACTION_UP:
				mVelocityTracker.computeCurrentVelocity(1000);
				float velocity = mVelocityTracker.getXVelocity();
				float snapVelocity = SNAP_VELOCITY_DP * getResources().getDisplayMetrics().density;
				// A positive velocity is a swipe to the right, which goes back a page; slower
				// releases settle on the nearest page.
				if (velocity > snapVelocity && mCurrentScreen > 0)
					snapToScreen(mCurrentScreen - 1);
				else if (velocity < -snapVelocity && mCurrentScreen < getChildCount() - 1)
					snapToScreen(mCurrentScreen + 1);
				else
					snapToDestination();
				endDrag();
				break;
			case MotionEvent.ACTION_CANCEL:
				snapToDestination();
				endDrag();
				break;
		}
		return true;
	}

	private void endDrag() {
		mDragging = false;
		mVelocityTracker.recycle();
		mVelocityTracker = null;
	}

	private void snapToDestination() {
		int pageWidth = getPageWidth();
		// Rounds to the nearest page: scroll 1400 with page 1000 gives 1, and 1600 gives 2.
		snapToScreen(pageWidth == 0 ? mCurrentScreen : (getScrollX() + pageWidth / 2) / pageWidth);
	}

	private void snapToScreen(int screen) {
		// With no children the upper bound is -1, and the outer max turns it into 0.
		mCurrentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
		int dx = mCurrentScreen * getPageWidth() - getScrollX();
		// The duration is twice the distance in ms, capped at 600, so 200 px animates in 400 ms.
		mScroller.startScroll(getScrollX(), 0, dx, 0, Math.min(600, Math.abs(dx) * 2));
		invalidate();
		// Told once this call's caller is done, as a scroll that ends later would.
		post(this::screenSwitched);
	}

	/**
	 * Moves to the given page, scrolling to it when animated, and tells the listener.
	 */
	public void setCurrentScreen(int screen, boolean animate) {
		if (animate) {
			snapToScreen(screen);
		} else {
			mScroller.abortAnimation();
			mCurrentScreen = Math.max(0, Math.min(screen, getChildCount() - 1));
			// Before the first layout the page width is 0, so this scrolls to 0, and onLayout
			// later scrolls to mCurrentScreen.
			scrollTo(mCurrentScreen * getPageWidth(), 0);
			screenSwitched();
		}
	}

	@Override
	public void computeScroll() {
		// While the animation runs, each frame scrolls and asks for another draw until the
		// Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	private void screenSwitched() {
		updateSeparador();
		if (mListener != null)
			mListener.onScreenSwitched(mCurrentScreen);
	}

	/**
	 * Fills the given layout with one dot per page.
	 */
	public void setSeparadorView(LinearLayout separador) {
		mSeparador = separador;
		// Earlier dots are dropped, and the count is fixed now, so children added later get no
		// dot.
		separador.removeAllViews();
		// 8 dp dots with 4 dp margins on each side.
		int size = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < getChildCount(); i++) {
			View dot = new View(getContext());
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			shape.setColor(Color.WHITE);
			dot.setBackground(shape);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 2, 0, size / 2, 0);
			separador.addView(dot, params);
		}
		updateSeparador();
	}

	private void updateSeparador() {
		if (mSeparador == null)
			return;
		// The current page's dot is opaque and the others are at 35%.
		for (int i = 0; i < mSeparador.getChildCount(); i++)
			mSeparador.getChildAt(i).setAlpha(i == mCurrentScreen ? 1f : 0.35f);
	}
}
