/*
 * Shows one job's rewards and time, and lets the user start it or collect it. The job arrives
 * through the fragment's arguments. Its status decides which of the two buttons is shown. Each
 * button sends a ProgressionRequest carrying the job's type, and keeps in onDone what to do once
 * onReply brings the answer. Starting marks the job as running on screen, and collecting closes
 * the screen. The video offer (optin) is run by the presenter, which is created last and calls
 * back through the view methods below.
 */
package com.fennenex.core.Jobs.jobsdetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.Jobs.jobsdetails.presenter.JobsDetailsFragmentPresenter;
import com.fennenex.core.Jobs.jobsdetails.presenter.JobsDetailsFragmentPresenterImpl;
import com.fennenex.core.Jobs.jobsdetails.presenter.JobsDetailsFragmentView;
import com.fennenex.core.MainActivity;
import com.fennenex.core.progression.OptinViewHolder;
import com.fennenex.core.progression.ProgressionRequest;
import com.fennenex.data.Job;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.Collections;
import java.util.Locale;
import java.util.function.Consumer;

import org.json.JSONObject;

/** A job's details: its reward, the video offer, starting it (Jobs/start) and collecting it (Jobs/collect). */
public class JobsDetailsFragment extends CommonFragment implements JobsDetailsFragmentView, ProgressionRequest.Callback {
    private static final String ARG_JOB = "arg_job";

    private JobsDetailsFragmentPresenter presenter;
    private Job job;
    private View view;
    private OptinViewHolder optinViewHolder;
    /** What the request in flight (Jobs/start or Jobs/collect) does with its reply. */
    private Consumer<JSONObject> onDone;

    /**
     * The job travels as a Serializable argument and is read back in onActivityCreated, so it
     * survives the fragment being recreated.
     */
    public static JobsDetailsFragment newInstance(Job job) {
        JobsDetailsFragment fragment = new JobsDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_JOB, job);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.jobs_details, container, false);
        optinViewHolder = new OptinViewHolder(view.findViewById(R.id.jobs_details_cl_optin));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        job = (Job) getArguments().getSerializable(ARG_JOB);
        text(R.id.jobs_details_tv_name).setText(job.nombre);
        // A status of 0 means the job has not started, so the full duration is shown; any other
        // status shows the countdown left.
        text(R.id.jobs_details_tv_time).setText(Functions.getFormattedTextFromSecs(job.status == 0 ? job.duracion : job.countdown));
        // A zero or negative reward leaves the text empty. Otherwise the value is grouped by the
        // device locale, so 12345 becomes "12,345" in an English locale.
        setCashRewardText(job.bonus.cash > 0 ? String.format(Locale.getDefault(), "%,d", job.bonus.cash) : "");
        setRenewalsDaysRewardText(job.bonus.renewalsDays > 0 ? String.format(Locale.getDefault(), "%,d", job.bonus.renewalsDays) : "");
        if (job.bonus.equipamiento != null) {
            // The equipment line reads, for example, "x5" followed by the games word when
            // partidos_valido is 5. The total beneath it adds contador, so a contador of 3 gives
            // "8".
            setEquipmentRewardText(String.format(Locale.getDefault(), "x%,d %s", job.bonus.equipamiento.getPartidos_valido(), Lang.get(R.string.common_games)));
            setEquipmentRewardTotalText(String.format(Locale.getDefault(), "%,d", job.bonus.equipamiento.getContador() + job.bonus.equipamiento.getPartidos_valido()));
        }
        text(R.id.jobs_details_tv_start).setText(Lang.get("trabajos", "empezar"));
        text(R.id.jobs_details_tv_end).setText(Lang.get("trabajos", "recoger"));
        // Exactly one of the two buttons is visible: start while the status is 0, collect
        // otherwise.
        text(R.id.jobs_details_tv_start).setVisibility(job.status == 0 ? View.VISIBLE : View.GONE);
        text(R.id.jobs_details_tv_end).setVisibility(job.status == 0 ? View.GONE : View.VISIBLE);
        text(R.id.jobs_details_tv_start).setOnClickListener(v -> send("Jobs/start", reply -> {
            // The status is changed only in this fragment's copy of the job, so the buttons match
            // the server without reloading it.
            job.status = 1;
            text(R.id.jobs_details_tv_start).setVisibility(View.GONE);
            text(R.id.jobs_details_tv_end).setVisibility(View.VISIBLE);
            presenter.onJobStarted();
        }));
        text(R.id.jobs_details_tv_end).setOnClickListener(v -> send("Jobs/collect", reply -> miInterfaz.finishFragment()));
        view.findViewById(R.id.jobs_details_cl_optin).setOnClickListener(v -> presenter.onOptinButtonClick());

        // The host must be MainActivity, because the presenter needs its ads. The presenter is
        // created after the click listeners are set, but they read the field only when clicked.
        presenter = new JobsDetailsFragmentPresenterImpl(((MainActivity) miInterfaz).getMainAds(), job);
        presenter.setView(this);
        presenter.initialize();
    }

    /**
     * The handler is stored before the request goes out, because onReply finds it through this
     * field when the answer comes.
     */
    private void send(String endpoint, Consumer<JSONObject> onDone) {
        showLoading();
        this.onDone = onDone;
        // The job's type is the only parameter either endpoint receives.
        new ProgressionRequest().execute(endpoint, Collections.singletonMap("type", String.valueOf(job.type)), this);
    }

    @Override
    public void onReply(JSONObject reply) {
        hideLoading();
        // The handler receives the reply, although neither handler set in onActivityCreated reads
        // it.
        onDone.accept(reply);
    }

    @Override
    public void onDestroyView() {
        // The presenter is still null if the view goes before onActivityCreated has run.
        if (presenter != null) presenter.onDestroyView();
        super.onDestroyView();
    }

    private TextView text(int id) {
        return view.findViewById(id);
    }

    @Override
    public void setOptinVideoText(String text) {
        optinViewHolder.getTvOptinVideo().setText(text);
    }

    @Override
    public void setOptinTitleText(String text) {
        optinViewHolder.getTvOptinTitle().setText(text);
    }

    @Override
    public void setOptinSubtitleText(String text) {
        optinViewHolder.getTvOptinSubtitle().setText(text);
    }

    @Override
    public void showOptin() {
        view.findViewById(R.id.jobs_details_cl_optin).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOptin() {
        view.findViewById(R.id.jobs_details_cl_optin).setVisibility(View.GONE);
    }

    @Override
    public void loadOptinImage(int resourceId) {
        optinViewHolder.getIvOptinImage().setImageResource(resourceId);
    }

    @Override
    public void loadOptinImage(String patchImageUrl) {
        // The image comes from the URL through ImageDownloader's cache, instead of from a bundled
        // resource as in the overload above.
        ImageDownloader.getInstance().setImageCache(patchImageUrl, optinViewHolder.getIvOptinImage());
    }

    @Override
    public void hideEndButton() {
        // The presenter can hide the collect button on its own, apart from the status check made
        // in onActivityCreated.
        text(R.id.jobs_details_tv_end).setVisibility(View.GONE);
    }

    @Override
    public void setEquipmentRewardText(String text) {
        text(R.id.jobs_details_tv_equipment).setText(text);
    }

    @Override
    public void setEquipmentRewardTotalText(String text) {
        text(R.id.jobs_details_tv_equipment_total).setText(text);
    }

    @Override
    public void setCashRewardText(String text) {
        text(R.id.jobs_details_tv_cash).setText(text);
    }

    @Override
    public void setRenewalsDaysRewardText(String text) {
        text(R.id.jobs_details_tv_days).setText(text);
    }
}
