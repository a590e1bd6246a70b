/*
 * Shows the details screen of one event: a section title, a cups bar, a lineup button, a loans
 * pack button, a booster and a two-column grid of the event's games. The fragment is a passive
 * view. It builds an EventDetailsFragmentPresenterImpl from the EventDetailsData passed through
 * newInstance, and the presenter pushes titles, items and button states back through the
 * EventDetailsFragmentView methods. Clicks from the grid adapter, the lineup button, the cups bar
 * and the loans button are forwarded to the presenter, which answers by calling one of the launch
 * methods; each swaps in another fragment through miInterfaz. Bus events for saved lineups,
 * recovered usages, updates and go-to-lineup requests are also handed to the presenter.
 */
package com.fennenex.core.events.eventdetails;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;

import com.fennenex.busevents.events.EventLineUpSaved;
import com.fennenex.busevents.events.LineupUsageRecoveredEvent;
import com.fennenex.busevents.events.PlayerUsageRecoveredEvent;
import com.fennenex.commons.Dialogs;
import com.fennenex.core.events.EventsHeaderFragment;
import com.fennenex.core.events.cupsrewards.CupsRewardsFragment;
import com.fennenex.core.events.eventdetails.adapter.EventGamesAdapter;
import com.fennenex.core.events.eventdetails.adapter.GridItemDecoration;
import com.fennenex.core.events.eventdetails.customviews.cupsbarview.CupsBarView;
import com.fennenex.core.events.eventdetails.customviews.lineupbutton.LineUpButton;
import com.fennenex.core.events.eventdetails.model.EventDetailsData;
import com.fennenex.core.events.eventdetails.presenter.EventDetailsFragmentPresenter;
import com.fennenex.core.events.eventdetails.presenter.EventDetailsFragmentPresenterImpl;
import com.fennenex.core.events.eventdetails.presenter.EventDetailsFragmentView;
import com.fennenex.core.events.eventlineup.EventLineUpFragment;
import com.fennenex.core.events.eventloans.EventLoansFragment;
import com.fennenex.core.events.eventprizes.EventPrizesFragment;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventBooster;
import com.fennenex.core.events.model.EventGame;
import com.fennenex.core.events.model.LoansPack;
import com.fennenex.core.events.model.eventbus.OnUpdateEvent;
import com.fennenex.core.events.popups.allplayerstired.AllPlayersTiredFragment;
import com.fennenex.core.events.popups.eventrules.EventRulesFragment;
import com.fennenex.core.events.popups.tiredplayer.TiredPlayerFragment;
import com.fennenex.core.renewals.renewalshow.RenewalShowFragment;
import com.fennenex.core.renewals.renewalshow.model.eventbus.OnGoToLineupEvent;
import com.fennenex.core.roadtoring.RoadToRingFragment;
import com.fennenex.core.tournaments.tournamentmap.TournamentMapFragment;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class EventDetailsFragment extends EventsHeaderFragment implements
		EventDetailsFragmentView,
		EventGamesAdapter.Callback,
		LineUpButton.Callback,
		CupsBarView.Callback {

	// - - - - - - - - - - - - - - - - - - CONSTANTES - - - - - - - - - - - - - - - - - - - -

	private static final String KEY_EVENT_ARG = "key_event_arg";
	/**
	 * Semi-opaque black drawn over the loans pack image while the pack is disabled;
	 * setLoansPackEnabled clears it again.
	 */
	private static final int DISABLED_COLOR = 0xBB000000;

	// - - - - - - - - - - - - - - - - - - VARIABLES - - - - - - - - - - - - - - - - - - - - -

	private EventDetailsFragmentViewHolder viewHolder;
	/**
	 * Created in initializeFragment during onActivityCreated, so it is null before then; clicks
	 * and bus handlers all assume it exists.
	 */
	private EventDetailsFragmentPresenter presenter;
	private EventGamesAdapter eventGamesAdapter;
	/**
	 * Kept as a field so renderItems can reset its running counters before each new list.
	 */
	private GridItemDecoration gridItemDecoration;

	// - - - - - - - - - - - - - CONSTRUCTOR Y OnCreate - - - - - - - - - - - - - - - - - - - -

	public static EventDetailsFragment newInstance(EventDetailsData eventDetailsData){
		// The data is stored as a Serializable argument so it is still there when the fragment is
		// re-created; obtainEventDetailsData reads it back under the same key.
		EventDetailsFragment eventDetailsFragment = new EventDetailsFragment();
		Bundle args = new Bundle();
		args.putSerializable(KEY_EVENT_ARG, eventDetailsData);
		eventDetailsFragment.setArguments(args);
		return eventDetailsFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.event_details, container, false);
		// Every view method goes through this holder, so none of them may run before onCreateView.
		viewHolder = new EventDetailsFragmentViewHolder(rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must run before presenter.initialize, because the view methods the presenter calls, such
		// as renderItems and getRecyclerViewHeight, use the adapter, the decoration and the
		// recycler view set up here.
		initializeFragment();
		presenter.initialize();
		// Listeners are attached only after initialize, so a click always reaches a presenter that
		// has already run initialize.
		hookListeners();
		// Runs last, so the booster button and label end up invisible after startup even if
		// loadBooster was called during initialize.
		hideBooster();
	}

	private void hideBooster(){
		viewHolder.boosterButton.setVisibility(View.INVISIBLE);
		viewHolder.boosterLabel.setVisibility(View.INVISIBLE);
	}

	private void hookListeners() {
		viewHolder.lineUpButton.setCallback(this);
		viewHolder.cupsBarView.setCallback(this);

		viewHolder.vLoansPackButton.setOnClickListener(v -> presenter.onButtonClickLoansPack());
		// The method reference is bound to the presenter instance that exists at this moment,
		// which is another reason hookListeners comes after initializeFragment.
		viewHolder.rewardEventButton.setCallback(presenter::onRewardEventButtonClick);
	}

	private void initializeFragment() {
		// The presenter gets the data first and then its view, in that order.
		presenter = new EventDetailsFragmentPresenterImpl(obtainEventDetailsData());
		presenter.setView(this);

		initializeAdapter();
	}

	private void initializeAdapter(){
		eventGamesAdapter = new EventGamesAdapter(this);

		// Two columns; the lookup below chooses which items take both.
		GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				// The span depends on the total count. With 1 or 3 items every item is full width.
				// With 5 items only position 2 is full width, giving rows 0-1, 2, 3-4. With 7
				// items only position 6 is full width. With 2, 4 or 6 items every item is half
				// width.
				int itemCount = eventGamesAdapter.getItemCount();
				// Full-width items span both columns
				boolean isFullWidth = itemCount == 1 || itemCount == 3 ||
						(itemCount == 5 && position == 2) ||
						(itemCount == 7 && position == 6);
				return isFullWidth ? 2 : 1;
			}
		});
		gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);

		float margin = getResources().getDimension(R.dimen.events_margin_separator);
		// The decoration gets the layout manager so it can ask span sizes while it computes
		// margins.
		gridItemDecoration = new GridItemDecoration((int) margin, gridLayoutManager);
		viewHolder.recyclerView.addItemDecoration(gridItemDecoration);
		viewHolder.recyclerView.setLayoutManager(gridLayoutManager);
		viewHolder.recyclerView.setHasFixedSize(false);
		viewHolder.recyclerView.setAdapter(eventGamesAdapter);
	}

	// - - - - - - - - - - - - - - - EVENT BUS - - - - - - - - - - - - - - - - - - - - - - - - -

	public void onEventMainThread(EventLineUpSaved event){
		// Saving a lineup, recovering one player's usage and recovering the whole lineup's usage
		// all hand the event they carry to presenter.refreshEvent.
		presenter.refreshEvent(event.getEvent());
	}

	public void onEventMainThread(PlayerUsageRecoveredEvent event){
		presenter.refreshEvent(event.getEvent());
	}

	public void onEventMainThread(LineupUsageRecoveredEvent event){
		presenter.refreshEvent(event.getEvent());
	}

	public void onEventMainThread(OnUpdateEvent event) {
		// An update event goes to onUpdateEvent rather than refreshEvent.
		presenter.onUpdateEvent(event.getEvent());
	}

	public void onEventMainThread(OnGoToLineupEvent event) {
		presenter.onGoToLineupEvent();
	}

	// - - - - - - - - - - - - - - - - IMPLEMENTACION INTERFAZ - - - - - - - - - - - - - - - -

	@Override
	public void setSectionTitle(String titleString) {
		viewHolder.tvSectionTitle.setText(titleString);
	}

	@Override
	public void setCupsInfo(int currentCups, int maxCups) {
		viewHolder.cupsBarView.setCups(currentCups, maxCups);
	}

	@Override
	public void renderItems(List<EventGame> items) {
		// The decoration counts the spans used in the current row across calls, so the count must
		// start at zero before a new list is laid out.
		gridItemDecoration.clear();
		eventGamesAdapter.renderItems(items);
	}

	@Override
	public float getRecyclerViewHeight() {
		// Item heights are derived from this value, but before the first layout pass the height is
		// 0. In that case the view is measured with no constraint and the measured height is used
		// instead.
		float recyclerViewHeight = viewHolder.recyclerView.getHeight();
		if(recyclerViewHeight <= 0) {
			viewHolder.recyclerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			recyclerViewHeight = viewHolder.recyclerView.getMeasuredHeight();
		}
		return recyclerViewHeight;
	}

	@Override
	public void setLoansPackText(String loansPackText) {
		viewHolder.tvEventPack.setText(loansPackText);
	}

	@Override
	public void setLoansPackEnabled() {
		// Restores full opacity, enables the button and clears the color filter, undoing
		// everything setLoansPackDisabled does.
		viewHolder.vLoansPackBackground.setAlpha(1);
		viewHolder.vLoansPackBorder.setAlpha(1);
		viewHolder.vLoansPackButton.setEnabled(true);
		viewHolder.tvEventPack.setAlpha(1);
		viewHolder.ivLoansPack.clearColorFilter();
	}

	@Override
	public void setLoansPackDisabled() {
		// Halves the opacity of the pack's background, border and text, disables the click, and
		// darkens the image with DISABLED_COLOR.
		viewHolder.vLoansPackBackground.setAlpha(.5f);
		viewHolder.vLoansPackBorder.setAlpha(.5f);
		viewHolder.vLoansPackButton.setEnabled(false);
		viewHolder.tvEventPack.setAlpha(.5f);
		viewHolder.ivLoansPack.setColorFilter(DISABLED_COLOR);
	}

	@Override
	public void loadEventPackButtonImage(String image) {
		// Loaded through the shared ImageLoader singleton into the pack image view.
		ImageLoader.getInstance().displayImage(image, viewHolder.ivLoansPack);
	}

	@Override
	public void launchNewPlayerShow(Jugador jugador) {
		// Each launch method replaces this screen with another fragment through the inherited
		// miInterfaz.
		miInterfaz.cambiarDeFragment(RenewalShowFragment.newInstance(jugador, RenewalShowFragment.TYPE_NEW_PLAYER));
	}

	@Override
	public void onLineUpButtonClick() {
		// The button, cups bar and adapter callbacks only relay to the presenter, which decides
		// what to launch.
		presenter.onLineUpButtonClick();
	}

	@Override
	public void launchEventLineUp(Event event) {
		miInterfaz.cambiarDeFragment(EventLineUpFragment.newInstance(event));
	}

	@Override
	public void onLaunchCupsRewards() {
		presenter.onLaunchCupsRewards();
	}

	@Override
	public void launchCupsRewards(Event event) {
		miInterfaz.cambiarDeFragment(CupsRewardsFragment.newInstance(event));
	}

	@Override
	public void launchEventLoans(int eventId, LoansPack loansPack) {
		miInterfaz.cambiarDeFragment(EventLoansFragment.newInstance(eventId, loansPack));
	}

	@Override
	public void launchEventPrizes(int macroEventId) {
		miInterfaz.cambiarDeFragment(EventPrizesFragment.newInstance(macroEventId));
	}

	@Override
	public void loadBooster(EventBooster eventBooster) {
		viewHolder.boosterButton.loadBooster(eventBooster);
		viewHolder.boosterLabel.loadBooster(eventBooster);
	}

	@Override
	public void setPowerLineUpValue(String value) {
		viewHolder.lineUpButton.setPowerLineUpValueText(value);
	}

	@Override
	public void onButtonEventGameClick(EventGame eventGame) {
		presenter.onButtonEventGameClick(eventGame);
	}

	@Override
	public void onRulesButtonClick() {
		presenter.onRulesButtonClick();
	}

	@Override
	public void launchRules(Event event) {
		// The rules screen receives only the event's rules text, not the event itself.
		miInterfaz.cambiarDeFragment(EventRulesFragment.newInstance(event.getRulesText()));
	}

	@Override
	public void launchSprints(int eventGameId, Event event) {
		miInterfaz.cambiarDeFragment(RoadToRingFragment.newInstance(eventGameId, event));
	}

	@Override
	public void onLaunchCupsRewardsInfo() {
		presenter.onLaunchCupsRewardsInfo();
	}

	@Override
	public void launchSinglePlayerRecoverUsagesPopup(Jugador tiredPlayer, int maxUsages, Event event) {
		miInterfaz.cambiarDeFragment(TiredPlayerFragment.newInstance(tiredPlayer, 0, maxUsages, event));
	}

	@Override
	public void launchAllPlayersRecoverUsagesPopup(Event event) {
		miInterfaz.cambiarDeFragment(AllPlayersTiredFragment.newInstance(event));
	}

	@Override
	public void showErrorPopup(String title, String message) {
		// Builds an alert view with a single accept button and shows it as a layer over the
		// screen.
		View errorDialog = Dialogs.createViewAlert(miInterfaz, title, message, 0, Lang.get(R.string.common_btnAccept), v -> {
			int id = LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta);
			// The accept button removes the layer registered under the id of the inc_alerta
			// layout, which is resolved through LayoutIds.getSafeLayoutId.
			miInterfaz.removeLayerById(id);
		});
		miInterfaz.setLayer(errorDialog);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void launchTournaments(int eventGameId, Event event) {
		miInterfaz.cambiarDeFragment(TournamentMapFragment.newEventsInstance(eventGameId,event));
	}

	// - - - - - - - - - - - - - - - - - - - OTROS MÉTODOS - - - - - - - - - - - - - - - - - - -

	private EventDetailsData obtainEventDetailsData(){
		// Without arguments the presenter gets an empty Event and false, instead of null.
		if(getArguments() == null){
			return new EventDetailsData(new Event(), false);
		}
		// Assumes the fragment was built through newInstance, so the argument under KEY_EVENT_ARG
		// is an EventDetailsData.
		return (EventDetailsData) getArguments().getSerializable(KEY_EVENT_ARG);
	}

}
