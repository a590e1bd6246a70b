/*
 * Walks the notifications array in home's user data, one step per call. show parses the array,
 * resumes at the stored index, skips items with nothing to show, then opens the first screen found
 * through home's interface and returns. Missions go through MissionController, which calls show
 * again when it is done, chaining to the next item. The index stays in static state across calls
 * until home's data changes.
 */
package com.fennenex.core.progression;

import android.app.Fragment;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.controllers.MissionController;
import com.fennenex.core.dailybonus.DailyBonusFragment;
import com.fennenex.core.levelup.LevelUpFragment;
import com.fennenex.core.milestones.MilestonesFragment;
import com.fennenex.core.rewardedvideodailytasks.RewardedVideoDailyTasksFragment;
import com.fennenex.data.Usuario;
import com.fennenex.data.notification.NotificationMision;
import com.fennenex.data.notification.NotificationRewardedVideoDailyTasksRaw;
import com.fennenex.data.notification.RewardedVideoDailyTasksData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The progression notifications of home's data ("usuario.notificaciones"), shown in turn: each
 * time home is shown, the next one opens its screen (daily bonus, level up, milestone, the day's
 * new rewarded-video tasks) or the missions' notice. Each is shown once a login.
 */
public final class HomeNotifications {
    /**
     * Values of each item's tipo; any other value is skipped.
     */
    public static final int DAILY_BONUS = 1;
    public static final int LEVEL_UP = 2;
    public static final int MILESTONE = 3;
    public static final int MISSIONS = 4;
    public static final int RV_DAILY_TASKS = 10;

    /** The home data whose notifications are being shown, and the next one's index. */
    private static String shownOf;
    private static int next;

    private HomeNotifications() {
    }

    public static void show(CommonFragment home) {
        String datos = Usuario.getInstance().getDatosHome();
        // A new login's data starts over.
        if (datos != shownOf) {
            shownOf = datos;
            next = 0;
        }
        // Null home data or bad JSON leaves the list null, and nothing is shown.
        JSONArray list;
        try {
            JSONObject usuario = new JSONObject(datos).optJSONObject("usuario");
            list = usuario != null ? usuario.optJSONArray("notificaciones") : null;
        } catch (JSONException | NullPointerException e) {
            list = null;
        }
        while (list != null && next < list.length()) {
            // The index moves past the item before it is handled, so no item is tried twice for
            // the same data, even one that yields nothing.
            JSONObject item = list.optJSONObject(next++);
            if (item == null) continue;
            JSONObject data = item.optJSONObject("datos");
            Fragment screen = null;
            switch (item.optInt("tipo")) {
                case DAILY_BONUS:
                    // Daily bonus takes the whole item. Level up and milestone take only datos and
                    // are skipped without it.
                    screen = DailyBonusFragment.newInstance(item.toString());
                    break;
                case LEVEL_UP:
                    screen = data != null ? LevelUpFragment.newInstance(data.toString()) : null;
                    break;
                case MILESTONE:
                    screen = data != null ? MilestonesFragment.newInstance(data.toString()) : null;
                    break;
                case MISSIONS:
                    NotificationMision mision = new NotificationMision(item);
                    if (mision.getNumMisiones() == 0) continue;
                    // Ends this call; the done-runnable resumes the walk at the next item.
                    MissionController.getInstance().mostrarNotificacion(home, mision, () -> show(home));
                    return;
                case RV_DAILY_TASKS:
                    RewardedVideoDailyTasksData tasks = new NotificationRewardedVideoDailyTasksRaw(item).getRewardedVideoDailyTasksData();
                    // Only a non-empty prize list with nothing collected yet opens the tasks
                    // screen.
                    if (!tasks.getPrizes().isEmpty() && !tasks.hasCollectedAtLeastOnePrize())
                        screen = RewardedVideoDailyTasksFragment.newInstance(tasks);
                    break;
                default:
                    break;
            }
            // With [level up without datos, daily bonus], the first item is passed, the second
            // opens and next becomes 2, so the following call ends at once.
            if (screen != null) {
                home.miInterfaz.cambiarDeFragment(screen);
                return;
            }
        }
    }
}
