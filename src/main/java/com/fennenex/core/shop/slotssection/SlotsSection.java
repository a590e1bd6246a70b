package com.fennenex.core.shop.slotssection;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.shop.slotssection.adapter.SlotsAdapter;
import com.fennenex.core.team.TeamRequest;
import com.fennenex.data.Equipamiento;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The shop's slots section: the equipment slots of Shop/getSlots in the shop's list. A slot is
 * bought by its number (its place in the list, from 1) with Shop/buySlot; the server refuses a
 * locked slot or one the user's money does not cover, and its message is shown.
 */
public class SlotsSection implements SlotsAdapter.Callback {
    static final String GET_SLOTS = "Shop/getSlots";
    static final String BUY_SLOT = "Shop/buySlot";

    private final CommonFragment fragment;
    private final RecyclerView rvSlots;
    private final List<Equipamiento> slots = new ArrayList<>();

    public SlotsSection(CommonFragment fragment, RecyclerView rvSlots) {
        this.fragment = fragment;
        this.rvSlots = rvSlots;
    }

    public void show() {
        request(GET_SLOTS, new HashMap<>());
    }

    @Override
    public void onSlotBuyButtonClick(Equipamiento slot) {
        Map<String, String> params = new HashMap<>();
        params.put("slot", String.valueOf(slots.indexOf(slot) + 1));
        request(BUY_SLOT, params);
    }

    private void request(String endpoint, Map<String, String> params) {
        fragment.showLoading();
        new TeamRequest(endpoint, params).execute(new TeamRequest.ViewCallback(fragment) {
            @Override
            public void onReply(String endpoint, JSONObject reply) {
                fragment.hideLoading();
                if (fragment.getView() == null) return;
                slots.clear();
                JSONArray jSlots = reply.optJSONObject("Shop").optJSONArray("slots");
                for (int i = 0; jSlots != null && i < jSlots.length(); i++)
                    slots.add(new Equipamiento(jSlots.optJSONObject(i)));
                rvSlots.setAdapter(new SlotsAdapter(slots, SlotsSection.this));
            }
        });
    }
}
