/*
 * Shows a horizontally scrolling, snapping carousel of macro events inside a ConstraintLayout and
 * acts as the view for EventButtonPresenterImpl. The constructor only looks up the host fragment
 * from MainActivity. Inflation, adapter setup and presenter creation are posted to the UI thread,
 * so none of the presenter-driven methods can run before then. The presenter renders items, shows
 * or hides the button, switches its aspect ratio and scrolls on each tick of a repeating Timer.
 * Loading, error, toast and navigation requests are passed straight to the host fragment.
 * Detaching cancels the timer, unregisters from EventBus and tells the presenter its view is gone.
 */
package com.fennenex.core.events.customviews.eventbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.core.events.customviews.eventbutton.adapter.EventsAdapter;
import com.fennenex.core.events.customviews.eventbutton.model.EventButtonRatio;
import com.fennenex.core.events.customviews.eventbutton.presenter.EventButtonPresenter;
import com.fennenex.core.events.customviews.eventbutton.presenter.EventButtonPresenterImpl;
import com.fennenex.core.events.customviews.eventbutton.presenter.EventButtonView;
import com.fennenex.core.events.eventsdashboard.EventsDashboardFragment;
import com.fennenex.core.events.model.EventManager;
import com.fennenex.core.events.model.MacroEvent;
import com.fennenex.core.playertransaction.negotiation.StartSmoothScroller;
import com.fennenex.data.Jugador;
import com.fennenex.nfl.R;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

public class EventButton extends ConstraintLayout implements EventButtonView, EventsAdapter.Callback {
    /**
     * Used in milliseconds as both the initial delay and the period of scheduleAtFixedRate, so the
     * first tick comes 3000 ms after startTimer and then every 3000 ms.
     */
    private static final int SCROLL_PERIOD_MS = 3000;

    private EventButtonViewHolder viewHolder;
    private CommonFragment hostFragment;
    private EventsAdapter adapter;
    private ConstraintLayout.LayoutParams layoutParams;
    private Timer timer;
    private LinearLayoutManager linearLayoutManager;
    private EventButtonPresenter presenter;

    public EventButton(Context context) {
        super(context);
        initialize();
    }

    public EventButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public EventButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * In the layout editor the context is not a MainActivity, so the cast is skipped there and
     * hostFragment stays null.
     */
    private void initialize() {
        if (!isInEditMode()) {
            hostFragment = (CommonFragment) ((MainActivity) getContext()).getCurrentFragment();
        }

        // The posted block runs after the constructor returns, by which point the parent has
        // normally assigned layout params for inflateViews to cache. Its order matters:
        // initializeAdapter needs the viewHolder built by inflateViews, and the presenter comes
        // last so that its initialize calls find the adapter and layout params ready.
        post(() -> {
            inflateViews();
            initializeAdapter();
            presenter = new EventButtonPresenterImpl();
            presenter.setView(this);
            presenter.initialize();
        });
    }

    @Override
    public void startTimer() {
        // Cancels any earlier timer so that repeated calls never leave two timers ticking. A
        // cancelled Timer cannot be scheduled again, which is why a new one is created each time.
        stopTimer();

        timer = new Timer();
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // A tick can arrive before the posted setup has created the presenter; in that
                // case the timer cancels itself instead of throwing.
                if (presenter == null) {
                    stopTimer();
                } else {
                    presenter.onTimerUpdate();
                }
            }
        }, SCROLL_PERIOD_MS, SCROLL_PERIOD_MS);
    }

    @Override
    public void scrollToPosition(int eventPosition) {
        // Builds a fresh scroller for each request and aims it at the index the presenter chose.
        StartSmoothScroller smoothScroller = new StartSmoothScroller(getContext());
        smoothScroller.setTargetPosition(eventPosition);
        linearLayoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * The snap helper settles the list on one item after a fling, and the pager indicator follows
     * the same RecyclerView. Item sizes are not fixed because each card's height is computed from
     * this view's width.
     */
    private void initializeAdapter() {
        adapter = new EventsAdapter(this);
        linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        viewHolder.recyclerView.setLayoutManager(linearLayoutManager);
        viewHolder.recyclerView.setHasFixedSize(false);
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(viewHolder.recyclerView);
        viewHolder.indefinitePagerIndicator.attachToRecyclerView(viewHolder.recyclerView);
        viewHolder.recyclerView.setAdapter(adapter);
    }

    private void inflateViews() {
        // Skips a second inflation if children and the holder already exist, which would otherwise
        // add the layout twice.
        if (getChildCount() > 0 && viewHolder != null) {
            return;
        }

        LayoutInflater.from(getContext()).inflate(R.layout.events_button, this, true);
        viewHolder = new EventButtonViewHolder(this);
        // Keeps the same LayoutParams object that setLargeLayout and setSmallLayout later modify
        // and reapply.
        layoutParams = (ConstraintLayout.LayoutParams) getLayoutParams();
    }

    @Override
    public void launchPlanetLevelUp() {
        hostFragment.launchPlanetLevelUp();
    }

    @Override
    public void launchPlayerPlanetUp(Jugador playerInfo) {
        hostFragment.launchPlayerPlanetUp(playerInfo);
    }

    @Override
    public void showLoading() {
        hostFragment.showLoading();
    }

    @Override
    public void hideLoading() {
        hostFragment.hideLoading();
    }

    @Override
    public void showNoConnectionDialog(String error) {
        hostFragment.showNoConnectionDialog(error);
    }

    @Override
    public void processServerError(Integer type, String errorCode, String message) {
        hostFragment.processServerError(type, errorCode, message);
    }

    @Override
    public void showLevelUp() {
        hostFragment.showLevelUp();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimer();

        // Unregisters only when registered, so detaching a view that never subscribed does nothing
        // here.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        if (presenter != null) {
            presenter.onDestroyView();
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void renderItems(EventManager eventManager, boolean firstTime) {
        adapter.renderItems(eventManager, firstTime);
    }

    @Override
    public int getParentWidth() {
        // View holders divide this width by an aspect ratio to get the card height; before layout
        // it is 0.
        return getWidth();
    }

    @Override
    public void onMacroEventButtonClick(MacroEvent macroEvent) {
        presenter.onMacroEventButtonClick(macroEvent);
    }

    @Override
    public void launchEventsDashboard(MacroEvent macroEvent) {
        hostFragment.miInterfaz.cambiarDeFragment(EventsDashboardFragment.newInstance(macroEvent));
    }

    @Override
    public void hideButton() {
        viewHolder.root.setVisibility(GONE);
    }

    @Override
    public void showButton() {
        viewHolder.root.setVisibility(VISIBLE);
    }

    /**
     * Changing dimensionRatio makes ConstraintLayout derive this view's height from its width, and
     * setLayoutParams requests the relayout.
     */
    @Override
    public void setLargeLayout() {
        layoutParams.dimensionRatio = EventButtonRatio.getNewEventRatioString();
        setLayoutParams(layoutParams);
    }

    @Override
    public void setSmallLayout() {
        layoutParams.dimensionRatio = EventButtonRatio.getRegularEventRatioString();
        setLayoutParams(layoutParams);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Once the view has a real width, it rebinds every item so each card recomputes its height
        // from getParentWidth. Zero widths are skipped because they would give zero-height cards.
        // The rebind is posted so it runs after the current size change has finished.
        if (adapter != null && w > 0) post(adapter::notifyDataSetChanged);
    }

    @Override
    public void showToast(String message) {
        hostFragment.showToast(message);
    }
}
