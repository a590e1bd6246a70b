package com.fennenex.core.events.dailyeventrewardselector;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.events.model.DailyEvent;
import com.fennenex.nfl.R;

/**
 * What to do after a daily event (plain form: the close button; the video offers are filled in by
 * the events part 2 work).
 */
public class DailyEventRewardSelectorFragment extends CommonFragment {
    private static final String KEY_DAILY_EVENT_ARG = "key_daily_event_arg";

    public static DailyEventRewardSelectorFragment newInstance(DailyEvent dailyEvent) {
        DailyEventRewardSelectorFragment fragment = new DailyEventRewardSelectorFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_DAILY_EVENT_ARG, dailyEvent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.daily_event_reward_selector, container, false);
        rootView.findViewById(R.id.daily_event_reward_selector_iv_close).setOnClickListener(v -> miInterfaz.finishFragment());
        return rootView;
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }
}
