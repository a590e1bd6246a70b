/*
 * Compound view whose whole area is one click target, forwarded to a Callback set from outside;
 * its title comes from Lang outside the layout editor.
 */
package com.fennenex.core.events.eventdetails.customviews.rewardeventbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.data.Lang;
import com.fennenex.nfl.R;

/**
 * Button of the event details that opens the event's prizes.
 */
public class RewardEventButton extends ConstraintLayout {
    private Callback callback;

    public RewardEventButton(Context context) {
        super(context);
        initializeView();
    }

    public RewardEventButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public RewardEventButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView();
    }

    private void initializeView() {
        LayoutInflater.from(getContext()).inflate(R.layout.reward_event_button, this, true);
        TextView tvTitle = findViewById(R.id.reward_event_button_tv_title);
        // Skipped in the layout editor preview, which keeps the layout's own title.
        if (!isInEditMode()) tvTitle.setText(Lang.get("events", "prizes"));
        // The listener sits on this view itself, not on a child, and drops clicks while no
        // callback is set; setCallback replaces any previous one.
        setOnClickListener(v -> {
            if (callback != null) callback.onRewardEventButtonClick();
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onRewardEventButtonClick();
    }
}
