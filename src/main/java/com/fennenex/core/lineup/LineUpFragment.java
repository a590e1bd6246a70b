/*
 * Hosts the lineup screen. onCreateView builds the view holder, which also fills the field slots.
 * onActivityCreated creates the presenter, builds FieldHelper over the presenter and the holder,
 * labels and wires the side, save and change buttons, registers the presenter with the player
 * selector, then starts loading. The presenter calls back through the LineUpFragmentView methods,
 * and this class forwards rendering and editing-mode changes to FieldHelper and colours the active
 * side's button.
 */
package com.fennenex.core.lineup;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.improveplayer.improveplayerpreview.ImprovePlayerPreview;
import com.fennenex.core.lineup.model.LineUpRoster;
import com.fennenex.core.lineup.presenter.LineUpFragmentPresenter;
import com.fennenex.core.lineup.presenter.LineUpFragmentView;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.tools.Functions;
import com.fennenex.nfl.R;

/**
 * The lineup: one side's players on the field and its bench (FieldHelper), the side buttons,
 * the player selector for swaps and the save button.
 */
public class LineUpFragment extends CommonFragment implements LineUpFragmentView {
    /** Time the selector takes to slide out before it opens again for the second pick. */
    private static final int RESHOW_DELAY = 600;

    private LineUpFragmentViewHolder viewHolder;
    private LineUpFragmentPresenter presenter;
    private FieldHelper fieldHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lineup, container, false);
        viewHolder = new LineUpFragmentViewHolder(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setView must come before initialize, because the presenter sends its loading and reply
        // callbacks to the view.
        presenter = new LineUpFragmentPresenter();
        presenter.setView(this);
        fieldHelper = new FieldHelper(presenter, viewHolder);
        viewHolder.tvOffensive.setText(Lang.get("lineup", "offensive"));
        viewHolder.tvDefensive.setText(Lang.get("lineup", "defensive"));
        viewHolder.tvOffensive.setOnClickListener(v -> presenter.selectSide(true));
        viewHolder.tvDefensive.setOnClickListener(v -> presenter.selectSide(false));
        viewHolder.tvSave.setOnClickListener(v -> presenter.saveLineUp());
        viewHolder.tvChange.setOnClickListener(v -> presenter.onChangePlayerClicked());
        // The presenter is both the listener (onSelect, onClose) and the checker (isAvailable).
        viewHolder.playerSelector.setListeners(presenter, presenter);
        // Runs last, so the listeners and FieldHelper exist when the roster reply arrives.
        presenter.initialize();
    }

    @Override
    public void onDestroyView() {
        presenter.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void renderRoster(LineUpRoster roster, boolean isOffensiveLine) {
        fieldHelper.renderRoster(roster, isOffensiveLine);
        // The active side's button gets the team's main colour; the other gets a transparent
        // background.
        viewHolder.tvOffensive.setBackgroundColor(isOffensiveLine ? Functions.getColorPrincipalTeam() : Color.TRANSPARENT);
        viewHolder.tvDefensive.setBackgroundColor(isOffensiveLine ? Color.TRANSPARENT : Functions.getColorPrincipalTeam());
    }

    @Override
    public void onRosterEdited() {
        // A swap through the selector turns on editing mode, just as a swap on the field would.
        fieldHelper.setEditingModeEnabled();
    }

    /** Unsaved swaps are saved before the other side can be shown. */
    @Override
    public void onEditingModeChanged() {
        // While editing, both side buttons are disabled, so the side cannot change until a save's
        // reply turns editing off.
        boolean editing = fieldHelper.isEditingMode();
        viewHolder.tvOffensive.setEnabled(!editing);
        viewHolder.tvDefensive.setEnabled(!editing);
    }

    @Override
    public void onLineUpSaved() {
        fieldHelper.setEditingModeDisabled();
    }

    @Override
    public void showPlayerProfile(Jugador player) {
        // Opens the player's improve preview, passing 0 and the player's id.
        miInterfaz.cambiarDeFragment(ImprovePlayerPreview.newInstance(0, player.getId()));
    }

    @Override
    public void showPlayerSelector(String title) {
        viewHolder.playerSelector.setTitle(title);
        // If the selector is already shown (the second pick), this waits RESHOW_DELAY ms so it can
        // slide out first; otherwise it opens at once. The player list is refreshed just before
        // showing, so the checker sees the current pick state.
        viewHolder.playerSelector.postDelayed(() -> {
            viewHolder.playerSelector.updatePlayers();
            viewHolder.playerSelector.show();
        }, viewHolder.playerSelector.isShown() ? RESHOW_DELAY : 0);
    }
}
