package com.fennenex.core.events;

import com.fennenex.commons.commonfragment.CommonFragment;

/**
 * Base of the event screens that follow their event's changes on the EventBus (saved lineups,
 * recovered usages, updated events) while their view exists, as every CommonFragment does.
 */
public class EventsHeaderFragment extends CommonFragment {
}
