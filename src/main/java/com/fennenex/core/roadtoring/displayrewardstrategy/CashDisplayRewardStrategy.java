/*
 * Shows a cash gift bonus in the reward view. It uses the cash label and icon, and an animation in
 * which the icon drops in while fading, and the cash bubble fades in after a delay.
 */
package com.fennenex.core.roadtoring.displayrewardstrategy;

import android.content.Context;
import android.view.View;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CashGiftBonus;
import com.fennenex.data.Lang;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class CashDisplayRewardStrategy extends AbstractDisplayRewardStrategy {

    private CashGiftBonus cashGiftBonus;

    public CashDisplayRewardStrategy(View containerView, CashGiftBonus cashGiftBonus, int delayMultiplier, int delayBetweenAnimation, Context context) {
        super(containerView, delayMultiplier, delayBetweenAnimation, context);
        this.cashGiftBonus = cashGiftBonus;
    }

    /**
     * Builds the text as the formatted amount followed by the localized cash label, separated by a
     * space.
     */
    @Override
    public void setTexts() {
        String labelCash = Lang.get("comun","cash");

        cashTv.setText(
                String.format("%s %s",
                        Functions.formatearNumero(cashGiftBonus.getAmount()),
                        labelCash)
        );
    }

    /**
     * Makes the cash icon and text visible and assigns the cash prize drawable.
     */
    @Override
    public void setVisibilities() {
        cashImage.setVisibility(View.VISIBLE);
        cashTv.setVisibility(View.VISIBLE);

        cashImage.setImageResource(R.drawable.sprints_prize_cash);
    }

    /**
     * The multiplier is increased before use, so the bubble delay is one step longer than the
     * value passed in. The icon falls from 100dp above while fading in, and only the container
     * fade has a start delay set here.
     */
    @Override
    public void animate() {
        delayMultiplier++;

        SimpleAnimation simpleAnimation = new SimpleAnimation();
        simpleAnimation.newAnimation(cashImage, "translationY", -context.getResources().getDimensionPixelSize(R.dimen._100dp), 0)
                .setDuration(400)
                .addAnimation("alpha", 0f, 1f)
                .playWithLast()

                .newAnimation(cashContainer, "alpha", 0f, 1f)
                .setDuration(300)
                .setStartDelay(delayMultiplier * delayValue)
                .start();
    }
}
