/*
 * Keeps only the prizes that have a gift bonus. Each prize is shown in a holder chosen by the code
 * of its bonus type. setPrizes replaces the list. Each bind computes the collectable index by
 * scanning the list, so at most one row offers the collect button, and none once all prizes are
 * collected. Every collect tap goes to the single Callback given at construction.
 */
package com.fennenex.core.rewardedvideodailytasks.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonusType;
import com.fennenex.data.notification.RewardedVideoDailyTasksData;
import com.fennenex.nfl.R;

import java.util.ArrayList;
import java.util.List;

/** The daily tasks' prizes, each by the holder of its kind (coins, cash, renewal days). */
public class RewardedVideoDailyTasksAdapter extends RecyclerView.Adapter<AbstractRewardedVideoDailyTasksAdapterViewHolder> {
    public interface Callback {
        void onItemCollectButtonClick();
    }

    private final List<RewardedVideoDailyTasksData.Prize> prizes = new ArrayList<>();
    private final Callback callback;

    public RewardedVideoDailyTasksAdapter(Callback callback) {
        this.callback = callback;
    }

    public void setPrizes(List<RewardedVideoDailyTasksData.Prize> prizes) {
        this.prizes.clear();
        // Prizes without a gift bonus are dropped, since getItemViewType calls getType on the
        // bonus.
        for (RewardedVideoDailyTasksData.Prize prize : prizes)
            if (prize.getGiftBonus() != null) this.prizes.add(prize);
        // The whole list is redrawn because the collectable row can move with any change.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the bonus type's code, which onCreateViewHolder matches back to a
        // holder class.
        return prizes.get(position).getGiftBonus().getType().getCode();
    }

    @Override
    public AbstractRewardedVideoDailyTasksAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_rewarded_video_daily_tasks, parent, false);
        if (viewType == GiftBonusType.CASH.getCode()) return new CashRewardedVideoDailyTasksAdapterViewHolder(view);
        if (viewType == GiftBonusType.RENEWALS_DAYS.getCode()) return new RenewalsDaysRewardedVideoDailyTasksAdapterViewHolder(view);
        // Any code other than cash or renewal days falls back to the coins holder.
        return new CoinsRewardedVideoDailyTasksAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AbstractRewardedVideoDailyTasksAdapterViewHolder holder, int position) {
        // The first uncollected index is rescanned on every bind. With prizes 0 and 1 of three
        // collected, only position 2 gets the button.
        holder.fillDataInViews(prizes.get(position), position, position == firstToCollect(), callback);
    }

    /** The prizes are won in order: the first one not collected yet is the next. */
    private int firstToCollect() {
        for (int i = 0; i < prizes.size(); i++)
            if (!prizes.get(i).isCollected()) return i;
        // -1 matches no position, so with every prize collected no row is collectable.
        return -1;
    }

    @Override
    public int getItemCount() {
        return prizes.size();
    }
}
