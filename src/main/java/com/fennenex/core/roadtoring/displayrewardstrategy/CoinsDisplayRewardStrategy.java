/*
 * Shows a coins gift bonus in the reward view. It sets the amount text with the coins label, makes
 * the coin views visible, and plays the same drop-and-fade animation used for the other rewards.
 */
package com.fennenex.core.roadtoring.displayrewardstrategy;

import android.content.Context;
import android.view.View;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CoinsGiftBonus;
import com.fennenex.data.Lang;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class CoinsDisplayRewardStrategy extends AbstractDisplayRewardStrategy {

    private CoinsGiftBonus coinsGiftBonus;

    public CoinsDisplayRewardStrategy(View containerView, CoinsGiftBonus coinsGiftBonus, int delayMultiplier, int delayBetweenAnimation, Context context) {
        super(containerView, delayMultiplier, delayBetweenAnimation, context);
        this.coinsGiftBonus = coinsGiftBonus;
    }

    /**
     * Formats the amount with Functions.formatearNumero and appends the localized coins label
     * after a space.
     */
    @Override
    public void setTexts() {
        String labelCoins = Lang.get("comun","escudos");

        coinsTv.setText(
                String.format("%s %s",
                        Functions.formatearNumero(coinsGiftBonus.getAmount()),
                        labelCoins)
        );
    }

    /**
     * Unlike the cash strategy, no image resource is assigned here, so the coin icon keeps
     * whatever it already shows.
     */
    @Override
    public void setVisibilities() {
        coinsImage.setVisibility(View.VISIBLE);
        coinsTv.setVisibility(View.VISIBLE);
    }

    /**
     * delayMultiplier is incremented first, so the coin bubble fades in after (multiplier + 1)
     * times delayValue. The icon drops from 100dp above while its alpha rises from 0 to 1.
     */
    @Override
    public void animate() {
        delayMultiplier++;

        SimpleAnimation simpleAnimation = new SimpleAnimation();
        simpleAnimation.newAnimation(coinsImage, "translationY", -context.getResources().getDimensionPixelSize(R.dimen._100dp), 0)
                .setDuration(400)
                .addAnimation("alpha", 0f, 1f)
                .playWithLast()

                .newAnimation(coinsContainer, "alpha", 0f, 1f)
                .setDuration(300)
                .setStartDelay(delayMultiplier * delayValue)
                .start();
    }
}
