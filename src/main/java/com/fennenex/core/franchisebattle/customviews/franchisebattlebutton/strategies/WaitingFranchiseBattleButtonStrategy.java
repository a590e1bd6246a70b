package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies;

import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter.FranchiseBattleButtonView;
import com.fennenex.data.Lang;

/**
 * Status 0: the battle has not started. The presenter shows the countdown next to the text; the
 * summer league home already opens (its booster stays disabled).
 */
public class WaitingFranchiseBattleButtonStrategy implements FranchiseBattleButtonStrategy {

    @Override
    public void execute(FranchiseBattleButtonView view) {
        view.setStatusText(Lang.get("franchise_battle", "starts_in"));
    }

    @Override
    public void onButtonClick(FranchiseBattleButtonView view) {
        view.launchSummerLeagueHome();
    }
}
