/*
 * Base for showing one prize in the shared reward view. The constructor finds the cash and coins
 * bubbles, images and texts inside the given container. Subclasses set the texts, set visibilities
 * and animate, and the brief fragment calls them in that order. The delay multiplier and delay
 * value let each prize's animation start after the one before it.
 */
package com.fennenex.core.roadtoring.displayrewardstrategy;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.nfl.R;

public abstract class AbstractDisplayRewardStrategy {
    protected final Context context;
    /**
     * Unlike the delay value, this field is not final.
     */
    protected int delayMultiplier;
    protected final int delayValue;

    protected final View cashContainer;
    protected final ImageView cashImage;
    protected final TextView cashTv;
    protected final View coinsContainer;
    protected final ImageView coinsImage;
    protected final TextView coinsTv;

    public AbstractDisplayRewardStrategy(View containerView, int delayMultiplier, int delayBetweenAnimation, Context context) {
        this.context = context;
        this.delayMultiplier = delayMultiplier;
        this.delayValue = delayBetweenAnimation;

        cashContainer = containerView.findViewById(R.id.inc_road_ring_reward_premio_rl_bubble_cash);
        cashImage = containerView.findViewById(R.id.inc_road_ring_reward_premio_iv_cash);
        cashTv = containerView.findViewById(R.id.inc_road_ring_reward_premio_tv_cash);
        coinsContainer = containerView.findViewById(R.id.inc_road_ring_reward_premio_rl_bubble_coins);
        coinsImage = containerView.findViewById(R.id.inc_road_ring_reward_premio_iv_coins);
        coinsTv = containerView.findViewById(R.id.inc_road_ring_reward_premio_tv_coins);
    }

    public abstract void setTexts();

    public abstract void setVisibilities();

    public abstract void animate();
}
