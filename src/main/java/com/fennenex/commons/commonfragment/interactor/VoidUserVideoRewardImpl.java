package com.fennenex.commons.commonfragment.interactor;

/**
 * Claims a rewarded video whose reply carries no data for the screen: the reward reaches the user
 * through the reply's user data.
 */
public class VoidUserVideoRewardImpl extends AbstractUserVideoRewardImpl<Void> {
}
