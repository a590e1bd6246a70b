package com.fennenex.core.roadtoring.presenter;

import com.fennenex.core.events.presenter.EventGameModeBasePresenter;

public interface RoadToRingRivalsFragmentPresenter extends EventGameModeBasePresenter {
    /** Plays the round's match against the rival (of the given server) in the event game. */
    void onRivalSelected(int rivalId, int server, int eventGameId);
}
