/*
 * Caches the views of the tournament reward overlay: titles, the cup image, the position and
 * description, a container plus text per reward kind, the collect button and a video offer block.
 * The constructor performs each lookup once from the overlay's root view. Two nested holders take
 * sub-containers as their roots, so their ids are resolved only inside those containers. Fields
 * are final and package-visible, so code in this package reads them directly, while the offer
 * block's views are reached through getters.
 */
package com.fennenex.core.tournaments.tournamentrewards;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.nfl.R;

public class TournamentRewardsFragmentViewHolder {
    final TextView tvTitle2;
    final TextView tvTitle3;
    final ImageView ivRewardCup;
    final View llReward;
    final TextView tvRewardPosition;
    final TextView tvRewardDescription;

    /**
     * Each reward kind is a pair: a container toggled visible and a text view set to the amount.
     */
    final View llExperienceItem;
    final TextView tvExperienceItem;
    final View llCoinsItem;
    final TextView tvCoinsItem;
    final View llRenewalsItem;
    final TextView tvRenewalsItem;
    final View llCashItem;
    final TextView tvCashItem;
    final View clEventReward;
    final TextView tvEventCups;
    final View llEquipmentItem;
    final EquipmentViewHolder equipmentViewHolder;

    final View llCollectButton;
    final TextView tvCollectButton;
    final OptinViewHolder optinViewHolder;

    TournamentRewardsFragmentViewHolder(View view) {
        tvTitle2 = view.findViewById(R.id.inc_tournament_reward_overlay_tv_title2);
        tvTitle3 = view.findViewById(R.id.inc_tournament_reward_overlay_tv_title3);
        ivRewardCup = view.findViewById(R.id.inc_tournament_reward_overlay_iv_cup);
        llReward = view.findViewById(R.id.inc_tournament_reward_overlay_ll_reward);
        tvRewardPosition = view.findViewById(R.id.inc_tournament_reward_overlay_tv_position);
        tvRewardDescription = view.findViewById(R.id.inc_tournament_reward_overlay_tv_description);

        llExperienceItem = view.findViewById(R.id.inc_tournament_reward_overlay_ll_exp);
        tvExperienceItem = view.findViewById(R.id.inc_tournament_reward_overlay_tv_exp);
        llCoinsItem = view.findViewById(R.id.inc_tournament_reward_overlay_ll_coins);
        tvCoinsItem = view.findViewById(R.id.inc_tournament_reward_overlay_tv_coins);
        llRenewalsItem = view.findViewById(R.id.inc_tournament_reward_overlay_ll_renewals);
        tvRenewalsItem = view.findViewById(R.id.inc_tournament_reward_overlay_tv_renewals);
        llCashItem = view.findViewById(R.id.inc_tournament_reward_overlay_ll_cash);
        tvCashItem = view.findViewById(R.id.inc_tournament_reward_overlay_tv_cash);
        clEventReward = view.findViewById(R.id.inc_tournament_reward_overlay_cl_event_cups);
        tvEventCups = view.findViewById(R.id.inc_tournament_reward_overlay_tv_event_cups);
        llEquipmentItem = view.findViewById(R.id.inc_tournament_reward_overlay_ll_equipment);
        // EquipmentViewHolder resolves its ids under llEquipmentItem only; a missing container
        // makes findViewById return null and the nested constructor throw.
        equipmentViewHolder = new EquipmentViewHolder(llEquipmentItem);

        llCollectButton = view.findViewById(R.id.inc_tournament_reward_overlay_ll_collect);
        tvCollectButton = view.findViewById(R.id.inc_tournament_reward_overlay_tv_collect);
        // The offer block's root is looked up and passed straight in; OptinViewHolder keeps that
        // root and finds its title, subtitle, video label and image beneath it.
        optinViewHolder = new OptinViewHolder(view.findViewById(R.id.inc_tournament_reward_overlay_cl_optin));
    }

    /**
     * Unlike the list row's equipment holder, this one has a duration text instead of an amount.
     */
    static class EquipmentViewHolder {
        final TextView tvName;
        final TextView tvTeamValue;
        final TextView tvDuration;
        final ImageView ivPosition;
        final ImageView ivImage;

        EquipmentViewHolder(View view) {
            tvName = view.findViewById(R.id.inc_tournament_reward_overlay_tv_equipment_name);
            tvTeamValue = view.findViewById(R.id.inc_tournament_reward_overlay_tv_equipment_value);
            tvDuration = view.findViewById(R.id.inc_tournament_reward_overlay_tv_equipment_duration);
            ivPosition = view.findViewById(R.id.inc_tournament_reward_overlay_iv_equipment_position);
            ivImage = view.findViewById(R.id.inc_tournament_reward_overlay_iv_equipment);
        }
    }

    /**
     * Views of the video offer block; its fields are private and read through the getters below.
     */
    static class OptinViewHolder {
        private final View clOptin;
        private final TextView tvOptinTitle;
        private final TextView tvOptinSubtitle;
        private final TextView tvOptinVideo;
        private final ImageView ivOptinImage;

        OptinViewHolder(View view) {
            // The root itself is kept so the whole block can be shown or hidden at once.
            clOptin = view;
            tvOptinTitle = view.findViewById(R.id.inc_tournament_reward_overlay_tv_optin_title);
            tvOptinSubtitle = view.findViewById(R.id.inc_tournament_reward_overlay_tv_optin_subtitle);
            tvOptinVideo = view.findViewById(R.id.inc_tournament_reward_overlay_tv_optin_video);
            ivOptinImage = view.findViewById(R.id.inc_tournament_reward_overlay_iv_optin);
        }

        View getClOptin() {
            return clOptin;
        }

        TextView getTvOptinTitle() {
            return tvOptinTitle;
        }

        TextView getTvOptinSubtitle() {
            return tvOptinSubtitle;
        }

        TextView getTvOptinVideo() {
            return tvOptinVideo;
        }

        ImageView getIvOptinImage() {
            return ivOptinImage;
        }
    }
}
