/*
 * The fonts are applied once, inside each constructor, so DefaultFont and DefaultBoldFont must be
 * assigned before any instance is inflated; assigning them later leaves existing fields unchanged.
 */
package com.fennenex.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText in the game's fonts, like FontTextView: DefaultBoldFont for bold text, DefaultFont
 * otherwise.
 */
public class FontEditText extends EditText {
	public static Typeface DefaultFont;
	public static Typeface DefaultBoldFont;

	public FontEditText(Context context) {
		super(context);
		applyFont();
	}

	public FontEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont();
	}

	public FontEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		applyFont();
	}

	private void applyFont() {
		// Reads the typeface that the super constructor set from the attributes, so a bold
		// textStyle in XML selects DefaultBoldFont.
		boolean bold = getTypeface() != null && getTypeface().isBold();
		Typeface font = bold ? DefaultBoldFont : DefaultFont;
		// A null font keeps the platform typeface, and the layout editor's preview is left
		// untouched.
		if (font != null && !isInEditMode())
			setTypeface(font);
	}
}
