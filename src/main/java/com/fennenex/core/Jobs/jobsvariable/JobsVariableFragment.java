/*
 * Lets the user pick how many hours a variable job runs and then start it. Each value in
 * job.valores becomes a button. Choosing one stores it, highlights it, shows the cash reward and
 * the time, reveals the start button and tells the presenter. The presenter may set a time-off
 * fraction from the video offer, and then asks the view to redraw the time with updateTimeLabel.
 * Starting sends the type and the chosen value to Jobs/start, and the reply closes the screen.
 */
package com.fennenex.core.Jobs.jobsvariable;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.core.progression.OptinViewHolder;
import com.fennenex.core.progression.ProgressionRequest;
import com.fennenex.data.Job;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * A variable job: the user chooses how many hours it lasts (each hour pays the bonus' cash); the
 * video takes a part of the time off. Starting sends the chosen value (Jobs/start).
 */
public class JobsVariableFragment extends CommonFragment implements JobsVariableFragmentView, ProgressionRequest.Callback {
    private static final String ARG_JOB = "arg_job";

    private JobsVariableFragmentPresenter presenter;
    private Job job;
    private View view;
    private OptinViewHolder optinViewHolder;
    /**
     * This stays 0 until a value is chosen, and the start button stays hidden until then.
     */
    private int valor;
    /**
     * Set by the presenter as a fraction, not a percentage: 0.25 takes a quarter of the time off.
     * It stays 0 until the presenter sets it.
     */
    private float timeOffPercent;

    public static JobsVariableFragment newInstance(Job job) {
        JobsVariableFragment fragment = new JobsVariableFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_JOB, job);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.jobs_variable, container, false);
        optinViewHolder = new OptinViewHolder(view.findViewById(R.id.jobs_variable_cl_optin));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        job = (Job) getArguments().getSerializable(ARG_JOB);
        text(R.id.jobs_variable_tv_name).setText(job.nombre);
        LinearLayout values = view.findViewById(R.id.jobs_variable_ll_values);
        // Buttons are added in the same order as job.valores, so child i stands for valores[i];
        // choose relies on that match.
        for (int value : job.valores) {
            TextView button = new TextView(getActivity());
            button.setText(String.valueOf(value));
            button.setPadding(24, 12, 24, 12);
            button.setTextColor(Color.WHITE);
            button.setOnClickListener(v -> choose(value));
            values.addView(button);
        }
        TextView start = text(R.id.jobs_variable_tv_start);
        start.setText(Lang.get("trabajos", "empezar"));
        start.setVisibility(View.GONE);
        start.setOnClickListener(v -> {
            showLoading();
            Map<String, String> params = new HashMap<>();
            params.put("type", String.valueOf(job.type));
            // The value is sent as the number of hours chosen, not as seconds.
            params.put("valor", String.valueOf(valor));
            new ProgressionRequest().execute("Jobs/start", params, this);
        });
        view.findViewById(R.id.jobs_variable_cl_optin).setOnClickListener(v -> presenter.onOptinButtonClick());

        presenter = new JobsVariableFragmentPresenterImpl(((MainActivity) miInterfaz).getMainAds(), job);
        presenter.setView(this);
        presenter.initialize();
    }

    private void choose(int value) {
        valor = value;
        LinearLayout values = view.findViewById(R.id.jobs_variable_ll_values);
        for (int i = 0; i < values.getChildCount(); i++)
            ((TextView) values.getChildAt(i)).setTextColor(job.valores[i] == value ? Color.parseColor("#FFD54F") : Color.WHITE);
        // The reward is the bonus cash times the hours; for example 500 cash over 4 hours shows
        // 2000.
        text(R.id.jobs_variable_tv_reward).setText(Functions.formatearNumero(job.bonus.cash * value) + " " + Lang.get("comun", "cash"));
        text(R.id.jobs_variable_tv_start).setVisibility(View.VISIBLE);
        updateTimeLabel();
        presenter.onHasChosenValue();
    }

    /** The chosen hours, less the part the video took off. */
    static long getSeconds(int valor, float timeOffPercent) {
        return (long) (valor * 3600L * (1 - timeOffPercent));
    }

    @Override
    public void onReply(JSONObject reply) {
        hideLoading();
        // The reply's content is not read; any answer closes the screen.
        miInterfaz.finishFragment();
    }

    @Override
    public void onDestroyView() {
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
        view.findViewById(R.id.jobs_variable_cl_optin).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOptin() {
        view.findViewById(R.id.jobs_variable_cl_optin).setVisibility(View.GONE);
    }

    @Override
    public void updateTimeLabel() {
        text(R.id.jobs_variable_tv_time).setText(Functions.getFormattedTextFromSecs(getSeconds(valor, timeOffPercent)));
    }

    @Override
    public void setOptinTimeOffPercent(float saveTimePercent) {
        // This only stores the fraction. The label changes when updateTimeLabel runs next, which
        // choose and the presenter both call.
        timeOffPercent = saveTimePercent;
    }

    @Override
    public void loadOptinImage(int resourceId) {
        optinViewHolder.getIvOptinImage().setImageResource(resourceId);
    }

    @Override
    public void hideOptinImage() {
        // This hides only the image, while the rest of the offer stays visible.
        optinViewHolder.getIvOptinImage().setVisibility(View.GONE);
    }
}
