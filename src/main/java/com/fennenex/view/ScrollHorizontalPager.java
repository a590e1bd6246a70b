package com.fennenex.view;

import android.content.Context;
import android.util.AttributeSet;

import com.fennenex.interfaces.IBoxPreview;

/**
 * HorizontalPager that reports its scroll position to an IBoxPreview, e.g. to move a box over a
 * page index while the pages slide.
 */
public class ScrollHorizontalPager extends HorizontalPager {
	private IBoxPreview mBoxPreview;

	public ScrollHorizontalPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInterface(IBoxPreview boxPreview) {
		mBoxPreview = boxPreview;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		int pageWidth = getPageWidth();
		if (mBoxPreview != null && pageWidth > 0)
			mBoxPreview.moveLittleBox(Math.round(l / (float) pageWidth), getChildCount(), l, pageWidth * getChildCount());
	}
}
