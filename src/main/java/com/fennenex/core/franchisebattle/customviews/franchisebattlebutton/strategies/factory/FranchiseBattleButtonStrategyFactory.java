/*
 * Maps a battle status number to the strategy that draws the franchise battle button and handles
 * its taps.
 */
package com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.factory;

import com.fennenex.core.franchisebattle.customviews.franchisebattlebutton.strategies.FranchiseBattleButtonStrategy;

public interface FranchiseBattleButtonStrategyFactory {

    FranchiseBattleButtonStrategy getFranchiseBattleButtonStrategy(int status);
}
