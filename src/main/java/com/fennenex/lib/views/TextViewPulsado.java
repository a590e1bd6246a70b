package com.fennenex.lib.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * FontTextView that dims while pressed, as button feedback.
 */
public class TextViewPulsado extends FontTextView {

	public TextViewPulsado(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		setAlpha(isPressed() ? 0.6f : 1f);
	}
}
