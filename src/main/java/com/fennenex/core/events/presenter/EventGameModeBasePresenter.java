package com.fennenex.core.events.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Presenter of a screen of an event's game mode (tournaments, road to the ring); the base fragment
 * ends it with its view.
 */
public interface EventGameModeBasePresenter extends BasePresenter {
}
