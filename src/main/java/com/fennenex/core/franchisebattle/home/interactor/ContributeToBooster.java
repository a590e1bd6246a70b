package com.fennenex.core.franchisebattle.home.interactor;

import com.fennenex.data.SummerLeague.CollaborativeBooster;
import com.fennenex.executor.Interactor;

/**
 * Pays the booster's coin cost into the franchise's collaborative booster.
 */
public interface ContributeToBooster extends Interactor {

    void execute(Callback callback);

    interface Callback extends Interactor.Callback {
        void onContributeToBoosterSuccess(CollaborativeBooster collaborativeBooster);
    }
}
