/*
 * Binds one prize row of the daily tasks list. The constructor looks up the row's views once. On
 * each bind the adapter calls fillDataInViews with a collectable flag and the click callback. The
 * holder shows or hides the collect and collected labels from that flag and from the prize's own
 * state. Subclasses can reshape the prize image through setPrizeImageDimensRatio.
 */
package com.fennenex.core.rewardedvideodailytasks.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.data.Lang;
import com.fennenex.data.notification.RewardedVideoDailyTasksData;
import com.fennenex.nfl.R;

/** A prize row: its number, image and text; only the next prize to win can be collected. */
abstract class AbstractRewardedVideoDailyTasksAdapterViewHolder extends RecyclerView.ViewHolder {
    final TextView tvNumber;
    final TextView tvPrizeDescription;
    final ImageView ivPrize;
    final TextView tvCollect;
    final TextView tvCollected;

    AbstractRewardedVideoDailyTasksAdapterViewHolder(View itemView) {
        super(itemView);
        tvNumber = itemView.findViewById(R.id.item_rewarded_video_daily_tasks_tv_number);
        tvPrizeDescription = itemView.findViewById(R.id.item_rewarded_video_daily_tasks_tv_description);
        ivPrize = itemView.findViewById(R.id.item_rewarded_video_daily_tasks_iv_prize);
        tvCollect = itemView.findViewById(R.id.item_rewarded_video_daily_tasks_tv_collect);
        tvCollected = itemView.findViewById(R.id.item_rewarded_video_daily_tasks_tv_collected);
    }

    protected void fillDataInViews(final RewardedVideoDailyTasksData.Prize prize, int position, boolean collectable, final RewardedVideoDailyTasksAdapter.Callback callback) {
        // Shown numbers start at 1, so position 0 reads "1".
        tvNumber.setText(String.valueOf(position + 1));
        tvCollected.setVisibility(prize.isCollected() ? View.VISIBLE : View.GONE);
        tvCollect.setVisibility(collectable ? View.VISIBLE : View.GONE);
        tvCollect.setText(Lang.get("video_reward", "ver_video"));
        // Rows that can't be collected get a null listener, because a recycled holder may still
        // carry one from an earlier bind.
        tvCollect.setOnClickListener(collectable ? v -> callback.onItemCollectButtonClick() : null);
    }

    protected void setPrizeImageDimensRatio(String ratio) {
        // The cast requires the image to sit directly in a ConstraintLayout. Setting the params
        // again makes the view lay out with the new ratio.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ivPrize.getLayoutParams();
        params.dimensionRatio = ratio;
        ivPrize.setLayoutParams(params);
    }
}
