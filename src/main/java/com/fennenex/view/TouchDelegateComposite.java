package com.fennenex.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view can hold a single TouchDelegate; this one passes each touch to several, so several
 * children of the same parent can have widened hit areas.
 */
public class TouchDelegateComposite extends TouchDelegate {
	private final List<TouchDelegate> delegates = new ArrayList<>();

	public TouchDelegateComposite(View view) {
		super(new Rect(), view);
	}

	public void addDelegate(TouchDelegate delegate) {
		if (delegate != null)
			delegates.add(delegate);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = false;
		float x = event.getX(), y = event.getY();
		for (TouchDelegate delegate : delegates) {
			// A delegate may move the event into its view's coordinates; each gets the original.
			event.setLocation(x, y);
			handled = delegate.onTouchEvent(event) || handled;
		}
		return handled;
	}
}
