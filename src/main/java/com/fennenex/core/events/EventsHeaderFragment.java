package com.fennenex.core.events;

import android.os.Bundle;

import com.fennenex.commons.commonfragment.CommonFragment;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventBusException;

/**
 * Base of the event screens that follow their event's changes on the EventBus (saved lineups,
 * recovered usages, updated events). The screen stays registered while it exists, also while
 * another screen is over it, so that it has the latest event when it comes back.
 */
public class EventsHeaderFragment extends CommonFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // A screen with no onEvent methods has nothing to follow.
        }
    }

    @Override
    public void onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
