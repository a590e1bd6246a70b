package com.fennenex.core.subscriptions.model.events;

import com.fennenex.core.subscriptions.model.SubscriptionEntity;

import java.util.List;

/**
 * Posted on the EventBus with the subscriptions the user owns in the store.
 */
public class OnUserSubscriptionsUpdate {
    private final List<SubscriptionEntity> subscriptions;

    public OnUserSubscriptionsUpdate(List<SubscriptionEntity> subscriptions) {
        this.subscriptions = subscriptions;
    }

    public List<SubscriptionEntity> getSubscriptions() {
        return subscriptions;
    }
}
