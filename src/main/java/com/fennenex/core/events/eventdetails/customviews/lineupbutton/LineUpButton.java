/*
 * Compound view that inflates its own layout and forwards its two click areas to one Callback set
 * from outside; the power text is set by whoever owns the button.
 */
package com.fennenex.core.events.eventdetails.customviews.lineupbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.data.Lang;
import com.fennenex.nfl.R;

/**
 * Button of the event details that opens the event lineup, showing the lineup's power; its info
 * icon opens the event rules.
 */
public class LineUpButton extends ConstraintLayout {
    private TextView tvTitle;
    private TextView tvPowerLineUp;
    private Callback callback;

    public LineUpButton(Context context) {
        super(context);
        initializeView();
    }

    public LineUpButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public LineUpButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView();
    }

    private void initializeView() {
        // attachToRoot is true, so the inflated children are added straight into this
        // ConstraintLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.lineup_button, this, true);
        tvTitle = findViewById(R.id.lineup_button_tv_title);
        tvPowerLineUp = findViewById(R.id.lineup_button_tv_power);
        // Skipped in the layout editor preview, where the title keeps the layout's own text.
        if (!isInEditMode()) tvTitle.setText(Lang.get("events", "lineup"));

        // Clicks before setCallback, or after setCallback(null), are dropped by the null check.
        findViewById(R.id.lineup_button_v_button).setOnClickListener(v -> {
            if (callback != null) callback.onLineUpButtonClick();
        });
        findViewById(R.id.lineup_button_iv_rules).setOnClickListener(v -> {
            if (callback != null) callback.onRulesButtonClick();
        });
    }

    public void setPowerLineUpValueText(String value) {
        tvPowerLineUp.setText(value);
    }

    /**
     * Only one callback is held; each call replaces the previous one.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onLineUpButtonClick();

        void onRulesButtonClick();
    }
}
