/*
 * Screen the event details presenter drives: setters fill each section from the event, and launch
 * methods open the next screen or popup with the data it needs.
 */
package com.fennenex.core.events.eventdetails.presenter;

import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventBooster;
import com.fennenex.core.events.model.EventGame;
import com.fennenex.core.events.model.LoansPack;
import com.fennenex.data.Jugador;
import com.fennenex.presenter.BaseView;

import java.util.List;

public interface EventDetailsFragmentView extends BaseView {
    void setSectionTitle(String titleString);

    void setCupsInfo(int currentCups, int maxCups);

    void renderItems(List<EventGame> items);

    void setLoansPackText(String loansPackText);

    void setLoansPackEnabled();

    void setLoansPackDisabled();

    void loadEventPackButtonImage(String image);

    void loadBooster(EventBooster eventBooster);

    void setPowerLineUpValue(String value);

    /**
     * Also used for the max cups notice, with a title and message taken from Lang.
     */
    void showErrorPopup(String title, String message);

    void launchNewPlayerShow(Jugador jugador);

    void launchEventLineUp(Event event);

    void launchCupsRewards(Event event);

    void launchEventLoans(int eventId, LoansPack loansPack);

    /**
     * Takes the event's macro id, not its own id.
     */
    void launchEventPrizes(int macroEventId);

    void launchRules(Event event);

    void launchSprints(int eventGameId, Event event);

    void launchTournaments(int eventGameId, Event event);

    /**
     * maxUsages comes from EventManagerSingleton, the same limit the presenter tested the player
     * against.
     */
    void launchSinglePlayerRecoverUsagesPopup(Jugador tiredPlayer, int maxUsages, Event event);

    void launchAllPlayersRecoverUsagesPopup(Event event);
}
