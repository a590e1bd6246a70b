/*
 * Builds the team file view and sends both requests through one method that shows loading and runs
 * a TeamRequest with no parameters; replies come back to onReply with their endpoint. There a
 * match reply opens the game screen with that reply, while the equipment reply rebuilds the
 * equipment list. The lineup and efficiency links only switch fragments.
 */
package com.fennenex.core.teamfile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.efficiency.Rendimiento;
import com.fennenex.core.game.Game;
import com.fennenex.core.lineup.LineUpFragment;
import com.fennenex.core.team.TeamRequest;
import com.fennenex.core.teamfile.adapter.EquipmentLayoutAdapter;
import com.fennenex.core.teamfile.model.BonusEquipmentItem;
import com.fennenex.core.teamfile.model.EquipmentItem;
import com.fennenex.core.teamfile.model.EquipmentLayoutItem;
import com.fennenex.data.Equipamiento;
import com.fennenex.lib.data.Data;
import com.fennenex.nfl.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The team file, the team section's first screen: the team's equipment (Team/getEquipment) with
 * its total bonus, and the way to the lineup, the efficiency table and a match (Matches/play,
 * whose reply the match presentation shows).
 */
public class TeamFileFragment extends CommonFragment {
    /**
     * These endpoint strings are also what onReply compares to tell the replies apart.
     */
    static final String GET_EQUIPMENT = "Team/getEquipment";
    static final String PLAY_MATCH = "Matches/play";

    private RecyclerView rvEquipment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.team_file, container, false);
        rvEquipment = view.findViewById(R.id.team_file_rv_equipment);
        rvEquipment.setLayoutManager(new LinearLayoutManager(getActivity()));
        view.findViewById(R.id.team_file_tv_lineup).setOnClickListener(v -> miInterfaz.cambiarDeFragment(new LineUpFragment()));
        view.findViewById(R.id.team_file_tv_efficiency).setOnClickListener(v -> miInterfaz.cambiarDeFragment(new Rendimiento()));
        // Every tap sends a new match request; the game opens only on its reply.
        view.findViewById(R.id.team_file_tv_play).setOnClickListener(v -> request(PLAY_MATCH));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requested after the view exists, so the reply has rvEquipment to fill.
        request(GET_EQUIPMENT);
    }

    private void request(String endpoint) {
        showLoading();
        // The ViewCallback with this fragment as view handles errors; only replies are forwarded
        // here.
        new TeamRequest(endpoint, new HashMap<>()).execute(new TeamRequest.ViewCallback(this) {
            @Override
            public void onReply(String endpoint, JSONObject reply) {
                TeamFileFragment.this.onReply(endpoint, reply);
            }
        });
    }

    private void onReply(String endpoint, JSONObject reply) {
        hideLoading();
        // A late reply after the view is gone still hides loading but changes nothing else.
        if (getView() == null) return;
        if (PLAY_MATCH.equals(endpoint)) {
            miInterfaz.cambiarDeFragment(Game.newInstance(reply));
            return;
        }
        // An equipment reply's Team holds the equipamientos array and a bonus object; without the
        // array there are no equipment rows, yet the bonus row still shows.
        JSONObject team = reply.optJSONObject("Team");
        List<EquipmentLayoutItem> items = new ArrayList<>();
        JSONArray equipment = team.optJSONArray("equipamientos");
        for (int i = 0; equipment != null && i < equipment.length(); i++)
            items.add(new EquipmentItem(new Equipamiento(equipment.optJSONObject(i))));
        Data bonus = Data.getInstance(team).getJSONObject("bonus");
        // The bonus row is always last, after all equipment rows.
        items.add(new BonusEquipmentItem(bonus.getDouble("offensive").toDouble(), bonus.getDouble("defensive").toDouble()));
        // A new adapter on each reply replaces the previous list.
        rvEquipment.setAdapter(new EquipmentLayoutAdapter(items));
    }
}
