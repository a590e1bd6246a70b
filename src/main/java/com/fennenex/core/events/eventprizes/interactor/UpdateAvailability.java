package com.fennenex.core.events.eventprizes.interactor;

import com.fennenex.core.events.eventprizes.model.ExchangePlayersEntity;
import com.fennenex.executor.Interactor;

/** Marks each prize player available when the user covers all his costs. */
public interface UpdateAvailability extends Interactor {
    void execute(ExchangePlayersEntity exchangePlayersEntity, Callback callback);

    interface Callback extends Interactor.Callback {
        void onUpdateAvailabilitySuccess(ExchangePlayersEntity exchangePlayersEntity);
    }
}
