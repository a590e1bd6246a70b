/*
 * Checks the subscriptions screen on a launched MainActivity with a TestStore installed, once with
 * a store that refuses the purchase and once with one that pays it. openScreen installs the store,
 * waits for Welcome, opens subscriptions and waits until the first tab's list has rows. page()
 * finds a tab page by its fragment tag and gives null while the page has no view. tearDown
 * unregisters every fragment and child fragment from the default EventBus before stopping the
 * host.
 */
package com.fennenex.core.subscriptions;

import static com.fennenex.billing.TestStore.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.AppHost;
import com.fennenex.billing.TestStore;
import com.fennenex.core.MainActivity;
import com.fennenex.core.Welcome;
import com.fennenex.core.vip.vipshow.VipShowFragment;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.nfl.R;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The subscriptions screen over MainActivity's BillingManager. */
@RunWith(RobolectricTestRunner.class)
public class SubscriptionsTest {
    private AppHost host;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.launch();
        main = (MainActivity) host.followUntil(MainActivity.class, 30000);
    }

    @After
    public void tearDown() {
        // The screens stay started when the test ends: they must not receive the next test's events.
        for (Fragment f : main.getFragmentManager().getFragments()) {
            // Child fragments are registered too, so they are unregistered along with their
            // parents.
            EventBus.getDefault().unregister(f);
            for (Fragment child : f.getChildFragmentManager().getFragments())
                EventBus.getDefault().unregister(child);
        }
        host.stop();
    }

    private Fragment shown() {
        return main.getFragmentManager().findFragmentById(R.id.main_frame);
    }

    /** The list of a tab page: 0 the subscriptions to buy, 1 the user's. */
    private LinearLayout page(int position) {
        // The tag is subscriptions_page_ followed by the position; a page not yet added, or added
        // without a view, gives null, which the wait in openScreen reads as not ready.
        Fragment page = shown().getChildFragmentManager().findFragmentByTag("subscriptions_page_" + position);
        return page == null || page.getView() == null ? null : page.getView().findViewById(R.id.subscriptions_page_ll_list);
    }

    private LinearLayout openScreen(boolean paidStore) throws Exception {
        // paidStore chooses whether the installed store completes a purchase; the two tests assert
        // each outcome.
        TestStore.install(main, paidStore);
        assertTrue(runUntil(() -> shown() instanceof Welcome, 20000));
        main.findViewById(R.id.welcome_mb_suscripciones).performClick();
        // Waits for rows on the buyable page, not just for the page, because it is filled after
        // the screen opens.
        assertTrue(runUntil(() -> page(0) != null && page(0).getChildCount() > 0, 10000));
        return page(0);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theScreenListsTheSubscriptionsAndTheStoreRefusesAnUnpaidBuy() throws Exception {
        LinearLayout buyable = openScreen(false);

        assertEquals(Lang.get("subscriptions", "title"), ((TextView) main.findViewById(R.id.subscriptions_tv_header_title)).getText().toString());
        // Two buyable subscriptions, weekly first and monthly second, while the user's own page is
        // still empty.
        assertEquals(2, buyable.getChildCount());
        assertEquals("VIP semanal", text(buyable.getChildAt(0), R.id.item_subscription_tv_name));
        assertEquals("1,99 €", text(buyable.getChildAt(0), R.id.item_subscription_tv_price));
        assertEquals("VIP mensual", text(buyable.getChildAt(1), R.id.item_subscription_tv_name));
        assertEquals(0, page(1).getChildCount());

        buyable.getChildAt(0).findViewById(R.id.item_subscription_btn_buy).performClick();

        // Waits for an alert layer that carries a title; the refusal must keep the screen and send
        // nothing to the server.
        assertTrue(runUntil(() -> main.getLastLayer() != null && main.getLastLayer().findViewById(R.id.inc_alerta_tv_titulo) != null, 5000));
        assertEquals(Lang.get(R.string.billing_purchase_failed_title), text(main.getLastLayer(), R.id.inc_alerta_tv_titulo));
        assertTrue(shown() instanceof SubscriptionsFragment);
        assertFalse(host.server.calls().contains("Users/updateSubscriptions"));
    }

    @Test
    public void aPaidSubscriptionGoesToTheServerAndOpensTheVipScreen() throws Exception {
        // Read before buying, so the 200 escudos granted with the subscription can be checked
        // against it.
        int escudos = host.server.world().userInt("escudos");
        LinearLayout buyable = openScreen(true);

        buyable.getChildAt(1).findViewById(R.id.item_subscription_btn_buy).performClick();

        assertTrue(runUntil(() -> shown() instanceof VipShowFragment, 10000));
        assertTrue(runUntil(() -> host.server.calls().contains("Users/updateSubscriptions"), 10000));
        // The monthly row is index 1; the server stores its id vip_monthly as the user's first
        // subscription.
        assertEquals("vip_monthly", host.server.world().user().getAsJsonArray("suscripciones").get(0).getAsString());
        // The local user is compared, not the server, because the grant must also reach Usuario.
        assertTrue(runUntil(() -> Usuario.getInstance().getEscudos() == escudos + 200, 5000));
        assertFalse("a subscription is not a product to consume", host.server.calls().contains("InAPPPurchases/insertTemp"));
    }
}
