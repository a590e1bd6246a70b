/*
 * Robolectric tests of what coins, event currencies and rewarded videos buy inside events. Each
 * test gets a fresh EventsHost, seeds or edits the test server's world, walks to the screen
 * through the host's helpers and taps the buy button. It then checks both sides: the server
 * world's JSON, and the client's EventManagerSingleton and Usuario. Server and client update at
 * different moments, so many checks poll with until() rather than asserting at once. tearDown
 * stops the host after each test.
 */
package com.fennenex.core.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.events.dailyeventrewardselector.DailyEventRewardSelectorFragment;
import com.fennenex.core.events.eventdetails.EventDetailsFragment;
import com.fennenex.core.events.eventinscription.EventInscriptionFragment;
import com.fennenex.core.events.eventlineup.EventLineUpFragment;
import com.fennenex.core.events.eventloans.EventLoansFragment;
import com.fennenex.core.events.eventprizes.EventPrizesFragment;
import com.fennenex.core.events.model.EventManagerSingleton;
import com.fennenex.core.events.popups.allplayerstired.AllPlayersTiredFragment;
import com.fennenex.core.events.popups.buyeventcurrencies.BuyEventCurrenciesFragment;
import com.fennenex.core.events.popups.recoveryvideoreward.RecoveryVideoRewardFragment;
import com.fennenex.core.events.popups.tiredplayer.TiredPlayerFragment;
import com.fennenex.data.Usuario;
import com.fennenex.nfl.R;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What coins, currencies and videos buy in the events: loans pack, prizes, tired players, currencies, recovery video, daily reward selector. */
@RunWith(RobolectricTestRunner.class)
public class EventPurchasesTest {
    /**
     * Rebuilt in setUp for every test, so static bus and event-manager state is reset each time.
     */
    private EventsHost events;

    @Before
    public void setUp() throws Exception {
        events = new EventsHost();
    }

    @After
    public void tearDown() {
        events.host.stop();
    }

    /**
     * Reads the client's own copy of a player's usage from EventManagerSingleton, not the
     * server's. get() throws when the event id is absent, and SparseIntArray.get gives 0 for an
     * unknown player.
     */
    private int usage(int eventId, int playerId) {
        return EventManagerSingleton.getInstance().getEvents().stream().filter(e -> e.getId() == eventId).findFirst().get()
                .getPlayerUsagesAsSparseIntArray().get(playerId);
    }

    @Test
    public void loansPackIsBoughtThenTheLineupOpens() {
        events.dashboard();
        events.openEvent(0);
        events.await(EventDetailsFragment.class);
        events.click(R.id.event_details_v_loans_button);
        events.await(EventLoansFragment.class);
        // The pack screen shows its title and a price of 30 coins, with the opt-in group hidden.
        assertEquals("Loans pack", events.text(R.id.event_loans_tv_title));
        assertEquals("30", events.text(R.id.event_loans_tv_buy_cost));
        assertEquals(View.GONE, events.view(R.id.event_loans_group_optin).getVisibility());

        // Buying moves straight to the lineup; the server then holds 220 coins and a disabled
        // pack, and the client's copy of player 9101 has full usage.
        events.click(R.id.event_loans_v_buy);
        events.await(EventLineUpFragment.class);
        assertEquals(220, events.user().get("escudos").getAsInt());
        assertEquals(0, events.event(101).getAsJsonObject("packs_cesiones").get("enabled").getAsInt());
        assertEquals(10, usage(101, 9101));

        // A pack already bought (disabled) closes its screen at once.
        int screens = events.main.getFragmentManager().getBackStackEntryCount();
        // Reopens the loans screen with the same, now disabled, pack.
        events.main.cambiarDeFragment(EventLoansFragment.newInstance(101, EventManagerSingleton.getInstance().getEvents().get(0).getLoansPack()));
        events.layout();
        // The back stack keeps its size and the lineup stays on top, so the reopened screen
        // removed itself during the layout pass.
        assertEquals(screens, events.main.getFragmentManager().getBackStackEntryCount());
        assertTrue(events.main.getCurrentFragment() instanceof EventLineUpFragment);
    }

    @Test
    public void prizePlayersAreExchangedForTheirCostsAndCurrenciesBought() {
        events.dashboard();
        events.openEvent(0);
        events.await(EventDetailsFragment.class);
        events.click(R.id.event_details_reb_prizes);
        events.await(EventPrizesFragment.class);
        // Waits until the prizes presenter has filled in the currency counts.
        assertTrue(events.until(() -> "Jerseys: 3".equals(events.text(R.id.event_prizes_tv_currency_1))));
        View jersey = events.child(R.id.event_prizes_ll_players, 0).findViewById(R.id.item_event_prize_player_tv_exchange);
        View helmet = events.child(R.id.event_prizes_ll_players, 1).findViewById(R.id.item_event_prize_player_tv_exchange);
        // Child 0 (jersey prize) can be exchanged with the currencies held; child 1 (helmet prize)
        // cannot yet.
        assertTrue(jersey.isEnabled());
        assertFalse(helmet.isEnabled());
        // The costs: 2 helmets, 1000 cash and 1 trophy, each by its own view holder.
        assertEquals(3, ((RecyclerView) events.child(R.id.event_prizes_ll_players, 1)
                .findViewById(R.id.item_event_prize_player_rv_costs)).getChildCount());

        // Buys the second currency, helmets, in the pack that screen offers.
        events.click(R.id.event_prizes_tv_buy_currency_2);
        events.await(BuyEventCurrenciesFragment.class);
        assertEquals("2 Helmets", events.text(R.id.buy_event_currencies_tv_top_description));
        events.click(R.id.buy_event_currencies_v_buy);
        // Waits for both the server world and the Usuario singleton to show 210 coins, because
        // each is updated separately.
        assertTrue(events.until(() -> events.user().get("escudos").getAsInt() == 210 && Usuario.getInstance().getEscudos() == 210));
        // back() first waits for the loading layer to close, so that this back press leaves the
        // buy screen itself.
        events.back();
        events.await(EventPrizesFragment.class);
        assertTrue(events.until(() -> "Helmets: 2".equals(events.text(R.id.event_prizes_tv_currency_2))));

        // Exchanges the helmet prize, whose costs are now covered.
        events.child(R.id.event_prizes_ll_players, 1).findViewById(R.id.item_event_prize_player_tv_exchange).performClick();
        // The prize player 9502 joins the squad on the server; budget and ticket count then show
        // the cash and trophy taken.
        assertTrue(events.until(() -> events.user().getAsJsonArray("plantilla").toString().contains("9502")));
        assertEquals(149000, events.user().get("presupuesto").getAsInt());
        assertEquals(4, events.user().get("daily_event_tickets").getAsInt());
        // Exchanged once: no other prize can be taken.
        assertTrue(events.until(() -> "Exchanged".equals(((TextView) events.child(R.id.event_prizes_ll_players, 1)
                .findViewById(R.id.item_event_prize_player_tv_exchange)).getText().toString())));
        // Once one prize is exchanged, the jersey prize is disabled too.
        assertFalse(events.child(R.id.event_prizes_ll_players, 0).findViewById(R.id.item_event_prize_player_tv_exchange).isEnabled());
    }

    @Test
    public void allTiredLineupIsRecoveredForItsCost() {
        // Both lineup players have usage 0, so none can play.
        events.usages(0, 0);
        events.dashboard();
        events.openEvent(0);
        events.await(EventDetailsFragment.class);
        // Playing the first game with a fully tired lineup opens the all-tired popup instead of
        // the game.
        events.child(R.id.event_details_rv_games, 0).findViewById(R.id.event_game_item_v_button).performClick();
        events.await(AllPlayersTiredFragment.class);
        // Two players 10 usages short at 0.5 coins each.
        assertEquals("10", events.text(R.id.all_players_tired_tv_recovery_cost));

        // Recovery closes the popup and charges 10 coins: the server holds 240 coins, both players
        // at 10, and the client's copy updated.
        events.click(R.id.all_players_tired_v_recovery);
        events.await(EventDetailsFragment.class);
        assertEquals(240, events.user().get("escudos").getAsInt());
        assertEquals("[{\"id\":9001,\"usage\":10},{\"id\":9002,\"usage\":10}]", events.event(101).get("usage_players").toString());
        assertEquals(10, usage(101, 9001));
    }

    @Test
    public void tiredPlayerIsRecoveredOnlyWithEnoughCoins() {
        // Only 9001 is tired, and 2 coins are below the price of recovering him.
        events.usages(0, 10);
        events.user().addProperty("escudos", 2);
        events.dashboard();
        events.openEvent(0);
        events.await(EventDetailsFragment.class);
        events.child(R.id.event_details_rv_games, 0).findViewById(R.id.event_game_item_v_button).performClick();
        events.await(TiredPlayerFragment.class);
        // Usage 0 given by the details (+0 recovered): 10 missing at 0.5.
        assertEquals("5", events.text(R.id.tired_player_tv_recovery_cost).trim());

        // The server refuses; the alert text comes from its reply, and the usage stays 0.
        events.click(R.id.tired_player_v_recovery);
        assertTrue(events.until(() -> "not enough coins to recover".equals(events.alert())));
        assertEquals(0, events.event(101).getAsJsonArray("usage_players").get(0).getAsJsonObject().get("usage").getAsInt());

        // Back closes the alert layer only, leaving the tired-player popup to tap again.
        events.main.onBackPressed();
        // Only the server world gets the coins, so the second try must be judged there: 100 − 5 =
        // 95.
        events.user().addProperty("escudos", 100);
        events.click(R.id.tired_player_v_recovery);
        events.await(EventDetailsFragment.class);
        assertEquals(10, events.event(101).getAsJsonArray("usage_players").get(0).getAsJsonObject().get("usage").getAsInt());
        assertEquals(95, events.user().get("escudos").getAsInt());
        assertEquals(10, usage(101, 9001));
    }

    @Test
    public void trophiesAreBoughtWithEnoughCoinsFromTheSignUp() throws Exception {
        // With no tickets the sign-up cannot be paid, so it leads to buying trophies; 10 coins are
        // too few for the pack.
        events.user().addProperty("daily_event_tickets", 0);
        events.user().addProperty("escudos", 10);
        events.dashboard();
        events.openEvent(2);
        events.await(EventInscriptionFragment.class);
        events.click(R.id.event_inscription_ll_inscription);
        events.await(BuyEventCurrenciesFragment.class);
        // The bottom block with the purchase and video buttons is shown on this screen.
        assertEquals(View.VISIBLE, events.view(R.id.buy_event_currencies_ll_bottom).getVisibility());

        // 10 coins for a pack of 20: refused on the device.
        events.click(R.id.buy_event_currencies_v_buy);
        assertEquals("You need more coins", events.alert());
        // Zero BuyTrophies calls proves the refusal happened on the device, before any request.
        assertEquals(0, events.calls("Events/BuyTrophies"));
        events.main.onBackPressed();

        // The device check reads Usuario, so both the server world and the singleton get 20 coins.
        events.user().addProperty("escudos", 20);
        Usuario.getInstance().updateUsuario(new JSONObject("{\"escudos\": 20}"));
        events.click(R.id.buy_event_currencies_v_buy);
        // The pack takes all 20 coins and raises tickets from 0 to 5.
        assertTrue(events.until(() -> Usuario.getInstance().getDailyEventTickets() == 5));
        assertEquals(0, events.user().get("escudos").getAsInt());

        // The free trophy of a video.
        events.click(R.id.buy_event_currencies_v_video);
        // The rewarded video counts as watched once the activity has paused and resumed; one
        // ticket is then added.
        events.adScreenClosed();
        assertTrue(events.until(() -> Usuario.getInstance().getDailyEventTickets() == 6));
        events.await(EventInscriptionFragment.class);
    }

    @Test
    public void lineupIsRecoveredByWatchingAVideo() {
        // 9002 at 3 leaves the lineup not fully rested, so the lineup offers its video recovery.
        events.usages(0, 3);
        events.dashboard();
        events.openEvent(0);
        events.await(EventDetailsFragment.class);
        events.click(R.id.lineup_button_v_button);
        events.await(EventLineUpFragment.class);
        events.click(R.id.event_lineup_ll_optin);
        events.await(RecoveryVideoRewardFragment.class);
        assertTrue(events.view(R.id.recovery_video_reward_iv_video).isEnabled());

        // After the video both players are back at 10 on the client.
        events.click(R.id.recovery_video_reward_iv_video);
        events.adScreenClosed();
        events.await(EventLineUpFragment.class);
        assertTrue(events.until(() -> usage(101, 9001) == 10 && usage(101, 9002) == 10));
        // The server logs each watched video with the endpoint that rewarded it.
        JsonObject video = events.host.server.world().obj("advertisements").getAsJsonArray("videos").get(0).getAsJsonObject();
        assertEquals("registerEventPlayerRecoveryVideoWatched", video.get("endpoint").getAsString());
    }

    @Test
    public void dailyEventIsPlayedAgainAfterTheRepeatVideo() {
        events.dashboard();
        // Playing the first daily event shows the ticket reward alert, then the reward selector.
        events.child(R.id.events_dashboard_ll_daily_events, 0).performClick();
        assertTrue(events.until(() -> "+1 event tickets".equals(events.alert())));
        events.acceptAlert();
        events.await(DailyEventRewardSelectorFragment.class);
        assertEquals("Try again", events.text(R.id.daily_event_reward_selector_tv_try_again));

        // The repeat video plays the daily event a second time, with a second PlayDailyEvent call,
        // and then closes the selector.
        events.click(R.id.daily_event_reward_selector_v_repeat);
        events.adScreenClosed();
        assertTrue(events.until(() -> events.calls("Events/PlayDailyEvent") == 2));
        // Tickets reach 7 as the second play's reward also arrives.
        assertTrue(events.until(() -> Usuario.getInstance().getDailyEventTickets() == 7));
        assertFalse(events.main.getCurrentFragment() instanceof DailyEventRewardSelectorFragment);
    }

    @Test
    public void doubleVideoRewardClosesTheSelectorWithoutPlayingAgain() {
        // The network pays 2 for this placement's currency: the presenter reads it as "double".
        events.dashboard();
        events.child(R.id.events_dashboard_ll_daily_events, 0).performClick();
        assertTrue(events.until(() -> events.alert() != null));
        events.acceptAlert();
        events.await(DailyEventRewardSelectorFragment.class);

        // Double is chosen by its own button, then its video counts as watched.
        events.click(R.id.daily_event_reward_selector_v_double);
        events.adScreenClosed();
        // The selector closes, a toast confirms the double reward, the server logs the double
        // video, and the daily event is not played again.
        assertTrue(events.until(() -> !(events.main.getCurrentFragment() instanceof DailyEventRewardSelectorFragment)));
        assertEquals("Reward double", ShadowToast.getTextOfLatestToast());
        assertTrue(events.host.server.calls().contains("Advertisements/registerDailyEventDoubleVideoWatched"));
        assertEquals(1, events.calls("Events/PlayDailyEvent"));
    }
}
