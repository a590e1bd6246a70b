/*
 * Shows a loans pack offer as a full-screen screen and hands every decision to a presenter.
 * newInstance stores the event id, the pack and a pre-signed flag in the arguments.
 * onActivityCreated reads them back, builds the presenter, binds this fragment as its view and
 * initializes it, and only then wires the click listeners. The presenter drives the screen back
 * through the view setters and the close and lineup methods. onDestroyView notifies the presenter
 * before the base teardown.
 */
package com.fennenex.core.events.eventloans;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.ads.mainads.MainAds;
import com.fennenex.core.MainActivity;
import com.fennenex.core.events.EventsHeaderFragment;
import com.fennenex.core.events.eventlineup.EventLineUpFragment;
import com.fennenex.core.events.eventloans.presenter.EventLoansFragmentPresenter;
import com.fennenex.core.events.eventloans.presenter.EventLoansFragmentPresenterImpl;
import com.fennenex.core.events.eventloans.presenter.EventLoansFragmentView;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.LoansPack;
import com.fennenex.nfl.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class EventLoansFragment extends EventsHeaderFragment implements EventLoansFragmentView
{
    private static final String KEY_EVENT_ID = "key_event_id";
    private static final String KEY_EVENT_PRESIGNED = "key_event_presigned";
    private static final String KEY_LOANS_PACK_ARG = "key_loans_pack_arg";

    private EventLoansFragmentPresenter presenter;
    private EventLoansFragmentViewHolder viewHolder;

    /**
     * Defaults preSigned to false, so the buy button runs a real purchase instead of posting an
     * authorization event.
     */
    public static EventLoansFragment newInstance(int eventId, LoansPack loansPack) {
        return newInstance(eventId, loansPack, false);
    }

    public static EventLoansFragment newInstance(int eventId, LoansPack loansPack, boolean preSigned) {
        EventLoansFragment fragment = new EventLoansFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_LOANS_PACK_ARG, loansPack);
        args.putInt(KEY_EVENT_ID, eventId);
        args.putBoolean(KEY_EVENT_PRESIGNED, preSigned);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.event_loans, container, false);
        // Every view setter below reads viewHolder, so the presenter must not call the view before
        // onCreateView has run.
        viewHolder = new EventLoansFragmentViewHolder(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must exist and hold this view before initialize, which may already close
        // the screen. Listeners are attached last, so no click can reach a presenter that is not
        // yet built.
        initializeFragment();
        presenter.initialize();
        hookListeners();
    }

    private void hookListeners() {
        viewHolder.ivClose.setOnClickListener(v -> presenter.onCloseButtonClick());
        viewHolder.vBuyButton.setOnClickListener(v -> presenter.onBuyButtonClick());
        viewHolder.ivOptinButton.setOnClickListener(v -> presenter.onOptinButtonClick());
    }

    private void initializeFragment() {
        presenter = new EventLoansFragmentPresenterImpl(
                obtainEventId(),
                obtainLoansPack(),
                obtainIsPreSigned(),
                obtainMainAds()
        );
        presenter.setView(this);
    }

    private MainAds obtainMainAds() {
        // Returns null when the fragment is detached. Otherwise the host is cast to MainActivity,
        // so any other host activity throws ClassCastException.
        if (getActivity() == null) return null;
        return ((MainActivity) getActivity()).getMainAds();
    }

    private boolean obtainIsPreSigned() {
        // With no arguments, the defaults are false, 0 and null. A null pack makes the presenter
        // close the screen as soon as it initializes.
        if (getArguments() == null) return false;
        return getArguments().getBoolean(KEY_EVENT_PRESIGNED);
    }

    private int obtainEventId() {
        if (getArguments() == null) return 0;
        return getArguments().getInt(KEY_EVENT_ID);
    }

    private LoansPack obtainLoansPack() {
        if (getArguments() == null) return null;
        return (LoansPack) getArguments().getSerializable(KEY_LOANS_PACK_ARG);
    }

    @Override
    public void setTitleText(String title) {
        viewHolder.tvTitle.setText(title);
    }

    @Override
    public void setDescriptionText(String description) {
        viewHolder.tvDescription.setText(description);
    }

    @Override
    public void setButtonText(String text) {
        viewHolder.tvBuy.setText(text);
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void closeFragmentImmediate() {
        miInterfaz.finishFragmentImmediate();
    }

    @Override
    public void loadEventPackImage(String image) {
        ImageLoader.getInstance().displayImage(image, viewHolder.ivImage);
    }

    @Override
    public void setBuyButtonCostText(String cost) {
        viewHolder.tvBuyCost.setText(cost);
    }

    @Override
    public void goToLineup(Event event) {
        // Finishes this screen immediately, then opens the lineup for the event returned by the
        // purchase.
        miInterfaz.finishFragmentImmediate();
        miInterfaz.cambiarDeFragment(EventLineUpFragment.newInstance(event));
    }

    @Override
    public void hideOptinButton() {
        viewHolder.groupOptin.setVisibility(View.GONE);
    }

    @Override
    public void showOptinButton() {
        viewHolder.groupOptin.setVisibility(View.VISIBLE);
    }

    @Override
    public void setOptinButtonText(String text) {
        viewHolder.tvOptin.setText(text);
    }

    @Override
    public void onDestroyView() {
        // Lets the presenter detach its video callback before the view hierarchy goes away.
        presenter.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public boolean hasTransparencies() {
        return true;
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }
}
