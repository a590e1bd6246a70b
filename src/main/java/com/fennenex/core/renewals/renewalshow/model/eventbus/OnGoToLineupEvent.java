package com.fennenex.core.renewals.renewalshow.model.eventbus;

/**
 * Posted on the EventBus to ask the screen under the renewal show to open its lineup.
 */
public class OnGoToLineupEvent {
}
