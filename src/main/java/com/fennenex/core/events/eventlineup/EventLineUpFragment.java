/*
 * Hosts the event lineup screen and forwards every user action to
 * EventLineUpFragmentPresenterImpl, which it builds in onActivityCreated from the Event passed
 * through newInstance. Taps from the lineup grid and the player pages, bus events and page swipes
 * all become presenter calls, and the presenter pushes texts, pages and slots back through the
 * view methods. A main-thread Handler loop asks the presenter to redraw usages every second
 * between onResume and onPause. onPause stops that loop before the presenter saves, and
 * onDestroyView detaches the view from the presenter.
 */
package com.fennenex.core.events.eventlineup;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.fennenex.ads.mainads.MainAds;
import com.fennenex.busevents.events.LineupUsageRecoveredEvent;
import com.fennenex.busevents.events.PlayerUsageRecoveredEvent;
import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.core.MainActivity;
import com.fennenex.core.events.EventsHeaderFragment;
import com.fennenex.core.events.eventlineup.adapter.EventLineUpEventPlayersAdapter;
import com.fennenex.core.events.eventlineup.adapter.EventPlayersPagerAdapter;
import com.fennenex.core.events.eventlineup.adapter.LineUpEventPlayersAdapter;
import com.fennenex.core.events.eventlineup.adapter.LineUpEventPlayersAdapterViewHolder;
import com.fennenex.core.events.eventlineup.presenter.EventLineUpFragmentPresenter;
import com.fennenex.core.events.eventlineup.presenter.EventLineUpFragmentPresenterImpl;
import com.fennenex.core.events.eventlineup.presenter.EventLineUpFragmentView;
import com.fennenex.core.events.eventloans.EventLoansFragment;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.SelectedPlayers;
import com.fennenex.core.events.model.eventbus.OnUpdateEvent;
import com.fennenex.core.events.popups.recoveryvideoreward.RecoveryVideoRewardFragment;
import com.fennenex.core.events.popups.tiredplayer.TiredPlayerFragment;
import com.fennenex.data.Jugador;
import com.fennenex.nfl.R;

import java.util.List;

/**
 * The event lineup: its slots on top, the event's players in pages below (swipe or arrows), the
 * recovery video button. Driven by EventLineUpFragmentPresenterImpl; the usage bars are
 * refreshed every second while the screen is shown, and leaving it saves the lineup.
 */
public class EventLineUpFragment extends EventsHeaderFragment implements EventLineUpFragmentView,
        EventLineUpEventPlayersAdapter.Callback, LineUpEventPlayersAdapterViewHolder.GridCallback {
    /**
     * Bundle key under which newInstance stores the Event and onActivityCreated reads it back.
     */
    private static final String KEY_EVENT_ARG = "key_event_arg";
    /**
     * Delay in milliseconds between two usage redraws; the first redraw also comes this long after
     * onResume.
     */
    private static final long USAGES_REFRESH_MS = 1000;

    private EventLineUpFragmentPresenter presenter;
    private TextView tvTitle;
    private TextView tvPowerLineUp;
    private TextView tvOptin;
    private View vOptin;
    private View ivLeftArrow;
    private View ivRightArrow;
    private ViewPager vpEventPlayers;
    private LineUpEventPlayersAdapter lineUpAdapter;
    private EventPlayersPagerAdapter eventPlayersAdapter;

    /**
     * Bound to the main looper so the refresh runs on the UI thread, where views may be touched.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Redraws usages and then schedules itself again, so a single post keeps the loop going until
     * removeCallbacks in onPause.
     */
    private final Runnable usagesRefresh = new Runnable() {
        @Override
        public void run() {
            presenter.refreshPlayerUsages();
            handler.postDelayed(this, USAGES_REFRESH_MS);
        }
    };

    public static EventLineUpFragment newInstance(Event event) {
        EventLineUpFragment fragment = new EventLineUpFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_EVENT_ARG, event);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.event_lineup, container, false);
        tvTitle = rootView.findViewById(R.id.event_lineup_tv_title);
        tvPowerLineUp = rootView.findViewById(R.id.event_lineup_tv_power);
        tvOptin = rootView.findViewById(R.id.event_lineup_tv_optin);
        vOptin = rootView.findViewById(R.id.event_lineup_ll_optin);
        ivLeftArrow = rootView.findViewById(R.id.event_lineup_iv_left);
        ivRightArrow = rootView.findViewById(R.id.event_lineup_iv_right);
        vpEventPlayers = rootView.findViewById(R.id.event_lineup_vp_players);

        RecyclerView rvLineUp = rootView.findViewById(R.id.event_lineup_rv_lineup);
        // The span count equals the number of lineup slots, so the slots sit side by side in one
        // row.
        rvLineUp.setLayoutManager(new GridLayoutManager(getActivity(), EventLineUpFragmentPresenterImpl.LINEUP_SIZE));
        lineUpAdapter = new LineUpEventPlayersAdapter(this);
        rvLineUp.setAdapter(lineUpAdapter);
        // The pager adapter receives this fragment as its callback and hands it to each page's row
        // adapter, so every row tap lands back here.
        eventPlayersAdapter = new EventPlayersPagerAdapter(this);
        vpEventPlayers.setAdapter(eventPlayersAdapter);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter is only created here, so it is null before this point, and that is why the
        // bus handlers check it; mainAds is null when the host is not MainActivity.
        presenter = new EventLineUpFragmentPresenterImpl((Event) getArguments().getSerializable(KEY_EVENT_ARG), obtainMainAds());
        presenter.setView(this);
        // initialize needs the view set first, because it writes the title, the optin button and
        // the lists straight to it.
        presenter.initialize();

        vpEventPlayers.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the presenter's current page in step with swipes; arrow taps also end up
                // here, because setCurrentPage makes the pager fire this callback.
                presenter.onPageSelected(position);
            }
        });
        ivLeftArrow.setOnClickListener(v -> presenter.onLeftArrowButtonClick());
        ivRightArrow.setOnClickListener(v -> presenter.onRightArrowButtonClick());
        vOptin.setOnClickListener(v -> presenter.onOptinButtonClick());
    }

    private MainAds obtainMainAds() {
        return getActivity() instanceof MainActivity ? ((MainActivity) getActivity()).getMainAds() : null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The per-second usage refresh runs only while the fragment is resumed.
        handler.postDelayed(usagesRefresh, USAGES_REFRESH_MS);
    }

    @Override
    public void onPause() {
        // The refresh is removed first, so no redraw reaches the presenter after it has started
        // saving the lineup.
        handler.removeCallbacks(usagesRefresh);
        presenter.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Clears the presenter's view reference before the views go away; the presenter checks for
        // a null view on its asynchronous paths.
        presenter.onDestroyView();
        super.onDestroyView();
    }

    // - - - EVENT BUS - - -

    public void onEventMainThread(OnUpdateEvent event) {
        // Each bus handler forwards only once the presenter exists; the presenter ignores events
        // whose id differs from its own.
        if (presenter != null) presenter.onUpdatedEvent(event.getEvent());
    }

    public void onEventMainThread(LineupUsageRecoveredEvent event) {
        if (presenter != null) presenter.onUpdatedEvent(event.getEvent());
    }

    public void onEventMainThread(PlayerUsageRecoveredEvent event) {
        // Carries either a whole updated event or just one player's new usage; the presenter
        // handles both cases.
        if (presenter != null) presenter.onPlayerUsageRecovered(event);
    }

    public void onEventMainThread(OnUserVideoReward reward) {
        // Passes the reward's fields straight through; the presenter acts only on the player
        // change video location.
        if (presenter != null)
            presenter.videoRewardToUser(reward.getVideoLocation(), reward.getAmount(), reward.getSecurityToken(), reward.getMetricAdInfo());
    }

    // - - - ADAPTER CALLBACKS - - -

    @Override
    public void onPlayerItemButtonClick(Jugador jugador) {
        presenter.onPlayerItemButtonClick(jugador);
    }

    @Override
    public void onRecoverItemButtonClick(Jugador jugador, int usageStatus, int usageStatusMax) {
        // Opens the tired player popup with the usage numbers the row was showing.
        presenter.onRecoverItemButtonClick(jugador, usageStatus, usageStatusMax);
    }

    @Override
    public void onButtonClickEventPlayerGapEmpty() {
        // A tap on an empty row opens the event loans screen.
        presenter.onButtonClickEventPlayerGapEmpty();
    }

    @Override
    public void onButtonClickChangeEventPlayerOptin(Jugador jugador) {
        presenter.onButtonClickChangeEventPlayerOptin(jugador);
    }

    @Override
    public void onGridDeleteButtonClick(Jugador jugador, int position) {
        // position is the slot index, used to empty that exact slot.
        presenter.onGridDeleteButtonClick(jugador, position);
    }

    @Override
    public void onGridRecoverClick(Jugador jugador, int usageStatus, int usageStatusMax) {
        presenter.onGridRecoverClick(jugador, usageStatus, usageStatusMax);
    }

    // - - - VIEW - - -

    @Override
    public void setTitleText(String text) {
        tvTitle.setText(text);
    }

    @Override
    public void setPowerLineUpText(String text) {
        tvPowerLineUp.setText(text);
    }

    @Override
    public void setOptinButtonText(String text) {
        tvOptin.setText(text);
    }

    @Override
    public void showOptinButton() {
        vOptin.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOptinButton() {
        vOptin.setVisibility(View.GONE);
    }

    @Override
    public void renderEventPlayers(List<List<Jugador>> pages, SparseIntArray usages, int maxUsages, int usageRecovery, int currentClickSeconds) {
        // Each page holds PAGE_SIZE rows, with nulls padding the last one; usages maps a player id
        // to his stored usage.
        eventPlayersAdapter.renderItems(pages, usages, maxUsages, usageRecovery, currentClickSeconds);
    }

    @Override
    public void renderLineUp(SelectedPlayers lineUp, SparseIntArray usages, int maxUsages, int usageRecovery, int currentClickSeconds) {
        lineUpAdapter.renderItems(lineUp, usages, maxUsages, usageRecovery, currentClickSeconds);
    }

    @Override
    public void setCurrentPage(int page) {
        vpEventPlayers.setCurrentItem(page);
    }

    @Override
    public void setArrowsVisibility(boolean showLeft, boolean showRight) {
        // INVISIBLE rather than GONE keeps each arrow's space, so the pager does not shift when an
        // arrow hides on the first or last page.
        ivLeftArrow.setVisibility(showLeft ? View.VISIBLE : View.INVISIBLE);
        ivRightArrow.setVisibility(showRight ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void launchTiredPlayer(Jugador jugador, int usage, int maxUsage, Event event) {
        miInterfaz.cambiarDeFragment(TiredPlayerFragment.newInstance(jugador, usage, maxUsage, event));
    }

    @Override
    public void launchRecoveryVideoReward(Event event) {
        miInterfaz.cambiarDeFragment(RecoveryVideoRewardFragment.newInstance(event));
    }

    @Override
    public void launchEventLoans(Event event) {
        // Only the event id and its loans pack are passed on, not the whole Event.
        miInterfaz.cambiarDeFragment(EventLoansFragment.newInstance(event.getId(), event.getLoansPack()));
    }
}
