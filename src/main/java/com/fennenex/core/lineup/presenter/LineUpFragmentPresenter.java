/*
 * Drives the lineup screen. initialize requests the squad, and every TeamRequest reply, from a
 * load or a save, rebuilds the roster and re-renders the current side. A swap takes two picks
 * through the selector: first a lined-up player of the current side, kept in replaced, then a
 * bench player of the same position. After the second pick the roster exchanges their field
 * positions and the view enters editing mode. Saving sends the roster's lineup string, and replies
 * arriving after onDestroyView are dropped.
 */
package com.fennenex.core.lineup.presenter;

import com.fennenex.core.lineup.model.LineUpRoster;
import com.fennenex.core.playerselector.PlayerSelector;
import com.fennenex.core.team.TeamRequest;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Plantilla;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the squad (Team/getLineUp), shows one side at a time, swaps through the player selector
 * (first a lined-up player of the side, then a bench player of the same position) and saves the
 * lineup (Team/saveLineUp).
 */
public class LineUpFragmentPresenter extends BasePresenterImpl implements TeamRequest.Callback,
        PlayerSelector.PlayerSelectorListener, PlayerSelector.PlayerSelectorChecker {
    static final String GET_LINEUP = "Team/getLineUp";
    static final String SAVE_LINEUP = "Team/saveLineUp";

    private LineUpFragmentView view;
    private LineUpRoster roster;
    private boolean isOffensiveLine = true;
    /** The lined-up player being replaced through the selector, or null while picking him. */
    private Jugador replaced;

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (LineUpFragmentView) view;
    }

    @Override
    public void initialize() {
        view.showLoading();
        new TeamRequest(GET_LINEUP, new HashMap<>()).execute(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        view = null;
    }

    @Override
    public void onReply(String endpoint, JSONObject reply) {
        // view is null after onDestroyView, so late replies are ignored.
        if (view == null) return;
        view.hideLoading();
        // The roster is rebuilt from every reply, including a save's; a reply without a Team
        // object throws NullPointerException here.
        roster = new LineUpRoster(new Plantilla(reply.optJSONObject("Team").optJSONArray("plantilla")));
        view.renderRoster(roster, isOffensiveLine);
        // Only a save's reply ends editing mode.
        if (SAVE_LINEUP.equals(endpoint)) view.onLineUpSaved();
    }

    public void selectSide(boolean isOffensiveLine) {
        // Ignored before the first load and when that side is already shown.
        if (roster == null || this.isOffensiveLine == isOffensiveLine) return;
        this.isOffensiveLine = isOffensiveLine;
        view.renderRoster(roster, isOffensiveLine);
    }

    /**
     * Sends "id:position" pairs, for example "12:3,40:7"; the reply comes back through onReply.
     */
    public void saveLineUp() {
        Map<String, String> params = new HashMap<>();
        params.put("alineacion", roster.getAlineacion());
        view.showLoading();
        new TeamRequest(SAVE_LINEUP, params).execute(this);
    }

    public void onPlayerProfileDropped(Jugador player) {
        view.showPlayerProfile(player);
    }

    public void onEditingModeChanged() {
        if (view != null) view.onEditingModeChanged();
    }

    /**
     * Clearing replaced makes the selector start at the first pick.
     */
    public void onChangePlayerClicked() {
        if (roster == null) return;
        replaced = null;
        view.showPlayerSelector(Lang.get("lineup", isOffensiveLine ? "offensive" : "defensive"));
    }

    @Override
    public boolean isAvailable(Jugador jugador) {
        Jugador player = roster.getPlayer(jugador.getId());
        if (player == null || player.isOffensivePosition() != isOffensiveLine) return false;
        if (replaced == null) return player.isConvocado();
        return player.isNoConvocado() && player.getPosicion() == replaced.getPosicion();
    }

    @Override
    public void onSelect(Jugador jugador) {
        Jugador player = roster.getPlayer(jugador.getId());
        // First pick: the player is remembered and the selector reopens, titled with his short
        // name.
        if (replaced == null) {
            replaced = player;
            view.showPlayerSelector(player.getNombreReducido());
            return;
        }
        // Second pick: the bench player takes the replaced player's field position and the
        // replaced player takes the bench player's. For example, positions 0 and 5 become 5 and 0.
        roster.swapPlayers(player, replaced);
        replaced = null;
        view.renderRoster(roster, isOffensiveLine);
        // The view now needs a save before the side can change.
        view.onRosterEdited();
    }

    @Override
    public void onClose() {
        // Closing the selector drops a half-made swap.
        replaced = null;
    }
}
