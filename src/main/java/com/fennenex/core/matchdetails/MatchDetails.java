/*
 * Shows one finished match: both sides' names in their team colours with their points, a win, draw
 * or loss label, and a continue button that removes the fragment. The match arrives as JSON text
 * in the arguments, and for sprint matches it sits under Events.match. Missing or unreadable data
 * gives empty names, zero points and no label instead of an error.
 */
package com.fennenex.core.matchdetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchDetails extends CommonFragment {
    public static final int TYPE_TOURNAMENT = 3;
    public static final int TYPE_SPRINT = 4;

    private static final String KEY_DATA = "key_data";
    private static final String KEY_TYPE = "key_type";

    public static MatchDetails newInstance(JSONObject data, int type) {
        MatchDetails fragment = new MatchDetails();
        Bundle args = new Bundle();
        // A null match is stored as "{}", so it shows as two empty sides.
        args.putString(KEY_DATA, data != null ? data.toString() : "{}");
        args.putInt(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.match_details, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        JSONObject match = obtainMatch();
        loadSide(match.optJSONObject("local"), R.id.match_details_tv_local, R.id.match_details_tv_local_puntos);
        loadSide(match.optJSONObject("visitante"), R.id.match_details_tv_visitante, R.id.match_details_tv_visitante_puntos);

        TextView tvResult = getView().findViewById(R.id.match_details_tv_resultado);
        // An absent status reads as 0 and falls to default, leaving the label blank; 1 is a win, 2
        // a draw, 3 a loss.
        switch (match.optInt("resultado_status")) {
            case 1:
                tvResult.setText(Lang.get("torneos", "victoria").toUpperCase());
                break;
            case 2:
                tvResult.setText(Lang.get("torneos", "empate").toUpperCase());
                break;
            case 3:
                tvResult.setText(Lang.get("torneos", "derrota").toUpperCase());
                break;
            default:
                tvResult.setText("");
        }

        ((TextView) getView().findViewById(R.id.match_details_tv_cerrar)).setText(Lang.get("comun", "continuar"));
        getView().findViewById(R.id.match_details_tv_cerrar).setOnClickListener(v -> close());
    }

    private JSONObject obtainMatch() {
        JSONObject data;
        try {
            data = new JSONObject(getArguments().getString(KEY_DATA));
        } catch (JSONException | NullPointerException e) {
            data = new JSONObject();
        }
        if (getArguments() != null && getArguments().getInt(KEY_TYPE) == TYPE_SPRINT) {
            JSONObject events = data.optJSONObject("Events");
            // For example {"Events":{"match":{...}}} yields the inner match; without Events or
            // match the screen shows the empty match.
            data = events != null && events.optJSONObject("match") != null ? events.optJSONObject("match") : new JSONObject();
        }
        return data;
    }

    private void loadSide(JSONObject side, int nameId, int pointsId) {
        // An absent side shows an empty name, the colours of team id 0 and 0 points.
        if (side == null) side = new JSONObject();
        TextView tvName = getView().findViewById(nameId);
        tvName.setText(side.optString("nombre").toUpperCase());
        tvName.setBackgroundColor(Functions.getColorPrincipalTeam(side.optInt("id_franquicia")));
        tvName.setTextColor(Functions.getColorContrastePrincipalTeam(side.optInt("id_franquicia")));
        ((TextView) getView().findViewById(pointsId)).setText(String.valueOf(side.optInt("puntos")));
    }

    private void close() {
        // The fragment removes itself first; commitAllowingStateLoss does not throw if the
        // activity state was already saved, and miInterfaz then finishes it.
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        miInterfaz.finishFragment();
    }
}
