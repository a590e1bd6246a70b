/*
 * Click actions of the tired-player popup: close it or recover the player.
 */
package com.fennenex.core.events.popups.tiredplayer.presenter;

import com.fennenex.presenter.BasePresenter;

public interface TiredPlayerFragmentPresenter extends BasePresenter {
    void onCloseButtonClick();

    void onRecoveryButtonClick();
}
