/*
 * The macro event travels in the arguments. When it is null, onActivityCreated shows a toast and
 * closes the screen; otherwise it builds the presenter, which calls back the render and launch
 * methods. Each render rebuilds its rows, and their clicks go straight to the presenter. The daily
 * timer is a self-reposting Runnable on a main-looper Handler, removed in onDestroyView so that no
 * tick outlives the views. The launch methods switch fragments or set alert layers through
 * miInterfaz.
 */
package com.fennenex.core.events.eventsdashboard;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.commons.Dialogs;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.events.dailyeventrewardselector.DailyEventRewardSelectorFragment;
import com.fennenex.core.events.eventdetails.EventDetailsFragment;
import com.fennenex.core.events.eventdetails.model.EventDetailsData;
import com.fennenex.core.events.eventinscription.EventInscriptionFragment;
import com.fennenex.core.events.eventprizes.EventPrizesFragment;
import com.fennenex.core.events.eventsdashboard.presenter.EventsDashboardFragmentPresenter;
import com.fennenex.core.events.eventsdashboard.presenter.EventsDashboardFragmentPresenterImpl;
import com.fennenex.core.events.eventsdashboard.presenter.EventsDashboardFragmentView;
import com.fennenex.core.events.model.DailyEvent;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.model.MacroEvent;
import com.fennenex.core.events.model.eventbus.OnDailyEventPlayed;
import com.fennenex.core.events.model.eventbus.OnUpdateEvent;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.sprints.Ronda;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.List;

/**
 * The events of one macro event and its daily events, driven by
 * EventsDashboardFragmentPresenterImpl. The daily timer counts down to the end of the day (when
 * the daily events change) and tells the presenter when it reaches zero. The result of a played
 * daily event (posted sticky by its strategy) is shown in an alert; closing it tells the
 * presenter.
 */
public class EventsDashboardFragment extends CommonFragment implements EventsDashboardFragmentView {
    /**
     * Key for the serialized MacroEvent, which may be null.
     */
    private static final String KEY_MACRO_EVENT_ARG = "key_macro_event_arg";
    /**
     * One timer tick per second.
     */
    private static final long DAILY_TIMER_PERIOD_MS = 1000;

    private EventsDashboardFragmentPresenter presenter;
    private TextView tvSectionTitle;
    private TextView tvDailyTitle;
    private TextView tvDailyDescription;
    private TextView tvDailyTimer;
    private LinearLayout llEvents;
    private LinearLayout llDailyEvents;

    /**
     * Uses the main looper, so the timer's runnable can update tvDailyTimer directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself one second later until no time is left. At zero it stops reposting and
     * notifies the presenter once; only a new startDailyTimer call restarts it.
     */
    private final Runnable dailyTimer = new Runnable() {
        @Override
        public void run() {
            // Recomputed from the clock on every tick instead of decremented, so late ticks do not
            // make the countdown drift.
            long secondsLeft = secondsToEndOfDay();
            tvDailyTimer.setText(Functions.getFormattedTextFromSecs(secondsLeft, true));
            // The test is <= 0 rather than == 0, so a tick that lands just past midnight still
            // ends the countdown.
            if (secondsLeft <= 0) presenter.onDailyEventTimeOut();
            else handler.postDelayed(this, DAILY_TIMER_PERIOD_MS);
        }
    };

    public static EventsDashboardFragment newInstance(MacroEvent macroEvent) {
        EventsDashboardFragment fragment = new EventsDashboardFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_MACRO_EVENT_ARG, macroEvent);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The events section's first screen: the dashboard of the first macro event the login brought.
     */
    public static EventsDashboardFragment newInstance() {
        List<MacroEvent> macroEvents = EventManagerSingleton.getInstance().getMacroEvents();
        // With no macro events the argument is null, and onActivityCreated then shows the "no
        // events" toast and closes the screen.
        return newInstance(macroEvents.isEmpty() ? null : macroEvents.get(0));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.events_dashboard, container, false);
        tvSectionTitle = rootView.findViewById(R.id.events_dashboard_tv_section_title);
        tvDailyTitle = rootView.findViewById(R.id.events_dashboard_tv_daily_title);
        tvDailyDescription = rootView.findViewById(R.id.events_dashboard_tv_daily_description);
        tvDailyTimer = rootView.findViewById(R.id.events_dashboard_tv_daily_timer);
        llEvents = rootView.findViewById(R.id.events_dashboard_ll_events);
        llDailyEvents = rootView.findViewById(R.id.events_dashboard_ll_daily_events);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Sticky, before CommonFragment registers the screen: a daily event's result posted
        // sticky is shown.
        EventBus.getDefault().registerSticky(this);
        super.onActivityCreated(savedInstanceState);
        if (obtainMacroEvent() == null) {
            // No macro event at all: nothing to show.
            showToast(Lang.get("events", "no_events"));
            // The early return leaves the presenter null, which is why onDestroyView and the
            // OnUpdateEvent handler check for null.
            miInterfaz.finishFragmentImmediate();
            return;
        }
        // setView comes before initialize, because initialize already calls back into this view.
        presenter = new EventsDashboardFragmentPresenterImpl(obtainMacroEvent());
        presenter.setView(this);
        presenter.initialize();
    }

    @Override
    public void onDestroyView() {
        // The timer is stopped first, so no queued tick touches the text view or the presenter
        // after the view is destroyed.
        stopDailyTimers();
        if (presenter != null) presenter.onDestroyView();
        super.onDestroyView();
    }

    private MacroEvent obtainMacroEvent() {
        return (MacroEvent) getArguments().getSerializable(KEY_MACRO_EVENT_ARG);
    }

    // - - - EVENT BUS - - -

    public void onEventMainThread(OnUpdateEvent event) {
        if (presenter != null) presenter.onUpdateEvents();
    }

    public void onEventMainThread(OnDailyEventPlayed played) {
        // Removing the sticky event first keeps a later sticky registration from showing the same
        // result again.
        EventBus.getDefault().removeStickyEvent(played);
        // This same id is removed by the accept button, so it closes exactly this alert.
        int layerId = LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta);
        View viewer = Dialogs.createViewAlert(miInterfaz, Lang.get("events", "daily_events"), played.getResultText(), 0,
                Lang.get(R.string.common_btnAccept), v -> {
                    miInterfaz.removeLayerById(layerId);
                    // The presenter is read at click time, not at delivery. A sticky result
                    // delivered during registerSticky arrives before the presenter exists.
                    presenter.onDailyEventViewerClose(played.getDailyEvent());
                });
        miInterfaz.setLayer(viewer);
    }

    // - - - VIEW - - -

    @Override
    public void setSectionTitle(String title) {
        tvSectionTitle.setText(title);
    }

    @Override
    public void setDailyEventsTitleText(String text) {
        tvDailyTitle.setText(text);
    }

    @Override
    public void setDailyEventsDescriptionText(String text) {
        tvDailyDescription.setText(text);
    }

    @Override
    public void renderEventItems(List<Event> events) {
        // Each call rebuilds the list from scratch, so repeated updates replace the rows instead
        // of adding to them.
        llEvents.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (Event event : events) {
            View item = inflater.inflate(R.layout.item_events_dashboard_event, llEvents, false);
            ((TextView) item.findViewById(R.id.item_events_dashboard_tv_name)).setText(event.getName());
            ((TextView) item.findViewById(R.id.item_events_dashboard_tv_status)).setText(statusText(event));
            ImageView ivImage = item.findViewById(R.id.item_events_dashboard_iv_image);
            ImageLoader.getInstance().displayImage(Config.cdn.getFullName(event.getImage()), ivImage);
            // Each row has two click targets: the main button opens the event and the info icon
            // asks for details.
            item.findViewById(R.id.item_events_dashboard_v_button).setOnClickListener(v -> presenter.onButtonEventClick(event));
            item.findViewById(R.id.item_events_dashboard_iv_info).setOnClickListener(v -> presenter.onInfoButtonClick(event));
            llEvents.addView(item);
        }
    }

    /**
     * Status 0 means upcoming, shown as a countdown to the start. Status 1 means running: "live
     * now" when enabled, otherwise a sign-up prompt. Any other value means finished.
     */
    private String statusText(Event event) {
        switch (event.getStatus()) {
            case 0:
                // Both sides are in seconds. With a start date 3600 s after now, the label shows
                // se_juega_en followed by 3600 s formatted.
                long secondsToStart = event.getStartDate() - System.currentTimeMillis() / 1000L;
                return String.format("%s %s", Lang.get("liga", "se_juega_en"), Functions.getFormattedTextFromSecs(secondsToStart));
            case 1:
                return event.isEnabled() ? Lang.get("liga", "live_now") : Lang.get("events", "sign_up");
            default:
                return Lang.get("comun", "finalizado");
        }
    }

    @Override
    public void renderDailyEventItems(List<DailyEvent> dailyEvents) {
        llDailyEvents.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < dailyEvents.size(); i++) {
            DailyEvent dailyEvent = dailyEvents.get(i);
            View item = inflater.inflate(R.layout.item_events_dashboard_daily_event, llDailyEvents, false);
            TextView tvName = item.findViewById(R.id.item_events_dashboard_daily_tv_name);
            // Daily events are numbered by position starting at 1, so the third one shows "3".
            tvName.setText(String.valueOf(i + 1));
            item.setBackgroundResource(dailyEvent.hasBeenPlayed() ? R.drawable.daily_event_played : R.drawable.daily_event_available);
            item.setOnClickListener(v -> presenter.onDailyEventButtonClick(dailyEvent));
            llDailyEvents.addView(item);
        }
    }

    @Override
    public void startDailyTimer() {
        // Removing any queued tick first means a second call never starts a second chain that
        // would tick twice a second.
        handler.removeCallbacks(dailyTimer);
        // post runs the first tick at once, so the label is filled without waiting a second.
        handler.post(dailyTimer);
    }

    @Override
    public void stopDailyTimers() {
        handler.removeCallbacks(dailyTimer);
    }

    /**
     * Seconds left until the next local midnight.
     */
    private static long secondsToEndOfDay() {
        Calendar midnight = Calendar.getInstance();
        // Adding a day and then zeroing the time gives the next local midnight. At 23:59:30 that
        // is 00:00:00, 30 s away.
        midnight.add(Calendar.DAY_OF_YEAR, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        midnight.set(Calendar.MILLISECOND, 0);
        // Integer division truncates, so 30.9 s left gives 30.
        return (midnight.getTimeInMillis() - System.currentTimeMillis()) / 1000L;
    }

    @Override
    public void launchDailyEventRewardSelector(DailyEvent dailyEvent) {
        miInterfaz.cambiarDeFragment(DailyEventRewardSelectorFragment.newInstance(dailyEvent));
    }

    @Override
    public void launchSprintsGifts(Ronda sprint) {
        // Shows fixed sprint-gift texts in an alert layer with a single accept button.
        miInterfaz.setLayer(Dialogs.createViewAlert(miInterfaz, Lang.get("events", "sprints_gifts_title"),
                Lang.get("events", "sprints_gifts_desc"), 0, Lang.get(R.string.common_btnAccept), null));
    }

    @Override
    public void launchEventPrizes(int macroEventId) {
        // Opens the prizes screen of this macro event.
        miInterfaz.cambiarDeFragment(EventPrizesFragment.newInstance(macroEventId));
    }

    @Override
    public void launchNextEventPrizes() {
        miInterfaz.setLayer(Dialogs.createViewAlert(miInterfaz, Lang.get("events", "prizes"),
                Lang.get("events", "event_gifts_desc"), 0, Lang.get(R.string.common_btnAccept), null));
        // Shown once: the list is emptied as the gifts are shown.
        EventManagerSingleton.getInstance().getEventGifts().clear();
    }

    @Override
    public void launchEventInscription(Event event) {
        miInterfaz.cambiarDeFragment(EventInscriptionFragment.newInstance(event));
    }

    @Override
    public void launchEventDetails(EventDetailsData eventDetailsData) {
        miInterfaz.cambiarDeFragment(EventDetailsFragment.newInstance(eventDetailsData));
    }
}
