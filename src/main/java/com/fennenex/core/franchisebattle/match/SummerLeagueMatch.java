/*
 * Parses the match once when the view is ready, then fills the title, both teams and the score and
 * state texts. The score source depends on the match state, and both sides start as "-" so a match
 * still to be played keeps dashes. Widgets are found through getView(), so all drawing happens
 * after the layout is inflated.
 */
package com.fennenex.core.franchisebattle.match;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.franchisebattle.model.FranchiseBattle;
import com.fennenex.data.Lang;
import com.fennenex.data.SummerLeague.CalendarioLiga;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.google.gson.Gson;

/**
 * One summer league match, handed over as JSON under "matchInfo" (a CalendarioLiga). A live match
 * (state 0) shows the battle's live points (the _big ones, known for the user's own match); a
 * played one its final score; one still to play no score.
 */
public class SummerLeagueMatch extends CommonFragment implements FranchiseBattle {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.summer_league_match, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the arguments bundle with "matchInfo", as the home screen's match tap sets it;
        // without it there is no match to draw.
        CalendarioLiga match = new Gson().fromJson(getArguments().getString("matchInfo"), CalendarioLiga.class);

        text(R.id.summer_league_match_tv_title).setText(Lang.get(R.string.league_game));
        team(match.getId_team_home(), R.id.summer_league_match_tv_team_local, R.id.summer_league_match_iv_team_local);
        team(match.getId_team_visitor(), R.id.summer_league_match_tv_team_visitor, R.id.summer_league_match_iv_team_visitor);

        // The dashes stay only in the default branch, and state gets a value in every branch, so
        // it is always set before use.
        String local = "-", visitor = "-", state;
        // Example: state 1 with home points 21 and visitor 14 shows both formatted final scores
        // and the finished text; state 2 shows "-" against "-" and the upcoming text.
        switch (match.getEstadoPartido()) {
            case 0:
                local = Functions.formatearNumero(match.getHome_pts_big());
                visitor = Functions.formatearNumero(match.getVisitor_pts_big());
                state = Lang.get(R.string.league_live);
                break;
            case 1:
                local = Functions.formatearNumero(match.getHome_pts());
                visitor = Functions.formatearNumero(match.getVisitor_pts());
                state = Lang.get("comun", "finalizado");
                break;
            default:
                state = Lang.get(R.string.league_upcoming);
                break;
        }
        text(R.id.summer_league_match_tv_points_local).setText(local);
        text(R.id.summer_league_match_tv_points_visitor).setText(visitor);
        text(R.id.summer_league_match_tv_state).setText(state);
    }

    /**
     * Draws one side: the acronym in the team's contrast color and the logo over the team's main
     * color. The same call serves home and visitor through the ids passed in.
     */
    private void team(int id, int acronymId, int logoId) {
        text(acronymId).setText(Functions.getTeamAcronymById(id));
        text(acronymId).setTextColor(Functions.getColorContrastePrincipalTeam(id));
        ImageView logo = getView().findViewById(logoId);
        ImageDownloader.getInstance().getDownloaderDecorator().setImage(logo, id, false);
        logo.setBackgroundColor(Functions.getColorPrincipalTeam(id));
    }

    /**
     * Assumes a view exists and that the id belongs to a TextView.
     */
    private TextView text(int id) {
        return getView().findViewById(id);
    }
}
