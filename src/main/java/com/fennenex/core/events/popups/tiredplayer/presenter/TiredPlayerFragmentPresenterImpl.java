/*
 * Presents a tired event player and the coin price to restore them. The constructor moves the
 * player's usage forward by the recoveries earned since the event's last usage update, up to
 * maxUsage. Every displayed number (bar, percentage, cost) comes from that adjusted value and
 * maxUsage. Clicking recover calls the interactor with the event and player ids. On success the
 * player's usage is set to maxUsage in the Event, the manager copy is updated, and
 * PlayerUsageRecoveredEvent is posted.
 */
package com.fennenex.core.events.popups.tiredplayer.presenter;

import com.fennenex.busevents.events.PlayerUsageRecoveredEvent;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.popups.tiredplayer.interactor.RecoverEventPlayer;
import com.fennenex.core.events.popups.tiredplayer.interactor.RecoverEventPlayerImpl;
import com.fennenex.data.Config;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

import de.greenrobot.event.EventBus;

import java.util.Locale;

public class TiredPlayerFragmentPresenterImpl extends BasePresenterImpl implements TiredPlayerFragmentPresenter, RecoverEventPlayer.Callback {
    private Jugador player;
    private Event event;
    private int playerUsage;
    private int maxUsage;
    private TiredPlayerFragmentView view;
    private RecoverEventPlayer recoverEventPlayer;

    public TiredPlayerFragmentPresenterImpl(Jugador player, int playerUsage, int playerMaxUsage, Event event) {
        long currentTimeInSeconds = System.currentTimeMillis() / 1000L;
        // Counts whole recovery periods elapsed, then multiplies by the amount each one restores;
        // e.g. 250 s since the last update with a 100 s period and amount 5 gives 2 * 5 = 10.
        int passedRecoveriesFromLastUpdate = (int) ((currentTimeInSeconds - event.getLastUsageUpdate()) / Config.configPlayerRecoveryTime) * Config.configPlayerRecoveryAmount;
        this.player = player;
        this.playerUsage = Math.min(playerUsage + passedRecoveriesFromLastUpdate, playerMaxUsage);
        this.maxUsage = playerMaxUsage;
        this.event = event;
        recoverEventPlayer = new RecoverEventPlayerImpl();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (TiredPlayerFragmentView) view;
    }

    @Override
    public void initialize() {
        loadResources();
        loadTexts();
        // Integer percentage: usage 30 of max 80 gives 3000/80 = 37.
        view.loadTiredness(playerUsage*100/maxUsage);
    }

    private void loadTexts() {
        view.loadNameText(player.getNombreReducido());
        view.loadRecoveryText(Lang.get("events", "recover"));
        // The price covers the missing usage and is rounded up; 50 missing points at 0.33 each
        // cost 16.5, shown as 17.
        int recoveryCoins = (int) Math.ceil((maxUsage - playerUsage) * Config.configPlayerRecoveryCost);
        // Formats with the locale's thousands separator, e.g. 12345 becomes "12,345" in English
        // locales.
        String finalCost = String.format(Locale.getDefault(), "%,2d", recoveryCoins);
        String dialogBody = Lang.get("events", "ask_recover_player");
        dialogBody = Functions.replaceText(dialogBody, player.getNombreReducido(), finalCost);
        view.loadDescriptionText(dialogBody);
        view.loadRecoveryCostText(finalCost);
    }

    private void loadResources() {
        view.loadPlayer(player);
        float usageRelation = (float) playerUsage / maxUsage;
        view.loadBarColor(usageRelation);
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }

    @Override
    public void onRecoveryButtonClick() {
        view.showLoading();
        recoverEventPlayer.execute(event.getId(), player.getId(), this);
    }

    @Override
    public void onEventPlayerRecovered() {
        // Local state is set to full before caching and broadcasting, so both carry the recovered
        // value.
        event.setPlayerUsage(player.getId(), maxUsage);
        EventManagerSingleton.getInstance().updateEvent(event);
        EventBus.getDefault().post(new PlayerUsageRecoveredEvent(player.getId(), maxUsage, event));
        view.hideLoading();
        view.closeFragment();
    }
}
