/*
 * Shows the finished match's outcome. GameStage's setup builds gdata from the arguments, and this
 * class then reads the summary's local and visitor points. It works out the margin from the side
 * the user's franchise plays on and fills the result, teams and score texts. Continue finishes the
 * fragment through miInterfaz.
 */
package com.fennenex.core.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.game.GameData;
import com.fennenex.lib.data.Data;
import com.fennenex.nfl.R;

import org.json.JSONObject;

/**
 * The match's result: both teams and the score of the summary ("resumen": puntos_local,
 * puntos_visitante), as a win, a loss or a draw for the user's franchise.
 */
public class GameResult extends GameStage {

    public static GameResult newInstance(JSONObject receivedData) {
        return withData(new GameResult(), receivedData);
    }

    @Override
    public boolean hasTransparencies() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.game_result, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Must run first: the superclass builds gdata from the arguments, and the lines below read
        // it.
        super.onActivityCreated(savedInstanceState);
        Data resumen = Data.getInstance(gdata.getInfoResumen());
        int local = resumen.getInt("puntos_local").toInt(), away = resumen.getInt("puntos_visitante").toInt();
        // The margin is away minus local when the away franchise is the user's, otherwise local
        // minus away, so a user on neither side is counted as local. Example: local 21, away 17,
        // user away gives -4, a loss.
        int mine = gdata.getIdFranchise(GameData.TeamType.Away) == Config.id_franquicia ? away - local : local - away;
        text(R.id.game_result_tv_result, Lang.get(mine > 0 ? R.string.game_win : mine < 0 ? R.string.game_lose : R.string.game_draw));
        text(R.id.game_result_tv_teams, teamName(GameData.TeamType.Local) + " - " + teamName(GameData.TeamType.Away));
        text(R.id.game_result_tv_score, local + " - " + away);
        // Continue calls miInterfaz.finishFragment() directly rather than GameStage.next().
        getView().findViewById(R.id.game_result_tv_continue).setOnClickListener(v -> miInterfaz.finishFragment());
    }

    private void text(int id, String text) {
        ((TextView) getView().findViewById(id)).setText(text);
    }
}
