/*
 * Binds a cash prize row: after the shared base binding, it shows the CashGiftBonus amount
 * followed by the localized cash label, then sets the cash image and its aspect ratio.
 */
package com.fennenex.core.rewardedvideodailytasks.adapter;

import android.view.View;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CashGiftBonus;
import com.fennenex.data.Lang;
import com.fennenex.data.notification.RewardedVideoDailyTasksData;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

class CashRewardedVideoDailyTasksAdapterViewHolder extends AbstractRewardedVideoDailyTasksAdapterViewHolder {
    CashRewardedVideoDailyTasksAdapterViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void fillDataInViews(final RewardedVideoDailyTasksData.Prize prize, int position, boolean collectable, final RewardedVideoDailyTasksAdapter.Callback callback) {
        super.fillDataInViews(prize, position, collectable, callback);

        // A gift bonus that is not a CashGiftBonus throws ClassCastException, so only cash prizes
        // may be bound to this holder.
        final CashGiftBonus giftBonus = (CashGiftBonus)prize.getGiftBonus();

        tvPrizeDescription.setText(String.format("%s %s", Functions.formatearNumero(giftBonus.getAmount()), Lang.get("comun", "cash")));

        loadPrizeImage();
    }

    private void loadPrizeImage() {
        ivPrize.setImageResource(R.drawable.opening_cash);
        // Given as width to height, so the image is about 1.97 times as wide as tall (480 / 244).
        setPrizeImageDimensRatio("480:244");
    }
}
