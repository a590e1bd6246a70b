/*
 * Hosts the rewarded-video daily tasks screen as a passive view for its presenter. The tasks data
 * comes in the arguments, and a new empty data object is used when it is missing; the main
 * activity's ads object goes along for the videos. A main-thread Handler calls
 * presenter.onTimerUpdate each second from onActivityCreated until onDestroyView removes it.
 * Collect taps, close taps and video rewards go to the presenter, which answers through the view
 * methods.
 */
package com.fennenex.core.rewardedvideodailytasks;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.core.rewardedvideodailytasks.adapter.RewardedVideoDailyTasksAdapter;
import com.fennenex.core.rewardedvideodailytasks.presenter.RewardedVideoDailyTasksFragmentPresenter;
import com.fennenex.core.rewardedvideodailytasks.presenter.RewardedVideoDailyTasksFragmentPresenterImpl;
import com.fennenex.core.rewardedvideodailytasks.presenter.RewardedVideoDailyTasksFragmentView;
import com.fennenex.data.Lang;
import com.fennenex.data.notification.RewardedVideoDailyTasksData;
import com.fennenex.nfl.R;

import java.util.List;

/** The rewarded-video daily tasks: one prize a watched video, and the time until they start over. */
public class RewardedVideoDailyTasksFragment extends CommonFragment implements RewardedVideoDailyTasksFragmentView {
    private static final String ARG_DATA = "arg_data";

    private RewardedVideoDailyTasksFragmentPresenter presenter;
    private RewardedVideoDailyTasksAdapter adapter;
    private View view;
    /**
     * The Handler uses the main looper, so the timer's updates run on the UI thread, where views
     * may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable timer = new Runnable() {
        @Override
        public void run() {
            presenter.onTimerUpdate();
            // Each tick reschedules itself one second later, which makes a repeating loop; only
            // removeCallbacks in onDestroyView stops it.
            handler.postDelayed(this, 1000);
        }
    };

    public static RewardedVideoDailyTasksFragment newInstance(RewardedVideoDailyTasksData data) {
        RewardedVideoDailyTasksFragment fragment = new RewardedVideoDailyTasksFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.rewarded_video_daily_tasks, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        RewardedVideoDailyTasksData data = (RewardedVideoDailyTasksData) getArguments().getSerializable(ARG_DATA);
        // The host must be MainActivity, because miInterfaz is cast to it to get the ads object
        // the presenter needs for videos.
        presenter = new RewardedVideoDailyTasksFragmentPresenterImpl(data != null ? data : new RewardedVideoDailyTasksData(), ((MainActivity) miInterfaz).getMainAds());
        presenter.setView(this);
        // The adapter's callback carries no item, so the presenter alone decides what a collect
        // tap claims.
        adapter = new RewardedVideoDailyTasksAdapter(() -> presenter.onItemCollectButtonClick());
        RecyclerView rvPrizes = view.findViewById(R.id.rewarded_video_daily_tasks_rv_prizes);
        rvPrizes.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvPrizes.setAdapter(adapter);
        view.findViewById(R.id.rewarded_video_daily_tasks_tv_close).setOnClickListener(v -> presenter.onCloseButtonClick());
        presenter.initialize();
        // The first tick is posted only after initialize, so the presenter is set up before
        // onTimerUpdate first runs.
        handler.post(timer);
    }

    @Override
    public void onDestroyView() {
        // Removing the timer first stops ticks from reaching a presenter whose views are being
        // torn down.
        handler.removeCallbacks(timer);
        // The null check covers a teardown that comes before onActivityCreated has created the
        // presenter.
        if (presenter != null) presenter.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void onUserVideoReward(OnUserVideoReward reward) {
        // Video rewards arrive through this override and go straight to the presenter.
        presenter.onUserVideoReward(reward);
    }

    @Override
    public void setTitleText(String text) {
        ((TextView) view.findViewById(R.id.rewarded_video_daily_tasks_tv_title)).setText(text);
    }

    @Override
    public void setTimerText(String text) {
        ((TextView) view.findViewById(R.id.rewarded_video_daily_tasks_tv_timer)).setText(text);
    }

    @Override
    public void renderItems(List<RewardedVideoDailyTasksData.Prize> prizes) {
        adapter.setPrizes(prizes);
    }

    @Override
    public void showVideoErrorDialog() {
        miInterfaz.setLayer(Dialogs.createViewAlert(miInterfaz, Lang.get("shieldcash", "videos_no_disponibles"), "", 0, Lang.get("comun", "btn_aceptar"), null));
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }
}
