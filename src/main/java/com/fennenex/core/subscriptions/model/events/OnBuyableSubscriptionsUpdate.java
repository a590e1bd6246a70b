package com.fennenex.core.subscriptions.model.events;

import com.fennenex.core.subscriptions.model.SubscriptionEntity;

import java.util.List;

/**
 * Posted on the EventBus with the subscriptions the user can buy, each with its store price.
 */
public class OnBuyableSubscriptionsUpdate {
    private final List<SubscriptionEntity> subscriptions;

    public OnBuyableSubscriptionsUpdate(List<SubscriptionEntity> subscriptions) {
        this.subscriptions = subscriptions;
    }

    public List<SubscriptionEntity> getSubscriptions() {
        return subscriptions;
    }
}
