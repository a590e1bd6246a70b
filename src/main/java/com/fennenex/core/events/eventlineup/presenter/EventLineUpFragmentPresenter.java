/*
 * Presenter contract for the event lineup screen. It receives taps forwarded from the lineup rows
 * and grid slots (player, recover, grid delete and recover, change opt-in, empty gap) and event
 * updates and usage-recovery bus events. It also handles paging through onPageSelected and the
 * arrow buttons, pausing, and delivery of a video reward.
 */
package com.fennenex.core.events.eventlineup.presenter;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.busevents.events.PlayerUsageRecoveredEvent;
import com.fennenex.core.events.model.Event;
import com.fennenex.data.Jugador;
import com.fennenex.metrics.model.MetricAdInfo;
import com.fennenex.presenter.BasePresenter;

public interface EventLineUpFragmentPresenter extends BasePresenter {

    void refreshPlayerUsages();

    void onUpdatedEvent(Event event);

    void onPlayerUsageRecovered(PlayerUsageRecoveredEvent event);

    void onPlayerItemButtonClick(Jugador jugador);

    void onRecoverItemButtonClick(Jugador jugador, int usageStatus, int usageStatusMax);

    void onGridDeleteButtonClick(Jugador jugador, int position);

    void onGridRecoverClick(Jugador jugador, int usageStatus, int usageStatusMax);

    void onOptinButtonClick();

    void onPageSelected(int position);

    void onPause();

    /**
     * Takes the same reward arguments as ChangeEventPlayerVideoReward.execute, minus the event and
     * player ids.
     */
    void videoRewardToUser(VideoLocation videoLocation, int amount, String securityToken, MetricAdInfo metricAdInfo);

    void onButtonClickChangeEventPlayerOptin(Jugador jugador);

    void onButtonClickEventPlayerGapEmpty();

    void onLeftArrowButtonClick();

    void onRightArrowButtonClick();
}
