/*
 * Custom view that inflates its own layout, builds and owns its BoosterButtonPresenter and acts as
 * that presenter's view. Data enters through loadBooster, clicks go to the presenter, and the
 * presenter answers through the setters and show/hide methods here. The countdown is a main-thread
 * Handler chain: startTimer posts one tick a period later, each tick asks the presenter to update
 * and reposts itself, and stopTimer or leaving the window removes it.
 */
package com.fennenex.core.events.eventdetails.customviews.boosterbutton;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.commons.CommonActivity;
import com.fennenex.core.events.eventdetails.customviews.boosterbutton.presenter.BoosterButtonPresenter;
import com.fennenex.core.events.eventdetails.customviews.boosterbutton.presenter.BoosterButtonPresenterImpl;
import com.fennenex.core.events.eventdetails.customviews.boosterbutton.presenter.BoosterButtonView;
import com.fennenex.core.events.model.EventBooster;
import com.fennenex.nfl.R;
import com.fennenex.presenter.HostedView;

/**
 * The event's booster on the event details: title, description and progress, or while its
 * cooldown runs the countdown and the unlock price. Driven by BoosterButtonPresenterImpl; loading
 * and errors go to the host activity.
 */
public class BoosterButton extends ConstraintLayout implements BoosterButtonView, HostedView {
    /**
     * Delay between countdown ticks, one second; the first tick also comes one period after
     * startTimer, not at once.
     */
    private static final long TIMER_PERIOD_MS = 1000;

    private TextView tvTitle;
    private TextView tvDescription;
    private TextView tvTimer;
    private TextView tvUnlockDescription;
    private TextView tvUnlockCost;
    private View groupUnlock;
    private ProgressBar pbProgress;
    private BoosterButtonPresenter presenter;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself after every tick, so the chain keeps running until removeCallbacks cancels
     * the pending run.
     */
    private final Runnable timer = new Runnable() {
        @Override
        public void run() {
            presenter.onTimerUpdate();
            handler.postDelayed(this, TIMER_PERIOD_MS);
        }
    };

    public BoosterButton(Context context) {
        super(context);
        initializeView();
    }

    public BoosterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeView();
    }

    public BoosterButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView();
    }

    private void initializeView() {
        LayoutInflater.from(getContext()).inflate(R.layout.booster_button, this, true);
        tvTitle = findViewById(R.id.booster_button_tv_title);
        tvDescription = findViewById(R.id.booster_button_tv_description);
        tvTimer = findViewById(R.id.booster_button_tv_timer);
        tvUnlockDescription = findViewById(R.id.booster_button_tv_unlock);
        tvUnlockCost = findViewById(R.id.booster_button_tv_unlock_cost);
        groupUnlock = findViewById(R.id.booster_button_ll_unlock);
        pbProgress = findViewById(R.id.booster_button_pb_progress);
        // In the layout editor preview no presenter is created and no click listener is set, so
        // the preview shows only the inflated layout.
        if (isInEditMode()) return;

        presenter = new BoosterButtonPresenterImpl();
        // setView comes first, so the presenter has its view by the time initialize runs.
        presenter.setView(this);
        presenter.initialize();
        setOnClickListener(v -> presenter.onBoosterButtonClick());
    }

    /**
     * Only forwards the booster to the presenter; nothing is drawn here directly.
     */
    public void loadBooster(EventBooster eventBooster) {
        presenter.onBoosterUpdated(eventBooster);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the tick chain so no tick reaches the presenter once the view has left the window.
        stopTimer();
        super.onDetachedFromWindow();
    }

    @Override
    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    @Override
    public void setDescriptionText(String text) {
        tvDescription.setText(text);
    }

    @Override
    public void setUnlockDescription(String text) {
        tvUnlockDescription.setText(text);
    }

    @Override
    public void setUnlockCost(String cost) {
        tvUnlockCost.setText(cost);
    }

    @Override
    public void setProgress(int progress) {
        pbProgress.setProgress(progress);
    }

    @Override
    public void setTimerText(String text) {
        tvTimer.setText(text);
    }

    @Override
    public void showTimer() {
        tvTimer.setVisibility(VISIBLE);
    }

    @Override
    public void hideTimer() {
        tvTimer.setVisibility(GONE);
    }

    @Override
    public void startTimer() {
        // Removing first keeps a repeated startTimer from running two chains at once.
        handler.removeCallbacks(timer);
        handler.postDelayed(timer, TIMER_PERIOD_MS);
    }

    @Override
    public void stopTimer() {
        handler.removeCallbacks(timer);
    }

    @Override
    public void showUnlock() {
        groupUnlock.setVisibility(VISIBLE);
    }

    @Override
    public void hideUnlock() {
        groupUnlock.setVisibility(GONE);
    }

    @Override
    public CommonActivity host() {
        // The view's context must be a CommonActivity, otherwise this cast throws
        // ClassCastException.
        return (CommonActivity) getContext();
    }
}
