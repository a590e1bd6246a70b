/*
 * Looks up each view of the tickets popup once from the inflated root, so the code holding this
 * object reaches them through final fields without repeated lookups.
 */
package com.fennenex.core.franchisebattle.tickets;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.nfl.R;

/**
 * The views of franchise_battle_tickets: the buy group (tickets per coins, buy label and cost) and
 * the video group (tickets per video, video label), each with its button.
 */
public class FranchiseBattleTicketsFragmentViewHolder {
    public final ImageView ivClose;
    public final ImageView ivEmployee;
    public final TextView tvTitle;
    public final TextView tvDescription;
    /**
     * The group views cover a whole option and the v views are its tappable button, so an option
     * can be hidden as a group while taps go to the button.
     */
    public final View groupBuyButton;
    public final View vBuyButton;
    public final TextView tvTickets;
    public final TextView tvBuy;
    public final TextView tvBuyCost;
    public final View groupVideoButton;
    public final View vVideoButton;
    /**
     * Not the same as tvTickets, which differs only by the s: this one belongs to the video group
     * and that one to the buy group.
     */
    public final TextView tvTicket;
    public final TextView tvVideo;

    /**
     * The view must be the popup's inflated root; findViewById returns null for an id that is not
     * in its tree.
     */
    public FranchiseBattleTicketsFragmentViewHolder(View view) {
        ivClose = view.findViewById(R.id.franchise_battle_tickets_iv_close);
        ivEmployee = view.findViewById(R.id.franchise_battle_tickets_iv_employee);
        tvTitle = view.findViewById(R.id.franchise_battle_tickets_tv_title);
        tvDescription = view.findViewById(R.id.franchise_battle_tickets_tv_description);
        groupBuyButton = view.findViewById(R.id.franchise_battle_tickets_group_buy);
        vBuyButton = view.findViewById(R.id.franchise_battle_tickets_v_buy);
        tvTickets = view.findViewById(R.id.franchise_battle_tickets_tv_tickets);
        tvBuy = view.findViewById(R.id.franchise_battle_tickets_tv_buy);
        tvBuyCost = view.findViewById(R.id.franchise_battle_tickets_tv_buy_cost);
        groupVideoButton = view.findViewById(R.id.franchise_battle_tickets_group_video);
        vVideoButton = view.findViewById(R.id.franchise_battle_tickets_v_video);
        tvTicket = view.findViewById(R.id.franchise_battle_tickets_tv_ticket);
        tvVideo = view.findViewById(R.id.franchise_battle_tickets_tv_video);
    }
}
