/*
 * Holds the child views of one tournament reward row, each looked up once from the inflated row so
 * a binder can fill and toggle them without searching the hierarchy again. Each reward kind pairs
 * a container, which is shown or hidden, with the text view inside it that carries the amount.
 * Equipment rewards get a nested holder whose lookups run inside the powerup container only.
 */
package com.fennenex.core.tournaments.tournamentrewardinfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.nfl.R;

public class TournamentRewardInfoItemViewHolder {
    final ImageView ivCup;
    final TextView tvDescription;
    final View llExp;
    final TextView tvExp;
    final View llCoins;
    final TextView tvCoins;
    final View llRenewals;
    final TextView tvRenewals;
    final View llCash;
    final TextView tvCash;
    final View llPowerup;
    final EquipmentViewHolder equipmentViewHolder;
    final View clEventReward;
    final TextView tvEventCups;

    TournamentRewardInfoItemViewHolder(View view) {
        ivCup = view.findViewById(R.id.item_tournament_reward_iv_cup);
        tvDescription = view.findViewById(R.id.item_tournament_reward_tv_description);
        llExp = view.findViewById(R.id.item_tournament_reward_ll_exp);
        tvExp = view.findViewById(R.id.item_tournament_reward_tv_exp);
        llCoins = view.findViewById(R.id.item_tournament_reward_ll_coins);
        tvCoins = view.findViewById(R.id.item_tournament_reward_tv_coins);
        llRenewals = view.findViewById(R.id.item_tournament_reward_ll_renewals);
        tvRenewals = view.findViewById(R.id.item_tournament_reward_tv_renewals);
        llCash = view.findViewById(R.id.item_tournament_reward_ll_cash);
        tvCash = view.findViewById(R.id.item_tournament_reward_tv_cash);
        llPowerup = view.findViewById(R.id.item_tournament_reward_ll_powerup);
        // The nested holder searches only under llPowerup, so the equipment ids must sit inside
        // that container; if llPowerup is not found, findViewById returns null and this
        // constructor throws.
        equipmentViewHolder = new EquipmentViewHolder(llPowerup);
        clEventReward = view.findViewById(R.id.item_tournament_reward_cl_event_cups);
        tvEventCups = view.findViewById(R.id.item_tournament_reward_tv_event_cups);
    }

    /**
     * Looks its fields up relative to the container it is given, not the whole row.
     */
    static class EquipmentViewHolder {
        final TextView tvName;
        final TextView tvTeamValue;
        final TextView tvAmount;
        final ImageView ivPosition;
        final ImageView ivImage;

        EquipmentViewHolder(View view) {
            tvName = view.findViewById(R.id.item_tournament_reward_tv_equipment_name);
            tvTeamValue = view.findViewById(R.id.item_tournament_reward_tv_equipment_value);
            tvAmount = view.findViewById(R.id.item_tournament_reward_tv_equipment_amount);
            ivPosition = view.findViewById(R.id.item_tournament_reward_iv_equipment_position);
            ivImage = view.findViewById(R.id.item_tournament_reward_iv_equipment);
        }
    }
}
