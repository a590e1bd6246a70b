package com.fennenex.core.events.popups.tiredplayer.presenter;

import com.fennenex.data.Jugador;
import com.fennenex.presenter.BaseView;

public interface TiredPlayerFragmentView extends BaseView {
    /** Usage left in percent of the maximum. */
    void loadTiredness(int percentage);

    void loadNameText(String name);

    void loadRecoveryText(String text);

    void loadDescriptionText(String text);

    void loadRecoveryCostText(String cost);

    void loadPlayer(Jugador player);

    /** usageRelation: usage over its maximum, 0 (tired) to 1 (rested). */
    void loadBarColor(float usageRelation);

    void closeFragment();
}
