package com.fennenex.core.game;

import android.app.Fragment;
import android.os.Bundle;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.Config;
import com.fennenex.data.Equipo;
import com.fennenex.data.Jugador;
import com.fennenex.data.game.GameData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A screen of the match presentation over Game: it reads the match JSON from its arguments and,
 * once done, leaves and lets Game go on to its next state.
 */
abstract class GameStage extends CommonFragment {
    private static final String PARAM_DATA = "receiveddata";

    GameData gdata;
    private boolean done;

    static <T extends GameStage> T withData(T stage, JSONObject receivedData) {
        Bundle args = new Bundle();
        args.putString(PARAM_DATA, receivedData.toString());
        stage.setArguments(args);
        return stage;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            receivedData = new JSONObject(getArguments().getString(PARAM_DATA, "{}"));
        } catch (JSONException e) {
            receivedData = new JSONObject();
        }
        gdata = new GameData(receivedData);
    }

    @Override
    public boolean hasTransparencies() {
        return true;
    }

    Game game() {
        for (Fragment fragment : getFragmentManager().getFragments())
            if (fragment instanceof Game) return (Game) fragment;
        return null;
    }

    /** Leaves (once) and moves the match on. */
    void next() {
        if (done || getView() == null) return;
        done = true;
        Game game = game();
        getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        if (game != null) game.goToNextState();
    }

    String teamName(GameData.TeamType type) {
        Equipo equipo = Config.equipos.get(gdata.getIdFranchise(type));
        return equipo != null ? equipo.getNombre() : "";
    }

    /** The side's most valuable player, or null when the side has none. */
    static Jugador best(List<Jugador> lineup) {
        Jugador best = null;
        for (Jugador jugador : lineup)
            if (best == null || jugador.getPlayerValue() > best.getPlayerValue()) best = jugador;
        return best;
    }
}
