package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter;

import com.fennenex.presenter.BasePresenter;

/**
 * Presenter of the franchise battle button on home: the tap, the countdown's ticks and the
 * rebuild asked for when the user's data changes.
 */
public interface FranchiseBattleButtonPresenter extends BasePresenter {

    void onFranchiseBattleButtonClick();

    void onTimerUpdate();

    void onButtonUpdate();
}
