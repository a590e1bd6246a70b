/*
 * Fragment that binds the sign-up layout, builds its presenter from the Event stored in its
 * arguments and acts as the presenter's view. onActivityCreated wires the close, sign-up and
 * rewards clicks to the presenter and starts a main-thread tick chain that calls onTimerUpdate
 * once at once and then every second; stopTimer and onDestroyView end it. Navigation goes through
 * miInterfaz, either replacing this fragment with the prizes, loans pack, details or currency
 * screen, or finishing it.
 */
package com.fennenex.core.events.eventinscription;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.Dialogs;
import com.fennenex.core.events.EventsHeaderFragment;
import com.fennenex.core.events.eventdetails.EventDetailsFragment;
import com.fennenex.core.events.eventdetails.model.EventDetailsData;
import com.fennenex.core.events.eventinscription.customviews.StarRateView;
import com.fennenex.core.events.eventinscription.model.OnLoansPackAuthorizedToBuy;
import com.fennenex.core.events.eventinscription.presenter.EventInscriptionFragmentPresenter;
import com.fennenex.core.events.eventinscription.presenter.EventInscriptionFragmentPresenterImpl;
import com.fennenex.core.events.eventinscription.presenter.EventInscriptionFragmentView;
import com.fennenex.core.events.eventloans.EventLoansFragment;
import com.fennenex.core.events.eventprizes.EventPrizesFragment;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.LoansPack;
import com.fennenex.core.events.popups.buyeventcurrencies.BuyEventCurrenciesFragment;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Sign-up to an event: its rules, difficulty, cost, time left and the sign-up button, driven by
 * EventInscriptionFragmentPresenterImpl. A lineup that breaks the event's restrictions gets the
 * loans pack offered (pre-signed); the pack screen's answer comes back on the EventBus.
 */
public class EventInscriptionFragment extends EventsHeaderFragment implements EventInscriptionFragmentView {
    /**
     * Arguments key that newInstance writes the Event under and onActivityCreated reads it back
     * from.
     */
    private static final String KEY_EVENT_ARG = "key_event_arg";
    /**
     * Tick period for the time-left countdown, one second.
     */
    private static final long TIMER_PERIOD_MS = 1000;

    private EventInscriptionFragmentPresenter presenter;
    private View vTitleBackground;
    private TextView tvTitle;
    private TextView tvTypeName;
    private TextView tvLive;
    private TextView tvTimer;
    private TextView tvCost;
    private TextView tvInscription;
    private View vInscriptionButton;
    private TextView tvRewards;
    private View vRewardsButton;
    private TextView tvRulesTitle;
    private TextView tvRulesDescription;
    private ImageView ivEvent;
    private StarRateView starRateView;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Each run reposts itself on the main looper, so ticks go on until removeCallbacks removes the
     * pending one.
     */
    private final Runnable timer = new Runnable() {
        @Override
        public void run() {
            presenter.onTimerUpdate();
            handler.postDelayed(this, TIMER_PERIOD_MS);
        }
    };

    /**
     * Sets KEY_EVENT_ARG; Android keeps fragment arguments across recreation, so the event
     * survives a restored fragment.
     */
    public static EventInscriptionFragment newInstance(Event event) {
        EventInscriptionFragment fragment = new EventInscriptionFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_EVENT_ARG, event);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only finds views; the presenter does not exist until onActivityCreated, so nothing is
        // filled here.
        View rootView = inflater.inflate(R.layout.event_inscription, container, false);
        vTitleBackground = rootView.findViewById(R.id.event_inscription_v_title_background);
        tvTitle = rootView.findViewById(R.id.event_inscription_tv_title);
        tvTypeName = rootView.findViewById(R.id.event_inscription_tv_type);
        tvLive = rootView.findViewById(R.id.event_inscription_tv_live);
        tvTimer = rootView.findViewById(R.id.event_inscription_tv_timer);
        tvCost = rootView.findViewById(R.id.event_inscription_tv_cost);
        tvInscription = rootView.findViewById(R.id.event_inscription_tv_inscription);
        vInscriptionButton = rootView.findViewById(R.id.event_inscription_ll_inscription);
        tvRewards = rootView.findViewById(R.id.event_inscription_tv_rewards);
        vRewardsButton = rootView.findViewById(R.id.event_inscription_v_rewards);
        tvRulesTitle = rootView.findViewById(R.id.event_inscription_tv_rules_title);
        tvRulesDescription = rootView.findViewById(R.id.event_inscription_tv_rules);
        ivEvent = rootView.findViewById(R.id.event_inscription_iv_event);
        starRateView = rootView.findViewById(R.id.event_inscription_srv_stars);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getArguments() is null for a fragment not made by newInstance, and this line then throws
        // NullPointerException.
        presenter = new EventInscriptionFragmentPresenterImpl((Event) getArguments().getSerializable(KEY_EVENT_ARG));
        presenter.setView(this);
        // Initialized before the click listeners are set, so no click reaches a presenter that has
        // not run initialize.
        presenter.initialize();

        vInscriptionButton.setOnClickListener(v -> presenter.onInscriptionButtonClick());
        vRewardsButton.setOnClickListener(v -> presenter.onRewardsButtonClick());
        getView().findViewById(R.id.event_inscription_iv_close).setOnClickListener(v -> presenter.onCloseButtonClick());
        // One tick now so the time left shows at once instead of after the first second, then the
        // chain every second.
        presenter.onTimerUpdate();
        handler.postDelayed(timer, TIMER_PERIOD_MS);
    }

    @Override
    public void onDestroyView() {
        // Stops ticks before the presenter is told the view is going, so no tick calls into it
        // afterwards.
        stopTimer();
        presenter.onDestroyView();
        super.onDestroyView();
    }

    /**
     * EventBus delivers the loans pack screen's answer here on the main thread; the null check
     * drops answers that arrive before onActivityCreated has built the presenter.
     */
    public void onEventMainThread(OnLoansPackAuthorizedToBuy event) {
        if (presenter != null) presenter.onLoansPackAuthorizedToBuy(event.isAuthorizedToBuy());
    }

    @Override
    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    @Override
    public void setCostText(String text) {
        tvCost.setText(text);
    }

    @Override
    public void setInscriptionText(String text) {
        tvInscription.setText(text);
    }

    @Override
    public void setRewardsText(String text) {
        tvRewards.setText(text);
    }

    @Override
    public void setRulesTitleText(String text) {
        tvRulesTitle.setText(text);
    }

    @Override
    public void setRulesDescriptionText(String text) {
        tvRulesDescription.setText(text);
    }

    @Override
    public void setLiveText(String text) {
        tvLive.setText(text);
    }

    @Override
    public void setTypeNameText(String text) {
        tvTypeName.setText(text);
    }

    @Override
    public void setTimerText(String text) {
        tvTimer.setText(text);
    }

    @Override
    public void setTitleBackgroundColor(int color) {
        vTitleBackground.setBackgroundColor(color);
    }

    @Override
    public void setRewardsBackgroundButtonColor(int color) {
        vRewardsButton.setBackgroundColor(color);
    }

    @Override
    public void loadStars(int stars) {
        starRateView.setStars(stars);
    }

    @Override
    public void loadEventImage(String url) {
        // Loaded through the shared Universal Image Loader instance, which fetches the url and
        // sets the image on ivEvent.
        ImageLoader.getInstance().displayImage(url, ivEvent);
    }

    @Override
    public void showEventTypeName() {
        tvTypeName.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEventTypeName() {
        tvTypeName.setVisibility(View.GONE);
    }

    @Override
    public void showLiveText() {
        tvLive.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLiveText() {
        tvLive.setVisibility(View.GONE);
    }

    @Override
    public void enableInscriptionButton() {
        // Enabled at full opacity; disableInscriptionButton also dims it to half, so the state is
        // visible as well as enforced.
        vInscriptionButton.setEnabled(true);
        vInscriptionButton.setAlpha(1f);
    }

    @Override
    public void disableInscriptionButton() {
        vInscriptionButton.setEnabled(false);
        vInscriptionButton.setAlpha(.5f);
    }

    @Override
    public void stopTimer() {
        // Only the pending tick is removed; since run() is what reposts, the chain ends here.
        handler.removeCallbacks(timer);
    }

    @Override
    public void launchBuyTrophyCurrency() {
        // Opens the trophy variant of the currency purchase screen.
        miInterfaz.cambiarDeFragment(BuyEventCurrenciesFragment.newTrophyInstance());
    }

    @Override
    public void launchEventPrizes(int macroEventId) {
        miInterfaz.cambiarDeFragment(EventPrizesFragment.newInstance(macroEventId));
    }

    @Override
    public void launchLoansPack(int eventId, LoansPack loansPack) {
        // The answer from this screen returns through onEventMainThread as
        // OnLoansPackAuthorizedToBuy.
        miInterfaz.cambiarDeFragment(EventLoansFragment.newInstance(eventId, loansPack, true));
    }

    @Override
    public void launchEventDetails(EventDetailsData eventDetailsData) {
        // Replaces this screen with the event details, passing the EventDetailsData the presenter
        // built.
        miInterfaz.cambiarDeFragment(EventDetailsFragment.newInstance(eventDetailsData));
    }

    @Override
    public void closeFragment() {
        // finishFragment here and finishFragmentImmediate below are the two ways miInterfaz closes
        // this screen; the presenter picks which.
        miInterfaz.finishFragment();
    }

    @Override
    public void closeFragmentImmediate() {
        miInterfaz.finishFragmentImmediate();
    }
}
