/*
 * Draws the live state of the franchise battle button and sends taps to the summer league home.
 * The status text is read from the data object the factory passes in, at the moment execute runs,
 * so a later redraw with changed data picks up the new status.
 */
package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies;

import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.presenter.FranchiseBattleButtonView;
import com.fennenex.core.franchisebattle.model.FranchiseBattleButtonData;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;

/**
 * Statuses 1 (regular season) and 2 (playoffs): the battle is being played; a tap opens the
 * summer league home.
 */
public class LiveFranchiseBattleButtonStrategy implements FranchiseBattleButtonStrategy {

    private final FranchiseBattleButtonData data;

    public LiveFranchiseBattleButtonStrategy(FranchiseBattleButtonData data) {
        this.data = data;
    }

    @Override
    public void execute(FranchiseBattleButtonView view) {
        view.setStatusIcon(R.drawable.franchise_battle_status_live);
        // Status 2 picks the playoffs text and any other value picks regular season. The factory
        // routes only 1 and 2 here, so in that path 1 means regular season.
        view.setStatusText(Lang.get("franchise_battle", data.getStatus() == 2 ? "playoffs" : "regular_season"));
    }

    @Override
    public void onButtonClick(FranchiseBattleButtonView view) {
        view.launchSummerLeagueHome();
    }
}
