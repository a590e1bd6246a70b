package com.fennenex.core.subscriptions.model.events;

import com.fennenex.core.subscriptions.model.SubscriptionEntity;

/**
 * Posted on the EventBus when the buy button of a subscription on a tab page is tapped.
 */
public class OnBuyableSubscriptionButtonClick {
    private final SubscriptionEntity subscriptionEntity;

    public OnBuyableSubscriptionButtonClick(SubscriptionEntity subscriptionEntity) {
        this.subscriptionEntity = subscriptionEntity;
    }

    public SubscriptionEntity getSubscriptionEntity() {
        return subscriptionEntity;
    }
}
