package com.fennenex.core.lineup.presenter;

import com.fennenex.core.lineup.model.LineUpRoster;
import com.fennenex.data.Jugador;
import com.fennenex.presenter.BaseView;

/** The lineup screen as its presenter drives it. */
public interface LineUpFragmentView extends BaseView {
    void renderRoster(LineUpRoster roster, boolean isOffensiveLine);

    /** A swap made outside the field (the player selector) leaves the lineup unsaved. */
    void onRosterEdited();

    void onEditingModeChanged();

    void onLineUpSaved();

    void showPlayerProfile(Jugador player);

    /** Opens the player selector; the presenter's checker says who can be picked. */
    void showPlayerSelector(String title);
}
