package com.fennenex.core.events.eventdetails.customviews.boosterbutton;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.core.events.model.EventBooster;

/**
 * Label over the booster button: the booster's enabled title while it is active, nothing while
 * its cooldown runs.
 */
public class BoosterLabel extends AppCompatTextView {

    public BoosterLabel(Context context) {
        super(context);
    }

    public BoosterLabel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoosterLabel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void loadBooster(EventBooster eventBooster) {
        setText(eventBooster.getCountdown() > 0 ? "" : eventBooster.getTitleEnabled());
    }
}
