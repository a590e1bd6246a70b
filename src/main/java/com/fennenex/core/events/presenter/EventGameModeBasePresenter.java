/*
 * Marker type for event game-mode presenters; it adds nothing to BasePresenter.
 */
package com.fennenex.core.events.presenter;

import com.fennenex.presenter.BasePresenter;

public interface EventGameModeBasePresenter extends BasePresenter {
}
