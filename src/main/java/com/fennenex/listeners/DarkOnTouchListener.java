package com.fennenex.listeners;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

/**
 * Darkens the touched view while it is pressed (its background, or the whole view when it has
 * none). It does not consume the touch, so clicks still work.
 */
public class DarkOnTouchListener implements View.OnTouchListener {
	private static final int DARK = Color.argb(90, 0, 0, 0);

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		Drawable background = v.getBackground();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				if (background != null)
					background.setColorFilter(DARK, PorterDuff.Mode.SRC_ATOP);
				else
					v.setAlpha(0.7f);
				v.invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (background != null)
					background.clearColorFilter();
				else
					v.setAlpha(1f);
				v.invalidate();
				break;
		}
		return false;
	}
}
