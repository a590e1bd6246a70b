/*
 * Click actions of the all-players-tired popup: close it or rest the lineup.
 */
package com.fennenex.core.events.popups.allplayerstired.presenter;

import com.fennenex.presenter.BasePresenter;

public interface AllPlayersTiredFragmentPresenter extends BasePresenter {
    void onCloseButtonClick();

    void onRecoveryButtonClick();
}
