/*
 * Works out, for each player offered in an exchange, whether the user can pay all of that player's
 * costs, and stores the result on the player with setAvailable. It then reports the same entity
 * back through the callback, posted via mainThread. execute stores the input and the callback and
 * hands this interactor to threadExecutor, and run does the checks. Coin and cash costs are
 * checked against the Usuario singleton's balances, and the two event currencies against the
 * balances carried inside the entity itself.
 */
package com.fennenex.core.events.eventprizes.interactor;

import com.fennenex.core.events.eventprizes.model.ExchangePlayersEntity;
import com.fennenex.core.events.eventprizes.model.PlayerEventExchange;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CashGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CoinsGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.Currency1GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.Currency2GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonusType;
import com.fennenex.data.Usuario;
import com.fennenex.executor.InteractorImpl;

public class UpdateAvailabilityImpl extends InteractorImpl implements UpdateAvailability{
    private UpdateAvailability.Callback callback;
    private ExchangePlayersEntity exchangePlayersEntity;

    @Override
    public void execute(ExchangePlayersEntity exchangePlayersEntity, UpdateAvailability.Callback callback) {
        super.callback = callback;
        this.callback = callback;
        this.exchangePlayersEntity = exchangePlayersEntity;

        // Both fields must be set before this call, because run() reads exchangePlayersEntity and
        // callback.
        threadExecutor.run(this);
    }

    @Override
    public void run (){
        for (PlayerEventExchange player : exchangePlayersEntity.getPlayers()) {
            // Players are updated in place, so the entity passed to the callback is the same
            // object the caller gave to execute.
            player.setAvailable(isPlayerAvailable(player));
        }

        notifyOnUpdateAvailabilitySuccess(exchangePlayersEntity);
    }

    /**
     * A player is available only when every cost is affordable, and the first unaffordable cost
     * returns false. A player with no costs, or only costs of other types, counts as available.
     * For example, a COINS cost of 500 against 300 escudos gives false, while exactly 500 passes
     * because the checks use >=.
     */
    private boolean isPlayerAvailable(PlayerEventExchange player) {
        for (GiftBonus cost : player.getCosts()) {
            // Each cast relies on getType() matching the concrete subclass; a mismatch throws
            // ClassCastException.
            if (GiftBonusType.COINS == cost.getType() && !hasUserEnoughCoins(((CoinsGiftBonus) cost).getAmount()))
                return false;

            if (GiftBonusType.CASH == cost.getType() && !hasUserEnoughCash(((CashGiftBonus) cost).getAmount()))
                return false;

            if (GiftBonusType.CURRENCY_1 == cost.getType() && !hasUserEnoughCurrency1(((Currency1GiftBonus) cost).getCost()))
                return false;

            if (GiftBonusType.CURRENCY_2 == cost.getType() && !hasUserEnoughCurrency2(((Currency2GiftBonus) cost).getCost()))
                return false;
        }

        return true;
    }

    private boolean hasUserEnoughCurrency2(int amount) {
        return exchangePlayersEntity.getEventCurrency2().getAmount() >= amount;
    }

    private boolean hasUserEnoughCurrency1(int amount) {
        return exchangePlayersEntity.getEventCurrency1().getAmount() >= amount;
    }

    private boolean hasUserEnoughCash(int amount) {
        return Usuario.getInstance().getPresupuesto() >= amount;
    }

    private boolean hasUserEnoughCoins(int amount) {
        return Usuario.getInstance().getEscudos() >= amount;
    }

    private void notifyOnUpdateAvailabilitySuccess(final ExchangePlayersEntity exchangePlayersEntity) {
        mainThread.post(() -> callback.onUpdateAvailabilitySuccess(exchangePlayersEntity));
    }
}
