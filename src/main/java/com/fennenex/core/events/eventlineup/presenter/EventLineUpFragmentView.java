package com.fennenex.core.events.eventlineup.presenter;

import android.util.SparseIntArray;

import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.SelectedPlayers;
import com.fennenex.data.Jugador;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface EventLineUpFragmentView extends BaseView {
    void setTitleText(String text);

    void setPowerLineUpText(String text);

    void setOptinButtonText(String text);

    void showOptinButton();

    void hideOptinButton();

    /**
     * The event players in pages; a null player is an empty row. Usages are the stored ones;
     * usageRecovery is what every player has recovered since, and currentClickSeconds the seconds
     * left of the recovery step under way.
     */
    void renderEventPlayers(List<List<Jugador>> pages, SparseIntArray usages, int maxUsages, int usageRecovery, int currentClickSeconds);

    void renderLineUp(SelectedPlayers lineUp, SparseIntArray usages, int maxUsages, int usageRecovery, int currentClickSeconds);

    void setCurrentPage(int page);

    void setArrowsVisibility(boolean showLeft, boolean showRight);

    void showToast(String message);

    void launchTiredPlayer(Jugador jugador, int usage, int maxUsage, Event event);

    void launchRecoveryVideoReward(Event event);

    void launchEventLoans(Event event);
}
