/*
 * Binds a coins prize row: after the shared base binding, it shows the CoinsGiftBonus amount
 * followed by the localized label under key "escudos", then sets the coins image and its aspect
 * ratio.
 */
package com.fennenex.core.rewardedvideodailytasks.adapter;

import android.view.View;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CoinsGiftBonus;
import com.fennenex.data.Lang;
import com.fennenex.data.notification.RewardedVideoDailyTasksData;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

class CoinsRewardedVideoDailyTasksAdapterViewHolder extends AbstractRewardedVideoDailyTasksAdapterViewHolder {
    CoinsRewardedVideoDailyTasksAdapterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void fillDataInViews(final RewardedVideoDailyTasksData.Prize prize, int position, boolean collectable, final RewardedVideoDailyTasksAdapter.Callback callback) {
        super.fillDataInViews(prize, position, collectable, callback);

        // A gift bonus that is not a CoinsGiftBonus throws ClassCastException, so only coins
        // prizes may be bound to this holder.
        final CoinsGiftBonus giftBonus = (CoinsGiftBonus)prize.getGiftBonus();

        tvPrizeDescription.setText(String.format("%s %s", Functions.formatearNumero(giftBonus.getAmount()), Lang.get("comun", "escudos")));

        loadPrizeImage();
    }

    private void loadPrizeImage() {
        ivPrize.setImageResource(R.drawable.opening_coins);
        // Width to height, so the image is about 1.58 times as wide as tall (380 / 240).
        setPrizeImageDimensRatio("380:240");
    }
}
