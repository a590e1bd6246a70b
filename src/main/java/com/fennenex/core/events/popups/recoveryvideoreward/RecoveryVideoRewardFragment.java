/*
 * Shows a full-screen, see-through popup that offers to recover event players by watching a
 * rewarded video. The fragment only builds the layout and relays clicks. A presenter built from
 * the Event in the arguments and the activity's MainAds decides the texts, whether the video
 * button can be used, and what happens on load errors and rewards. The reward notification arrives
 * through onUserVideoReward and goes to the presenter, which closes the popup through
 * closeFragment once the reward is confirmed.
 */
package com.fennenex.core.events.popups.recoveryvideoreward;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.ads.mainads.MainAds;
import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.popups.recoveryvideoreward.presenter.RecoveryVideoRewardFragmentPresenter;
import com.fennenex.core.events.popups.recoveryvideoreward.presenter.RecoveryVideoRewardFragmentPresenterImpl;
import com.fennenex.core.events.popups.recoveryvideoreward.presenter.RecoveryVideoRewardFragmentView;
import com.fennenex.data.Empleados;
import com.fennenex.error.ErrorHandler;
import com.fennenex.nfl.R;

public class RecoveryVideoRewardFragment extends CommonFragment implements RecoveryVideoRewardFragmentView {
    private static final String KEY_EVENT = "key_event";
    private static final float DISABLED_ALPHA = 0.5f;
    private static final float ENABLED_ALPHA = 1.0f;
    private RecoveryVideoRewardFragmentViewHolder viewHolder;
    private RecoveryVideoRewardFragmentPresenter presenter;

    /**
     * The Event is kept as a serializable argument, so obtainEvent can still read it after the
     * system recreates the fragment.
     */
    public static RecoveryVideoRewardFragment newInstance(Event event) {
        RecoveryVideoRewardFragment fragment = new RecoveryVideoRewardFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_EVENT, event);
        fragment.setArguments(args);
        return fragment;
    }

    public RecoveryVideoRewardFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recovery_video_reward, container, false);
        // The view holder exists only from this point, so every view setter below must run after
        // onCreateView.
        viewHolder = new RecoveryVideoRewardFragmentViewHolder(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Order matters: the presenter must exist and hold this view before initialize pushes
        // texts into it, and listeners are hooked last so no click reaches a missing presenter.
        initializeFragment();
        presenter.initialize();
        hookListeners();
    }

    private void hookListeners() {
        viewHolder.ivClose.setOnClickListener(v -> presenter.onCloseButtonClick());
        viewHolder.ivVideoButton.setOnClickListener(v -> presenter.onVideoButtonClick());
    }

    private void initializeFragment() {
        presenter = new RecoveryVideoRewardFragmentPresenterImpl(obtainEvent(), obtainMainAds());
        presenter.setView(this);
    }

    private MainAds obtainMainAds() {
        // Returns null while the fragment is detached from an activity.
        if(getActivity() == null) return null;
        return ((MainActivity) miInterfaz).getMainAds();
    }

    private Event obtainEvent() {
        // Gives null when the fragment was built without newInstance and so has no arguments.
        if(getArguments() == null) return null;
        return (Event) getArguments().getSerializable(KEY_EVENT);
    }

    @Override
    public boolean hasTransparencies() {
        return true;
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void setTitleText(String title) {
        viewHolder.tvTitle.setText(title);
    }

    @Override
    public void setDescriptionText(String description) {
        viewHolder.tvDescription.setText(description);
    }

    @Override
    public void setVideoButtonText(String videoButtonText) {
        viewHolder.tvVideoButton.setText(videoButtonText);
    }

    @Override
    public void disableOptinButton() {
        viewHolder.ivVideoButton.setEnabled(false);
        viewHolder.ivVideoButton.setAlpha(DISABLED_ALPHA);
        viewHolder.tvVideoButton.setAlpha(DISABLED_ALPHA);
        viewHolder.vVideoBackground.setAlpha(DISABLED_ALPHA);
        viewHolder.ivVideoIcon.setAlpha(DISABLED_ALPHA);
    }

    @Override
    public void enableOptinButton() {
        viewHolder.ivVideoButton.setEnabled(true);
        viewHolder.ivVideoButton.setAlpha(ENABLED_ALPHA);
        viewHolder.tvVideoButton.setAlpha(ENABLED_ALPHA);
        viewHolder.vVideoBackground.setAlpha(ENABLED_ALPHA);
        viewHolder.ivVideoIcon.setAlpha(ENABLED_ALPHA);
    }

    @Override
    public void showVideoErrorDialog(String dialogTitle, String dialogMsg) {
        // The dialog is shown on the hosting activity and is also given the level from
        // Empleados.getFinanzasEmp().
        ErrorHandler.loadOkConMensaje(dialogTitle, dialogMsg, (CommonActivity) getActivity(), 2, Empleados.getFinanzasEmp().getNivel());
    }

    @Override
    public void onUserVideoReward(OnUserVideoReward event) {
        presenter.videoRewardToUser(event.getVideoLocation(), event.getAmount(), event.getSecurityToken(), event.getMetricAdInfo());
    }
}
