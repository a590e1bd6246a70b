/*
 * Binds a renewal-days prize row: after the shared base binding, it shows the
 * RenewalsDaysGiftBonus amount followed by the localized label under key "dias", then picks the
 * days image by licensing config and sets its ratio.
 */
package com.fennenex.core.rewardedvideodailytasks.adapter;

import android.view.View;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.RenewalsDaysGiftBonus;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.notification.RewardedVideoDailyTasksData;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

class RenewalsDaysRewardedVideoDailyTasksAdapterViewHolder extends AbstractRewardedVideoDailyTasksAdapterViewHolder {
    RenewalsDaysRewardedVideoDailyTasksAdapterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void fillDataInViews(final RewardedVideoDailyTasksData.Prize prize, int position, boolean collectable, final RewardedVideoDailyTasksAdapter.Callback callback) {
        super.fillDataInViews(prize, position, collectable, callback);

        // A gift bonus of any other type throws ClassCastException, so only renewal-days prizes
        // may be bound to this holder.
        final RenewalsDaysGiftBonus giftBonus = (RenewalsDaysGiftBonus) prize.getGiftBonus();

        tvPrizeDescription.setText(String.format("%s %s", Functions.formatearNumero(giftBonus.getAmount()), Lang.get("comun", "dias")));

        loadPrizeImage();
    }

    private void loadPrizeImage() {
        // When configLicensedImages is true the plain days drawable is used; otherwise the nflpa
        // variant.
        ivPrize.setImageResource(Config.configLicensedImages ? R.drawable.sprints_prize_days : R.drawable.sprints_prize_days_nflpa);
        // Width to height, about 1.31 (85 / 65).
        setPrizeImageDimensRatio("85:65");
    }
}
