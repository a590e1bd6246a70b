package com.fennenex.lib.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView in the game's fonts: DefaultBoldFont for bold text, DefaultFont otherwise. The fonts
 * are set once at start (Launcher); views created before that keep the system font.
 */
public class FontTextView extends TextView {
	public static Typeface DefaultFont;
	public static Typeface DefaultBoldFont;

	public FontTextView(Context context) {
		super(context);
		applyFont();
	}

	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont();
	}

	public FontTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyFont();
	}

	private void applyFont() {
		boolean bold = getTypeface() != null && getTypeface().isBold();
		Typeface font = bold ? DefaultBoldFont : DefaultFont;
		if (font != null && !isInEditMode())
			setTypeface(font);
	}
}
