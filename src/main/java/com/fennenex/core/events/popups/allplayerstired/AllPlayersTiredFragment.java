/*
 * Shows a full-screen popup saying every lineup player in an event is tired, and offers either a
 * paid recovery or a jump to the event lineup. The fragment is a passive view. newInstance stores
 * the Event in the arguments, onActivityCreated reads it back and builds the presenter around it,
 * the presenter fills in the texts, and then the buttons are wired to presenter callbacks. Both
 * closing and a successful recovery end in closeFragment, which hands dismissal to the host
 * interface.
 */
package com.fennenex.core.events.popups.allplayerstired;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.events.eventlineup.EventLineUpFragment;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.popups.allplayerstired.presenter.AllPlayersTiredFragmentPresenter;
import com.fennenex.core.events.popups.allplayerstired.presenter.AllPlayersTiredFragmentPresenterImpl;
import com.fennenex.core.events.popups.allplayerstired.presenter.AllPlayersTiredFragmentView;
import com.fennenex.data.Config;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class AllPlayersTiredFragment extends CommonFragment implements AllPlayersTiredFragmentView {

    private AllPlayersTiredFragmentViewHolder viewHolder;
    private AllPlayersTiredFragmentPresenter presenter;
    private Event event;

    private static final String KEY_EVENT_ARG = "key_event_arg";

    /**
     * The Event travels as a Serializable argument so that onActivityCreated can read it back
     * later.
     */
    public static AllPlayersTiredFragment newInstance(Event event) {
        AllPlayersTiredFragment allPlayersTiredFragment = new AllPlayersTiredFragment();
        Bundle extras = new Bundle();
        extras.putSerializable(KEY_EVENT_ARG, event);
        allPlayersTiredFragment.setArguments(extras);
        return allPlayersTiredFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.all_players_tired, container, false);
        viewHolder = new AllPlayersTiredFragmentViewHolder(fragmentView);
        return fragmentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters here. initializeFragment must create the presenter and attach this view
        // before presenter.initialize pushes texts into it. Listeners are hooked last because
        // their lambdas call the presenter.
        initializeFragment();
        presenter.initialize();
        hookListeners();
    }

    private void hookListeners() {
        viewHolder.ivClose.setOnClickListener(v -> presenter.onCloseButtonClick());
        viewHolder.vRecoveryButton.setOnClickListener(v -> presenter.onRecoveryButtonClick());
        // The lineup button bypasses the presenter: it dismisses this popup first, then asks the
        // host to switch to the lineup screen for the same event.
        viewHolder.ivLineup.setOnClickListener(v -> {
            closeFragment();
            miInterfaz.cambiarDeFragment(EventLineUpFragment.newInstance(event));
        });
    }

    private void initializeFragment() {
        event = obtainEvent();
        presenter = new AllPlayersTiredFragmentPresenterImpl(event);
        presenter.setView(this);
        loadImages();
    }

    /**
     * Returns null when the fragment was built without arguments, and the presenter then receives
     * a null event.
     */
    private Event obtainEvent() {
        if (getArguments() == null) {
            return null;
        }
        return (Event) getArguments().getSerializable(KEY_EVENT_ARG);
    }

    private void loadImages() {
        // The main image is the helmet for the franchise id held in Config.
        Functions.setHelmet(Config.id_franquicia, true, viewHolder.ivMain);
    }

    @Override
    public void setTitleText(String text) {
        viewHolder.tvTitle.setText(text);
    }

    @Override
    public void setDescriptionText(String text) {
        viewHolder.tvDescription.setText(text);
    }

    @Override
    public void setRecoveryButtonText(String text) {
        viewHolder.tvRecovery.setText(text);
    }

    @Override
    public void setRecoveryCostButtonText(String text) {
        viewHolder.tvRecoveryCost.setText(text);
    }

    @Override
    public void setLineupButtonText(String text) {
        viewHolder.tvLineup.setText(text);
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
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
