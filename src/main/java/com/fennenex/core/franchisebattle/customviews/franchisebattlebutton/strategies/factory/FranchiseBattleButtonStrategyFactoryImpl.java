/*
 * Picks the franchise battle button strategy for a status. Each call builds a new strategy object,
 * and only the live one receives the data object given to this factory.
 */
package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.factory;

import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.FinishedFranchiseBattleButtonStrategy;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.FranchiseBattleButtonStrategy;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.LiveFranchiseBattleButtonStrategy;
import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.WaitingFranchiseBattleButtonStrategy;
import com.fennenex.core.franchisebattle.model.FranchiseBattleButtonData;

/**
 * Status 0 waits for the start, 1 and 2 are the battle being played (regular season and
 * playoffs), any other is a finished battle.
 */
public class FranchiseBattleButtonStrategyFactoryImpl implements FranchiseBattleButtonStrategyFactory {

    /**
     * Handed only to live strategies, which read its status when drawing. The waiting and finished
     * strategies take no data.
     */
    private final FranchiseBattleButtonData data;

    public FranchiseBattleButtonStrategyFactoryImpl(FranchiseBattleButtonData data) {
        this.data = data;
    }

    @Override
    public FranchiseBattleButtonStrategy getFranchiseBattleButtonStrategy(int status) {
        // The status comes in as an argument, separate from the stored data's status; a live
        // strategy still reads its text from the data.
        switch (status) {
            case 0:
                return new WaitingFranchiseBattleButtonStrategy();
            case 1:
            case 2:
                return new LiveFranchiseBattleButtonStrategy(data);
            // Every value other than 0, 1 and 2 lands here, so 3 and -1 both give the finished
            // strategy.
            default:
                return new FinishedFranchiseBattleButtonStrategy();
        }
    }
}
