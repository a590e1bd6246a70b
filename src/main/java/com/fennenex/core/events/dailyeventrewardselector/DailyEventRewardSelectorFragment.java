/*
 * A passive view for DailyEventRewardSelectorFragmentPresenterImpl. onCreateView only inflates the
 * layout. onActivityCreated builds the presenter from the activity's ads and the daily event
 * argument, gives it this view, initializes it and wires the close, repeat and double buttons to
 * it. The setters write into views found through rootView, and video rewards the fragment receives
 * go straight to the presenter.
 */
package com.fennenex.core.events.dailyeventrewardselector;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.core.events.dailyeventrewardselector.presenter.DailyEventRewardSelectorFragmentPresenter;
import com.fennenex.core.events.dailyeventrewardselector.presenter.DailyEventRewardSelectorFragmentPresenterImpl;
import com.fennenex.core.events.dailyeventrewardselector.presenter.DailyEventRewardSelectorFragmentView;
import com.fennenex.core.events.model.DailyEvent;
import com.fennenex.nfl.R;

/**
 * Offered after a daily event: a video to play it again or one to double its reward.
 */
public class DailyEventRewardSelectorFragment extends CommonFragment implements DailyEventRewardSelectorFragmentView {
    private static final String KEY_DAILY_EVENT_ARG = "key_daily_event_arg";

    private DailyEventRewardSelectorFragmentPresenter presenter;
    private View rootView;

    public static DailyEventRewardSelectorFragment newInstance(DailyEvent dailyEvent) {
        DailyEventRewardSelectorFragment fragment = new DailyEventRewardSelectorFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_DAILY_EVENT_ARG, dailyEvent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept because the setters and click wiring run later and find their views through it.
        rootView = inflater.inflate(R.layout.daily_event_reward_selector, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host must be a MainActivity, which supplies the ads; the event comes from the
        // argument stored by newInstance.
        presenter = new DailyEventRewardSelectorFragmentPresenterImpl(((MainActivity) getActivity()).getMainAds(),
                (DailyEvent) getArguments().getSerializable(KEY_DAILY_EVENT_ARG));
        // The view is set before initialize so that any setter calls made during initialize reach
        // this fragment.
        presenter.setView(this);
        presenter.initialize();
        // Wired only after presenter exists, so each lambda finds it non-null.
        rootView.findViewById(R.id.daily_event_reward_selector_iv_close).setOnClickListener(v -> presenter.onCloseButtonClick());
        rootView.findViewById(R.id.daily_event_reward_selector_v_repeat).setOnClickListener(v -> presenter.onRepeatButtonClick());
        rootView.findViewById(R.id.daily_event_reward_selector_v_double).setOnClickListener(v -> presenter.onDoubleButtonClick());
    }

    @Override
    public void onUserVideoReward(OnUserVideoReward reward) {
        // Depends on presenter, which is created only in onActivityCreated.
        presenter.onUserVideoReward(reward);
    }

    /**
     * Shared by the text setters; each id must name a TextView in this layout or the cast throws.
     */
    private void setText(int id, String text) {
        ((TextView) rootView.findViewById(id)).setText(text);
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void setRepeatImage(int drawableId) {
        ((ImageView) rootView.findViewById(R.id.daily_event_reward_selector_iv_repeat)).setImageResource(drawableId);
    }

    @Override
    public void setTryAgainText(String text) {
        setText(R.id.daily_event_reward_selector_tv_try_again, text);
    }

    @Override
    public void setRepeatButtonText(String text) {
        setText(R.id.daily_event_reward_selector_tv_repeat, text);
    }

    @Override
    public void setExtraBonusText(String text) {
        setText(R.id.daily_event_reward_selector_tv_extra_bonus, text);
    }

    @Override
    public void setFreeBonusText(String text) {
        setText(R.id.daily_event_reward_selector_tv_free_bonus, text);
    }

    @Override
    public void setDoubleButtonText(String text) {
        setText(R.id.daily_event_reward_selector_tv_double, text);
    }

    @Override
    public boolean hasTransparencies() {
        return true;
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }
}
