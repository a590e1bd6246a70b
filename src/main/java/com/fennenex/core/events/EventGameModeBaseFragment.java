/*
 * Base for event game-mode screens: it keeps the hosting activity once attached, shows or hides
 * the events header after the activity is created, and lets the subclass's presenter release its
 * view before the fragment's own teardown.
 */
package com.fennenex.core.events;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.events.presenter.EventGameModeBasePresenter;
import com.fennenex.nfl.R;

public abstract class EventGameModeBaseFragment extends CommonFragment {
    public CommonActivity miInterfaz;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity isn't a CommonActivity.
        miInterfaz = (CommonActivity) activity;
    }

    protected abstract EventGameModeBasePresenter obtainPresenter();

    protected boolean hasToShowEventsHeader() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Layouts without an events_header view are left untouched.
        View header = getView() != null ? getView().findViewById(R.id.events_header) : null;
        if (header != null) header.setVisibility(hasToShowEventsHeader() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroyView() {
        if (obtainPresenter() != null) obtainPresenter().onDestroyView();
        super.onDestroyView();
    }
}
