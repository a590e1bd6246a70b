package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies;

import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter.FranchiseBattleButtonView;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;

/**
 * Any status after the playoffs: the battle is over until the next one is announced, so a tap only
 * says so.
 */
public class FinishedFranchiseBattleButtonStrategy implements FranchiseBattleButtonStrategy {

    @Override
    public void execute(FranchiseBattleButtonView view) {
        view.setStatusIcon(R.drawable.franchise_battle_status_finished);
        view.setStatusText(Lang.get("franchise_battle", "finished"));
    }

    @Override
    public void onButtonClick(FranchiseBattleButtonView view) {
        view.showInfoDialog(Lang.get("alertas", "info"), Lang.get("franchise_battle", "finished_desc"));
    }
}
