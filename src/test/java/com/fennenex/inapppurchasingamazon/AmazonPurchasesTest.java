/*
 * Runs the app's Amazon Appstore purchase handling under Robolectric against the local fake
 * server. Each test launches the app and waits for MainActivity. It then hands a fresh
 * AmazonPurchasingListener a successful purchase response followed by the product data response,
 * and checks the InAPPPurchases calls the app made and what the server's world recorded. For
 * cash_pack_1 one payment must be stored and presupuesto raised. For gems_pack_1 insertPago must
 * be called three times with no payment stored.
 */
package com.fennenex.inapppurchasingamazon;

import static com.fennenex.billing.TestStore.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.amazon.device.iap.internal.model.ProductBuilder;
import com.amazon.device.iap.internal.model.ProductDataResponseBuilder;
import com.amazon.device.iap.internal.model.PurchaseResponseBuilder;
import com.amazon.device.iap.internal.model.ReceiptBuilder;
import com.amazon.device.iap.internal.model.UserDataBuilder;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.ProductType;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.RequestId;
import com.fennenex.AppHost;
import com.fennenex.core.MainActivity;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Amazon Appstore purchases: the Amazon store never answers here, so the test hands the app's
 * listener the store's answers itself.
 */
@RunWith(RobolectricTestRunner.class)
public class AmazonPurchasesTest {
    private AppHost host;
    private AmazonPurchasingListener listener;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        host.launch();
        // Waits up to 30 seconds for MainActivity, so the app is past its start before any store
        // answer is delivered.
        host.followUntil(MainActivity.class, 30000);
        // The listener is called directly by the tests; nothing here registers it with the store.
        listener = new AmazonPurchasingListener();
    }

    @After
    public void tearDown() {
        host.stop();
    }

    private List<String> purchaseCalls() {
        // Keeps only the fake server's InAPPPurchases calls, in the order made, so tests can
        // compare the exact sequence.
        return host.server.calls().stream().filter(c -> c.startsWith("InAPPPurchases/")).collect(Collectors.toList());
    }

    /** The store's answers to a paid purchase of the product: the purchase, then the product's data. */
    private void storePaid(String sku) {
        // The purchase comes first, with a consumable receipt whose id is "amzn-receipt-" plus the
        // sku; for "cash_pack_1" that is "amzn-receipt-cash_pack_1", the orderId the first test
        // expects.
        listener.onPurchaseResponse(new PurchaseResponseBuilder().setRequestId(new RequestId())
                .setRequestStatus(PurchaseResponse.RequestStatus.SUCCESSFUL)
                .setUserData(new UserDataBuilder().setUserId("amzn-user-1").setMarketplace("US").build())
                .setReceipt(new ReceiptBuilder().setReceiptId("amzn-receipt-" + sku).setSku(sku)
                        .setProductType(ProductType.CONSUMABLE).setPurchaseDate(new Date()).build())
                .build());
        // The product data for the same sku follows, with no unavailable skus, mirroring the order
        // of the two store answers.
        listener.onProductDataResponse(new ProductDataResponseBuilder().setRequestId(new RequestId())
                .setRequestStatus(ProductDataResponse.RequestStatus.SUCCESSFUL)
                .setUnavailableSkus(Collections.emptySet())
                .setProductData(Collections.singletonMap(sku, new ProductBuilder().setSku(sku).setProductType(ProductType.CONSUMABLE)
                        .setTitle(sku).setDescription(sku).setPrice("$1.99").setSmallIconUrl("icon.png").build()))
                .build());
    }

    @Test
    public void aPaidAmazonPurchaseIsRecordedInTwoSteps() {
        // Read before the purchase so the later check is relative to whatever budget the world
        // starts with.
        int presupuesto = host.server.world().userInt("presupuesto");

        storePaid("cash_pack_1");

        JsonObject inapp = host.server.world().obj("inapp");
        // The lambda polls the same inapp object, so the wait ends within 10 seconds only if the
        // server adds the payment to that array in place.
        assertTrue(runUntil(() -> inapp.getAsJsonArray("pagos").size() == 1, 10000));
        // Exactly one insertTemp, then exactly one insertPago, and no other purchase call.
        assertEquals(Arrays.asList("InAPPPurchases/insertTemp", "InAPPPurchases/insertPago"), purchaseCalls());
        JsonObject pago = inapp.getAsJsonArray("pagos").get(0).getAsJsonObject();
        assertEquals("amazon", pago.get("store").getAsString());
        assertEquals("amzn-receipt-cash_pack_1", pago.get("orderId").getAsString());
        // cash_pack_1 must add 100000; a budget of 5000 must become 105000.
        assertEquals(presupuesto + 100000, host.server.world().userInt("presupuesto"));
    }

    @Test
    public void aRefusedAmazonInsertPagoIsTriedThreeTimes() {
        storePaid("gems_pack_1");

        // The condition never holds, so this just lets 6 seconds pass for the retries to run; the
        // result is ignored.
        runUntil(() -> false, 6000);
        // One insertTemp, then three insertPago and no fourth.
        assertEquals(Arrays.asList("InAPPPurchases/insertTemp", "InAPPPurchases/insertPago", "InAPPPurchases/insertPago",
                "InAPPPurchases/insertPago"), purchaseCalls());
        assertEquals(0, host.server.world().obj("inapp").getAsJsonArray("pagos").size());
    }
}
