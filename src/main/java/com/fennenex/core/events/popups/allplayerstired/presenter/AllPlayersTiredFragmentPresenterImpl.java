/*
 * Drives the all-players-tired popup. It pushes localized texts and a computed recovery cost to
 * the view, and the recovery button runs the RecoverEventLineup interactor with this presenter as
 * callback. On success, every lineup player's usage is reset to the maximum, the event is stored
 * in EventManagerSingleton and announced on the EventBus, and the popup closes. setView must
 * precede initialize, since both texts and cost go through the view field.
 */
package com.fennenex.core.events.popups.allplayerstired.presenter;

import android.util.SparseIntArray;

import com.fennenex.busevents.events.LineupUsageRecoveredEvent;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.popups.allplayerstired.interactor.interactor.RecoverEventLineup;
import com.fennenex.core.events.popups.allplayerstired.interactor.interactor.RecoverEventLineupImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;

import de.greenrobot.event.EventBus;

import java.util.Locale;

public class AllPlayersTiredFragmentPresenterImpl extends BasePresenterImpl implements AllPlayersTiredFragmentPresenter, RecoverEventLineup.Callback {

    private AllPlayersTiredFragmentView view;

    private Event event;

    private RecoverEventLineup recoverEventLineup;

    public AllPlayersTiredFragmentPresenterImpl(Event event) {
        this.event = event;
        recoverEventLineup = new RecoverEventLineupImpl();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (AllPlayersTiredFragmentView) view;
    }

    @Override
    public void initialize() {
        loadTexts();
        setRecoveryCost();
    }

    private void loadTexts() {
        view.setRecoveryButtonText(Lang.get("events", "recover"));
        view.setLineupButtonText(Lang.get("events", "see_lineup"));
        view.setTitleText(Lang.get("events", "all_players_tired_title"));
        view.setDescriptionText(Lang.get("events", "all_players_tired_description"));
    }

    /**
     * Sums (max - min(max, stored usage + usagesToRecover)) × configPlayerRecoveryCost over the
     * lineup players, then rounds up. Players missing from the usage array default to max, so they
     * cost nothing. Example with max 5, a player at 2 uses, 7200 s elapsed, recovery time 3600 and
     * amount 1: usagesToRecover = 2 and the term is 5 - 4 = 1. At cost 0.5 that gives 0.5, shown
     * as 1.
     */
    private void setRecoveryCost() {
        int maxUsages = EventManagerSingleton.getInstance().getMaxUsages();
        SparseIntArray playerUsages = event.getPlayerUsagesAsSparseIntArray();
        long currentTimeSeconds = System.currentTimeMillis() / 1000;
        long secondsSinceLastRecovery = (currentTimeSeconds - event.getLastUsageUpdate());
        // Integer division counts only whole recovery periods, so a partial period adds nothing.
        long usagesToRecover = (int) (secondsSinceLastRecovery / Config.configPlayerRecoveryTime) * Config.configPlayerRecoveryAmount;
        double recoveryCost = 0;
        for (int playerId : event.getLineUpPlayers()) {
            recoveryCost += (maxUsages - Math.min(maxUsages, playerUsages.get(playerId, maxUsages) + usagesToRecover)) * Config.configPlayerRecoveryCost;
        }
        recoveryCost = Math.ceil(recoveryCost);
        // The "," flag groups digits with the default locale's separator, e.g. 12345 becomes
        // "12,345" in English.
        view.setRecoveryCostButtonText(String.format(Locale.getDefault(), "%,2d", (int) recoveryCost));
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onRecoveryButtonClick() {
        view.showLoading();
        recoverEventLineup.execute(event.getId(), this);
    }

    /**
     * Runs only after the interactor reports success. Local usages are updated and stored before
     * LineupUsageRecoveredEvent notifies listeners.
     */
    @Override
    public void onEventLineupRecovered() {
        int maxUsages = EventManagerSingleton.getInstance().getMaxUsages();
        for (int playerId : event.getLineUpPlayers()) {
            event.setPlayerUsage(playerId, maxUsages);
        }
        EventManagerSingleton.getInstance().updateEvent(event);
        EventBus.getDefault().post(new LineupUsageRecoveredEvent(event));
        view.hideLoading();
        view.closeFragment();
    }
}
