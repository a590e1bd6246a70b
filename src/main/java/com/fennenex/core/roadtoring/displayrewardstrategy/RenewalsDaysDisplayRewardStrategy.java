/*
 * Shows a renewal-days gift bonus. It looks up its own text, icon and bubble views in the
 * container, writes the day count with the localized days label, and chooses the icon from a
 * licensing flag. It then animates the icon dropping in and the bubble fading in after a delay.
 */
package com.fennenex.core.roadtoring.displayrewardstrategy;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.RenewalsDaysGiftBonus;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.lib.animations.SimpleAnimation;
import com.fennenex.nfl.R;

import java.util.Locale;

public class RenewalsDaysDisplayRewardStrategy extends AbstractDisplayRewardStrategy {

    private RenewalsDaysGiftBonus renewalsDaysGiftBonus;
    private AppCompatTextView tvText;
    private ImageView ivRenewalsDays;
    private RelativeLayout rlContainer;

    /**
     * Its views are looked up here from containerView, not taken from inherited fields, so the
     * container must include the renewals-days ids.
     */
    public RenewalsDaysDisplayRewardStrategy(View containerView, RenewalsDaysGiftBonus renewalsDaysGiftBonus, int delayMultiplier, int delayBetweenAnimation, Context context) {
        super(containerView, delayMultiplier, delayBetweenAnimation, context);
        this.renewalsDaysGiftBonus = renewalsDaysGiftBonus;

        tvText = containerView.findViewById(R.id.inc_road_ring_reward_premio_tv_renewals_days);
        ivRenewalsDays = containerView.findViewById(R.id.inc_road_ring_reward_premio_iv_renewals_days);
        rlContainer = containerView.findViewById(R.id.inc_road_ring_reward_premio_rl_bubble_renewals_days);
    }

    /**
     * Uses "%,d" with the default locale, so 1500 days read as "1,500" followed by the label under
     * an English locale.
     */
    @Override
    public void setTexts() {
        String labelDays = Lang.get("contracts","days_left");

        tvText.setText(
                String.format(Locale.getDefault(), "%,d %s",
                        renewalsDaysGiftBonus.getAmount(),
                        labelDays)
        );
    }

    /**
     * The icon depends on Config.configLicensedImages: true selects sprints_prize_days, false
     * selects the nflpa variant.
     */
    @Override
    public void setVisibilities() {
        ivRenewalsDays.setVisibility(View.VISIBLE);
        tvText.setVisibility(View.VISIBLE);

        ivRenewalsDays.setImageResource(Config.configLicensedImages ? R.drawable.sprints_prize_days : R.drawable.sprints_prize_days_nflpa);
    }

    /**
     * delayMultiplier goes up before use. With a stored multiplier of 2, the bubble therefore
     * starts after 3 times delayValue, while the icon drops from 100dp above and fades in.
     */
    @Override
    public void animate() {
        delayMultiplier++;

        SimpleAnimation simpleAnimation = new SimpleAnimation();
        simpleAnimation
                .newAnimation(ivRenewalsDays, "translationY", -context.getResources().getDimensionPixelSize(R.dimen._100dp), 0)
                .setDuration(400)

                .addAnimation("alpha", 0f, 1f)
                .playWithLast()

                .newAnimation(rlContainer, "alpha", 0f, 1f)
                .setDuration(300)
                .setStartDelay(delayMultiplier * delayValue)
                .start();
    }
}
