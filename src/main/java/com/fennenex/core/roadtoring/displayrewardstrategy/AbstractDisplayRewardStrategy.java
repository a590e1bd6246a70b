package com.fennenex.core.roadtoring.displayrewardstrategy;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.nfl.R;

/**
 * Shows one prize in the prizes view (inc_road_ring_reward_premio), which holds a bubble per kind
 * of prize, all hidden at first: setTexts fills the prize's bubble, setVisibilities shows it and
 * animate brings it in, its fade delayed by (delayMultiplier + 1) x delayValue ms so that prizes
 * shown one after another come in in turn.
 */
public abstract class AbstractDisplayRewardStrategy {

    protected final Context context;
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
