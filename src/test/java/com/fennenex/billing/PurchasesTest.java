/*
 * Runs purchases through MainActivity's BillingManager with a TestStore installed in it. The
 * checks cover the InAPPPurchases calls the server received, in order, the inapp.temp and
 * inapp.pagos records, the user's escudos and the alert shown. setUp reaches MainActivity before
 * each test, since TestStore.install needs its BillingManager. runUntil moves the main looper's
 * clock 100 ms per check, so steps the app posts with a delay get to run while it waits.
 */
package com.fennenex.billing;

import static com.fennenex.billing.TestStore.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.fennenex.AppHost;
import com.fennenex.core.MainActivity;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.iab.IabManager;
import com.fennenex.nfl.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Store purchases recorded on the game server: insertTemp, consume, insertPago. */
@RunWith(RobolectricTestRunner.class)
public class PurchasesTest {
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
        host.stop();
    }

    private JsonObject inapp() {
        return host.server.world().obj("inapp");
    }

    /**
     * Keeps only the purchase endpoints, in call order, so the expected lists below must match
     * them exactly.
     */
    private List<String> purchaseCalls() {
        return host.server.calls().stream().filter(c -> c.startsWith("InAPPPurchases/")).collect(Collectors.toList());
    }

    /**
     * Null when no layer is on top or the layer has no title, so runUntil can poll it before any
     * alert exists.
     */
    private String alertTitle() {
        TextView title = main.getLastLayer() == null ? null : main.getLastLayer().findViewById(R.id.inc_alerta_tv_titulo);
        return title == null ? null : title.getText().toString();
    }

    @Test
    public void aPaidPurchaseIsRecordedOnTheServerCreditedAndCompleted() throws Exception {
        // paid is true, so the store's purchase calls onProductPurchased at once with an owned
        // order.
        TestStore store = TestStore.install(main, true);
        int escudos = host.server.world().userInt("escudos");

        main.getBillingManager().launchPurchaseFlow("coins_pack_1");

        assertTrue(runUntil(() -> Lang.get(R.string.billing_purchase_done_title).equals(alertTitle()), 10000));
        assertEquals(Arrays.asList("InAPPPurchases/insertTemp", "InAPPPurchases/insertPago"), purchaseCalls());
        JsonArray temp = inapp().getAsJsonArray("temp"), pagos = inapp().getAsJsonArray("pagos");
        assertEquals(1, pagos.size());
        // The payment record carries the same referencia as the temporary record made before it,
        // which ties the two together.
        assertEquals(temp.get(0).getAsJsonObject().get("referencia"), pagos.get(0).getAsJsonObject().get("referencia"));
        // The order id comes from TestStore.order: GPA.0000- followed by the sku.
        assertEquals("GPA.0000-coins_pack_1", pagos.get(0).getAsJsonObject().get("orderId").getAsString());
        // Compared with the user's escudos on the server, read before the purchase, plus the 100
        // this pack must credit on the client.
        assertEquals(escudos + 100, Usuario.getInstance().getEscudos());
        assertTrue("consumed in the store", store.ownedProducts.isEmpty());
    }

    @Test
    public void aRefusedInsertPagoIsRetriedThenReported() throws Exception {
        TestStore.install(main, true);

        // The store sells it, the game server does not know it: insertPago answers an error.
        main.getBillingManager().launchPurchaseFlow("gems_pack_1");

        // The limit is 20 s rather than 10 s, since three insertPago attempts come before the
        // failure alert.
        assertTrue(runUntil(() -> Lang.get(R.string.billing_purchase_failed_title).equals(alertTitle()), 20000));
        assertEquals(Arrays.asList("InAPPPurchases/insertTemp", "InAPPPurchases/insertPago", "InAPPPurchases/insertPago",
                "InAPPPurchases/insertPago"), purchaseCalls());
        // The failure message is formatted with -1 as its code.
        assertEquals(Lang.get(R.string.billing_purchase_failed_message, -1),
                ((TextView) main.getLastLayer().findViewById(R.id.inc_alerta_tv_mensaje)).getText().toString());
        // None of the three refused attempts leaves a payment record.
        assertEquals(0, inapp().getAsJsonArray("pagos").size());
    }

    @Test
    public void productsLeftOwnedAreRescuedOneAfterTheOtherWhenTheStoreIsReady() throws Exception {
        // paid is false and two products are already owned, so nothing new is bought. The
        // onBillingInitialized call inside install is what leads the manager to find and record
        // them.
        TestStore store = TestStore.install(main, false, "coins_pack_1", "cash_pack_1");

        assertTrue(runUntil(() -> inapp().getAsJsonArray("pagos").size() == 2, 10000));
        // One temp and pago pair per product, the second pair starting only after the first is
        // finished.
        assertEquals(Arrays.asList("InAPPPurchases/insertTemp", "InAPPPurchases/insertPago", "InAPPPurchases/insertTemp",
                "InAPPPurchases/insertPago"), purchaseCalls());
        assertTrue(store.ownedProducts.isEmpty());
    }

    @Test
    public void iabManagerReportsAFailedConsumeAndSendsNoPayment() {
        // IabManager keeps the real store, which never connects here, so it cannot consume.
        IabManager iab = new IabManager(main);
        // One-element arrays let the anonymous listener store results that the test reads
        // afterwards.
        int[] failed = {0};
        boolean[] halfway = {false};
        iab.setListener(new IabManager.IabManagerListener() {
            public void PurchaseCompleted(String data, String productId) { }
            public void PurchaseFailed(int errorCode) { failed[0] = errorCode; }
            public void PurchaseHalfway() { halfway[0] = true; }
        });

        // Called directly, with no store flow. halfway is asserted before runUntil, so it must
        // already be set when this call returns.
        iab.onProductPurchased("coins_pack_1", TestStore.order("coins_pack_1"));

        assertTrue(halfway[0]);
        assertTrue(runUntil(() -> failed[0] != 0, 10000));
        assertEquals(IabManager.ERROR_CONSUMING, failed[0]);
        assertEquals(Collections.singletonList("InAPPPurchases/insertTemp"), purchaseCalls());
        // No insertPago was sent, so pagos stays empty.
        assertFalse(inapp().getAsJsonArray("pagos").size() > 0);
    }
}
