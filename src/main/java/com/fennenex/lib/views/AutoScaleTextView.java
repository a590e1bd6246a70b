package com.fennenex.lib.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

/**
 * FontTextView on one line that shrinks its text size (down to a third of the size set in the
 * layout) until the text fits its width.
 */
public class AutoScaleTextView extends FontTextView {
	private float maxTextSize;

	public AutoScaleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = getTextSize();
		setSingleLine(true);
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		refit(getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw)
			refit(w);
	}

	private void refit(int width) {
		int available = width - getCompoundPaddingLeft() - getCompoundPaddingRight();
		// Not measured yet, or still inside the constructor.
		if (available <= 0 || maxTextSize <= 0)
			return;
		Paint paint = new Paint(getPaint());
		String text = getText().toString();
		float size = maxTextSize;
		paint.setTextSize(size);
		while (size > maxTextSize / 3 && paint.measureText(text) > available) {
			size -= 1;
			paint.setTextSize(size);
		}
		if (size != getTextSize())
			setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}
}
