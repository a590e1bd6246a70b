/*
 * Schedules two local alarms for an event: one for when the player with the lowest stored usage
 * reaches maxUsages, and one for when an event that has not started yet begins. execute captures
 * the event, the manager's maxUsages and the event's last usage update time on the calling thread,
 * then hands this object to threadExecutor. run sets the fatigue alarm first and then the start
 * alarm, and it only prints any exception.
 */
package com.fennenex.core.events.interactor;

import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.model.PlayerUsage;
import com.fennenex.data.AlarmController;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.executor.Interactor;
import com.fennenex.executor.InteractorImpl;

import java.util.Calendar;
import java.util.List;

@SuppressWarnings("FieldCanBeLocal")
public class UpdateEventNotificationsImpl extends InteractorImpl implements UpdateEventNotifications {
    /**
     * Each constant goes into an alarm id, which keeps the two kinds of alarm apart.
     */
    private static final int ALL_PLAYERS_RECOVERED = 1;
    private static final int EVENT_IS_READY = 2;

    private int maxUsages;
    private Event event;
    private int lastUsagesUpdate;

    /**
     * The fields are written here before threadExecutor.run, so run reads the values as they were
     * at call time.
     */
    @Override
    public void execute(Event event) {
        this.callback = obtainBaseCallback();
        this.event = event;
        maxUsages = EventManagerSingleton.getInstance().getMaxUsages();
        lastUsagesUpdate = event.getLastUsageUpdate();
        threadExecutor.run(this);
    }

    private Interactor.Callback obtainBaseCallback() {
        return new BaseInteractorCallback();
    }

    @Override
    public void run() {
        try {
            setFatigueNotification();
            setEventAvailableNotification();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void setEventAvailableNotification() {
        // The id ends with the event id, so each event has its own start alarm, while the fatigue
        // alarm id is shared by all events.
        String alarmId = String.format("%s#%s#%s", 16, EVENT_IS_READY, event.getId());

        // The old alarm is cancelled before any early return, so an event that has already started
        // or is past loses its pending alarm.
        AlarmController.getInstance().cancelAlarm(alarmId);
        if (event.getStatus() != 0) return;
        // startDate is in seconds, so the current time is divided by 1000 before subtracting.
        int seconds = (int) (event.getStartDate() - (System.currentTimeMillis()/1000));
        if (seconds <= 0) return;
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, seconds);

        String title = Lang.get("notif_push", "events_new_event_title");
        String content = Lang.get("notif_push", "events_new_event_desc", event.getName());

        AlarmController.getInstance().setAlarm(alarmId, calendar, title, content);
    }

    /**
     * Looks for the player with the lowest stored usage among those whose estimated usage (stored
     * plus recovered since the last update) is still below maxUsages. With an empty list the id
     * stays -1 and no alarm is set.
     */
    private void setFatigueNotification() {
        List<PlayerUsage> playerUsages = event.getPlayerUsages();
        if (playerUsages == null) return;
        int firstPlayerToRecoverFatigue = -1;
        int firstPlayerUsage = maxUsages;
        // Recovery is measured from the event's last usage update, in whole seconds.
        int timePassed = (int) ((System.currentTimeMillis()/1000) - lastUsagesUpdate);
        // Integer division truncates: with a recovery amount of 1 per 60 seconds, 150 seconds give
        // 2.
        int usageRecovered = ((timePassed * Config.configPlayerRecoveryAmount)/Config.configPlayerRecoveryTime);
        for(int i=0; i < playerUsages.size(); i++)	{
            PlayerUsage playerUsage = playerUsages.get(i);
            int currentPlayerId 	= 	playerUsage.getId();
            int currentPlayerUsage 	= 	usageRecovered + playerUsage.getUsage();
            // The estimate is capped at maxUsages, so a player counts as recovered once the cap is
            // reached.
            currentPlayerUsage = currentPlayerUsage > maxUsages ? maxUsages : currentPlayerUsage;
            // Stored usage, not the estimate, is compared, and the strict < keeps the earlier
            // player on ties.
            if(currentPlayerUsage < maxUsages && playerUsage.getUsage() < firstPlayerUsage)	{
                firstPlayerToRecoverFatigue = currentPlayerId;
                firstPlayerUsage = playerUsage.getUsage();
            }
        }
        updateFatigueNotification(firstPlayerToRecoverFatigue, firstPlayerUsage);
    }

    private void updateFatigueNotification(int firstPlayerToRecoverFatigue, int firstPlayerUsage) {
        String alarmId = String.format("%s#%s", 16, ALL_PLAYERS_RECOVERED);

        AlarmController.getInstance().cancelAlarm(alarmId);
        // A value of -1 (no player found) or any other non-positive id leaves the fatigue alarm
        // cancelled.
        if (!(firstPlayerToRecoverFatigue > 0)) return;
        int secondsToFullRecovery = (maxUsages - firstPlayerUsage);
        // Example with maxUsages 10, stored usage 4 and 1 unit per 60 seconds: (6*60)/1 = 360
        // seconds after the last update.
        secondsToFullRecovery = (secondsToFullRecovery*Config.configPlayerRecoveryTime)/Config.configPlayerRecoveryAmount;
        int timePassed = (int) ((System.currentTimeMillis()/1000) - lastUsagesUpdate);
        // Subtracting the time already passed gives the delay from now; at 100 seconds passed the
        // alarm fires in 260.
        int seconds = secondsToFullRecovery - timePassed;
        if (seconds <= 0) return;

        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.SECOND, seconds);

        String title = Lang.get("notif_push", "events_all_players_recovered_title");
        String content = Lang.get("notif_push", "events_all_players_recovered_desc");

        AlarmController.getInstance().setAlarm(alarmId, calendar, title, content);
    }
}
