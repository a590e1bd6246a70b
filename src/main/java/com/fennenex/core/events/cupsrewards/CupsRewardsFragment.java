/*
 * The whole screen is built in one pass of onCreateView from the Event that newInstance stores as
 * a Serializable argument. The collect click shows loading and starts CollectCupsRewardImpl with
 * this fragment as its callback; on success the fragment removes itself before posting, and the
 * close icon just leaves.
 */
package com.fennenex.core.events.cupsrewards;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.events.cupsrewards.interactor.CollectCupsReward;
import com.fennenex.core.events.cupsrewards.interactor.CollectCupsRewardImpl;
import com.fennenex.core.events.cupsrewards.model.CupsRewardProbability;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.eventbus.OnUpdateEvent;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;

import de.greenrobot.event.EventBus;

import java.util.Locale;

/**
 * The player an event gives for its full cups bar: the cups, the chance of each category of
 * player, and the collect button (enabled once the cups reach the max). Collecting closes this
 * screen and posts the updated event (OnUpdateEvent), so the event details show the new player.
 */
public class CupsRewardsFragment extends CommonFragment implements CollectCupsReward.Callback {
    private static final String KEY_EVENT_ARG = "key_event_arg";

    private Event event;

    public static CupsRewardsFragment newInstance(Event event) {
        CupsRewardsFragment fragment = new CupsRewardsFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_EVENT_ARG, event);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fragments made without newInstance have no arguments and fail here.
        event = (Event) getArguments().getSerializable(KEY_EVENT_ARG);
        View rootView = inflater.inflate(R.layout.cups_rewards, container, false);
        ((TextView) rootView.findViewById(R.id.cups_rewards_tv_title)).setText(Lang.get("events", "collect_player_with_cups"));
        ((TextView) rootView.findViewById(R.id.cups_rewards_tv_cups))
                .setText(String.format(Locale.getDefault(), "%d/%d", event.getTrophies(), event.getMaxTrophies()));

        LinearLayout llCategories = rootView.findViewById(R.id.cups_rewards_ll_categories);
        // One row per category: each is inflated without attaching and then added, so it keeps the
        // layout params from item_cups_reward_category.
        for (CupsRewardProbability category : event.getPlayersCupCategories()) {
            TextView tvCategory = (TextView) inflater.inflate(R.layout.item_cups_reward_category, llCategories, false);
            // The 0..1 chance becomes a rounded percentage, with %% printing a literal sign: 0.375
            // gives Math.round(37.5) = 38, shown as "Name 38%".
            tvCategory.setText(String.format(Locale.getDefault(), "%s %d%%", category.getName(), Math.round(category.getProbability() * 100)));
            llCategories.addView(tvCategory);
        }

        TextView tvCollect = rootView.findViewById(R.id.cups_rewards_tv_collect);
        tvCollect.setText(Lang.get("events", "collect"));
        // Cups at or above the max enable collecting: 10 of 10 enables it, while 9 of 10 leaves
        // the button disabled at half opacity.
        boolean canCollect = event.getTrophies() >= event.getMaxTrophies();
        // Computed once here, so the button's state doesn't follow later changes to the event
        // while this screen stays open.
        tvCollect.setEnabled(canCollect);
        tvCollect.setAlpha(canCollect ? 1f : .5f);
        tvCollect.setOnClickListener(v -> {
            showLoading();
            // A new interactor per click; its success lands in onCollectCupsRewardSuccess below.
            new CollectCupsRewardImpl().execute(event.getId(), this);
        });
        rootView.findViewById(R.id.cups_rewards_iv_close).setOnClickListener(v -> miInterfaz.finishFragment());
        return rootView;
    }

    @Override
    public void onCollectCupsRewardSuccess(Event event) {
        hideLoading();
        // Back to the details first, then they hear of the event with its new player.
        miInterfaz.finishFragmentImmediate();
        EventBus.getDefault().post(new OnUpdateEvent(event));
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }
}
