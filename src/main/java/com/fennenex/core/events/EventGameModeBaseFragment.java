package com.fennenex.core.events;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.events.presenter.EventGameModeBasePresenter;
import com.fennenex.nfl.R;

/**
 * Base of the screens of an event's game modes (tournament entrance, road-to-the-ring rivals).
 * Subclasses build their presenter before calling super.onActivityCreated, which shows or hides
 * the events header (events_header in the layout) as hasToShowEventsHeader says; the presenter is
 * ended with the view.
 */
public abstract class EventGameModeBaseFragment extends CommonFragment {

    /**
     * The host as its class, so these screens may also hand the host a reply (receivedData).
     * It is the same activity as CommonFragment's miInterfaz.
     */
    public CommonActivity miInterfaz;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        miInterfaz = (CommonActivity) activity;
    }

    protected abstract EventGameModeBasePresenter obtainPresenter();

    /**
     * Game modes are played inside an event, so the header is shown unless a subclass says
     * otherwise.
     */
    protected boolean hasToShowEventsHeader() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        View header = getView() != null ? getView().findViewById(R.id.events_header) : null;
        if (header != null) header.setVisibility(hasToShowEventsHeader() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        if (obtainPresenter() != null) obtainPresenter().onDestroyView();
        super.onDestroyView();
    }
}
