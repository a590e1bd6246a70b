/*
 * Adds to the event game presenter the choice of a rival to play, with the server and event game
 * ids.
 */
package com.fennenex.core.roadtoring.presenter;

import com.fennenex.core.events.presenter.EventGameModeBasePresenter;

public interface RoadToRingRivalsFragmentPresenter extends EventGameModeBasePresenter {
    void onRivalSelected(int rivalId, int server, int eventGameId);
}
