/*
 * Home's draft button: a FrameLayout that DraftButtonPresenterImpl fills through DraftButtonView.
 * onButtonUpdate runs on attach and whenever the window becomes visible again while attached, so
 * the button is rebuilt from current draft data each time. A one-second repeating tick calls
 * onTimerUpdate. The tick stops when the window hides, on detach and when the widget is disabled,
 * and startTimer clears any running tick before it posts, so only one runs at a time. Clicks go to
 * the presenter, which can call launchDraft to open the draft screen on the host activity.
 */
package com.fennenex.core.draft.customviews.draftbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fennenex.commons.CommonActivity;
import com.fennenex.core.draft.customviews.draftbutton.presenter.DraftButtonPresenter;
import com.fennenex.core.draft.customviews.draftbutton.presenter.DraftButtonPresenterImpl;
import com.fennenex.core.draft.customviews.draftbutton.presenter.DraftButtonView;
import com.fennenex.core.draft.main.DraftMainFragment;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;
import com.fennenex.presenter.HostedView;

/**
 * The draft button on home, the passive view of DraftButtonPresenterImpl. Each time it is placed
 * on home, or its window is shown again, the presenter rebuilds it from the user's current draft data.
 */
public class DraftButton extends FrameLayout implements DraftButtonView, HostedView {
    private final TextView tvStatus;
    private final TextView tvTimer;
    private final DraftButtonPresenter presenter;
    /**
     * The tick reposts itself before calling the presenter, so it fires every second until
     * removeCallbacks. A stopTimer call made during onTimerUpdate still ends it, because it
     * removes the callback just posted.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            postDelayed(this, 1000);
            presenter.onTimerUpdate();
        }
    };

    public DraftButton(Context context) {
        // Code-built path: passes null attributes to the inflating constructor.
        this(context, null);
    }

    public DraftButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated with attach set to true, so the layout's views become children of this frame
        // and the lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.draft_button, this, true);
        tvStatus = findViewById(R.id.draft_button_tv_status);
        tvTimer = findViewById(R.id.draft_button_tv_timer);
        presenter = new DraftButtonPresenterImpl();
        presenter.setView(this);
        setOnClickListener(v -> presenter.onDraftButtonClick());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.onButtonUpdate();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // A hidden window stops the tick. Becoming visible only triggers a refresh while attached;
        // attaching already triggers its own update.
        if (visibility != VISIBLE) stopTimer();
        else if (isAttachedToWindow()) presenter.onButtonUpdate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
        super.onDetachedFromWindow();
    }

    @Override
    public CommonActivity host() {
        // The context must be the CommonActivity itself, or the cast throws.
        return (CommonActivity) getContext();
    }

    @Override
    public void disableWidget() {
        stopTimer();
        setVisibility(GONE);
    }

    @Override
    public void activeWidget() {
        setVisibility(VISIBLE);
    }

    @Override
    public void loadShieldImage(String uri) {
        ImageDownloader.getInstance().setImageCache(uri, findViewById(R.id.draft_button_iv_logo));
    }

    @Override
    public void setStatusText(String text) {
        tvStatus.setText(text);
    }

    @Override
    public void setStatusTextBackgroundColor(int colorResId) {
        // Takes a color resource id, resolved through the context.
        tvStatus.setBackgroundColor(getContext().getColor(colorResId));
    }

    @Override
    public void setStatusTimerText(String text) {
        tvTimer.setText(text);
    }

    @Override
    public void showStatusTimer() {
        tvTimer.setVisibility(VISIBLE);
    }

    @Override
    public void hideStatusTimer() {
        tvTimer.setVisibility(GONE);
    }

    @Override
    public void startTimer() {
        // Clearing first keeps a single tick; without it, a second startTimer would post a second
        // callback and double the updates.
        stopTimer();
        postDelayed(tick, 1000);
    }

    @Override
    public void stopTimer() {
        removeCallbacks(tick);
    }

    @Override
    public void launchDraft() {
        host().cambiarDeFragment(new DraftMainFragment());
    }
}
