package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies;

import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter.FranchiseBattleButtonView;

/**
 * What the franchise battle button shows and does for one battle status.
 */
public interface FranchiseBattleButtonStrategy {

    /** Draws the status of the battle on the button. */
    void execute(FranchiseBattleButtonView view);

    void onButtonClick(FranchiseBattleButtonView view);
}
