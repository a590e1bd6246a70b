package com.fennenex.core.events.eventdetails.presenter;

import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventGame;
import com.fennenex.presenter.BasePresenter;

public interface EventDetailsFragmentPresenter extends BasePresenter {
    /**
     * A fresher copy of the event (lineup saved, usage recovered).
     */
    void refreshEvent(Event event);

    /**
     * The event was replaced by the server's copy (cups reward collected, recovered by video...).
     */
    void onUpdateEvent(Event event);

    void onGoToLineupEvent();

    void onButtonClickLoansPack();

    void onRewardEventButtonClick();

    void onLineUpButtonClick();

    void onRulesButtonClick();

    void onLaunchCupsRewards();

    void onLaunchCupsRewardsInfo();

    void onButtonEventGameClick(EventGame eventGame);
}
