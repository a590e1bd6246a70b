/*
 * Fills home's progression section with three parts. A daily-tasks row shows only when the user's
 * notifications hold a rewarded-video tasks one. A jobs list is rebuilt from each Jobs/getJobs
 * reply, and a squad list is rebuilt from the user's squad. Job and squad rows are inflated
 * item_progression texts whose tap swaps in the matching screen. onDestroyView clears the view
 * field, after which onReply and updateMejorarJugador do nothing.
 */
package com.fennenex.core.progression;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.Jobs.jobsdetails.JobsDetailsFragment;
import com.fennenex.core.Jobs.jobsvariable.JobsVariableFragment;
import com.fennenex.core.improveplayer.improveplayerpreview.ImprovePlayerPreview;
import com.fennenex.core.rewardedvideodailytasks.RewardedVideoDailyTasksFragment;
import com.fennenex.data.Job;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.data.notification.NotificationBase;
import com.fennenex.data.notification.NotificationRewardedVideoDailyTasksRaw;
import com.fennenex.interfaces.IDR;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Home's progression section: the rewarded-video daily tasks, the jobs (Jobs/getJobs; each opens
 * its details, or the variable job's screen) and the squad, whose players open their improvement.
 */
public class ProgressionFragment extends CommonFragment implements IDR, ProgressionRequest.Callback {
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.progression, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // idr, an inherited field, is pointed at this fragment, which implements IDR by redrawing
        // the squad.
        idr = this;
        TextView dailyTasks = view.findViewById(R.id.progression_tv_daily_tasks);
        dailyTasks.setText(Lang.get("rewarded_video_daily_tasks", "title"));
        NotificationRewardedVideoDailyTasksRaw tasks = getDailyTasks();
        dailyTasks.setVisibility(tasks != null ? View.VISIBLE : View.GONE);
        // The tap reads the notifications again instead of using tasks, so it opens whatever they
        // hold at that moment.
        dailyTasks.setOnClickListener(v -> miInterfaz.cambiarDeFragment(RewardedVideoDailyTasksFragment.newInstance(getDailyTasks().getRewardedVideoDailyTasksData())));
        ((TextView) view.findViewById(R.id.progression_tv_jobs)).setText(Lang.get("trabajos", "titulo"));
        ((TextView) view.findViewById(R.id.progression_tv_squad)).setText(Lang.get("mejorar", "titulo"));
        // The squad is drawn before the request, so it shows while the jobs load.
        updateMejorarJugador();
        showLoading();
        new ProgressionRequest().execute("Jobs/getJobs", new HashMap<>(), this);
    }

    /**
     * Returns the first notification of the rewarded-video tasks type, or null when there is none.
     */
    static NotificationRewardedVideoDailyTasksRaw getDailyTasks() {
        for (NotificationBase notification : Usuario.getInstance().getNotificaciones())
            if (notification instanceof NotificationRewardedVideoDailyTasksRaw)
                return (NotificationRewardedVideoDailyTasksRaw) notification;
        return null;
    }

    private TextView addRow(int listId, String text) {
        LinearLayout list = view.findViewById(listId);
        // Inflated against list without attaching, so its layout params suit the LinearLayout,
        // then added by hand. The row is returned so the caller can set its tap.
        TextView row = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_progression, list, false);
        row.setText(text);
        list.addView(row);
        return row;
    }

    @Override
    public void onReply(JSONObject reply) {
        hideLoading();
        if (view == null) return;
        ((LinearLayout) view.findViewById(R.id.progression_ll_jobs)).removeAllViews();
        // A reply without jobs parses as an empty array and leaves the list empty.
        Job[] jobs = new Gson().fromJson(reply.optJSONArray("jobs") != null ? reply.optJSONArray("jobs").toString() : "[]", Job[].class);
        for (Job job : jobs) {
            // Status 0 shows the name alone; any other status adds a middle dot and the formatted
            // countdown.
            String state = job.status == 0 ? "" : " · " + Functions.getFormattedTextFromSecs(job.countdown);
            // A variable job with status 0 opens its variable screen; every other job opens its
            // details.
            addRow(R.id.progression_ll_jobs, job.nombre + state).setOnClickListener(v ->
                    miInterfaz.cambiarDeFragment(job.variable && job.status == 0 ? JobsVariableFragment.newInstance(job) : JobsDetailsFragment.newInstance(job)));
        }
    }

    /** The squad's rows, redrawn after an improvement. */
    @Override
    public void updateMejorarJugador() {
        if (view == null) return;
        ((LinearLayout) view.findViewById(R.id.progression_ll_squad)).removeAllViews();
        List<Jugador> plantilla = Usuario.getInstance().getPlantilla();
        if (plantilla == null) return;
        for (int i = 0; i < plantilla.size(); i++) {
            Jugador player = plantilla.get(i);
            // A per-iteration copy of i, since the lambda can only capture an effectively final
            // value.
            int pos = i;
            addRow(R.id.progression_ll_squad, player.getNombre() + " " + player.getApellido() + " · " + player.getLevel())
                    .setOnClickListener(v -> miInterfaz.cambiarDeFragment(ImprovePlayerPreview.newInstance(pos, player.getId())));
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared so late replies and squad updates find null and stop.
        view = null;
        super.onDestroyView();
    }
}
