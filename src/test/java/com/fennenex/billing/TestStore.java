/*
 * Replaces the BillingProcessor held by MainActivity's BillingManager with one that keeps owned
 * products and subscriptions in insertion-ordered maps. install swaps it in by reflection and then
 * calls onBillingInitialized, so the manager uses it from there on. purchase and subscribe go
 * through buy, which answers the manager's IBillingHandler before returning. consumePurchase
 * removes from the same map that getPurchaseTransactionDetails and listOwnedProducts read, so a
 * consumed product disappears from both.
 */
package com.fennenex.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.Constants;
import com.anjlab.android.iab.v3.PurchaseInfo;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.fennenex.AppHost;
import com.fennenex.core.MainActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Test code only: the Play store as a test plays it, put in place of the real one inside
 * MainActivity's BillingManager. It lists any product at 1.99 EUR; a buy is refused (the user did
 * not pay) unless the test made the store paid, and then it is owned until consumed.
 */
public class TestStore extends BillingProcessor {
    /**
     * The BillingManager itself, which receives every purchase result and error.
     */
    private final IBillingHandler handler;
    /**
     * Fixed at construction; while false, every buy is reported as canceled by the user.
     */
    private final boolean paid;
    /**
     * LinkedHashMap keeps insertion order, so listOwnedProducts returns products in the order they
     * became owned. The field is public so tests can check that a product was consumed.
     */
    public final Map<String, TransactionDetails> ownedProducts = new LinkedHashMap<>();
    private final Map<String, TransactionDetails> ownedSubscriptions = new LinkedHashMap<>();

    private TestStore(Activity activity, IBillingHandler handler, boolean paid) {
        // The base constructor gets nulls after the activity; the methods overridden below do not
        // read them.
        super(activity, null, null);
        this.handler = handler;
        this.paid = paid;
    }

    /** Puts the store in MainActivity's BillingManager; it tells the manager it is ready. */
    public static TestStore install(MainActivity activity, boolean paid, String... owned) throws Exception {
        BillingManager manager = activity.getBillingManager();
        TestStore store = new TestStore(activity, manager, paid);
        for (String sku : owned)
            store.ownedProducts.put(sku, order(sku));
        // billingProcessor is a private field of BillingManager, so it is set by reflection; if
        // the field were renamed, getDeclaredField would throw NoSuchFieldException.
        Field processor = BillingManager.class.getDeclaredField("billingProcessor");
        processor.setAccessible(true);
        processor.set(manager, store);
        // Called after the swap, so the manager's ready-time work, such as handling products
        // already owned, runs against this store.
        manager.onBillingInitialized();
        return store;
    }

    /** Runs the main looper, its clock going forward, until the condition holds. */
    public static boolean runUntil(BooleanSupplier condition, long timeoutMs) {
        return AppHost.idleUntil(() -> {
            // Each check first runs the main looper for 100 ms of its clock, so tasks posted with
            // a delay come due while polling.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        }, timeoutMs);
    }

    /** A store order of the product, as the store hands it over once paid. */
    public static TransactionDetails order(String sku) {
        // orderId is GPA.0000- plus the sku, e.g. GPA.0000-coins_pack_1, and purchaseToken is
        // token- plus the sku.
        String data = "{\"orderId\":\"GPA.0000-" + sku + "\",\"packageName\":\"com.fennenex.nfl\",\"productId\":\""
                + sku + "\",\"purchaseTime\":1700000000000,\"purchaseState\":0,\"purchaseToken\":\"token-" + sku + "\"}";
        return new TransactionDetails(new PurchaseInfo(data, "signature"));
    }

    private boolean buy(String sku, Map<String, TransactionDetails> owned) {
        // The call returns true even when refused, because the outcome reaches the manager through
        // the handler, not through the return value.
        if (!paid) {
            handler.onBillingError(Constants.BILLING_RESPONSE_RESULT_USER_CANCELED, null);
            return true;
        }
        // Stored before the handler is told, so a consume the handler makes during the call finds
        // the product.
        owned.put(sku, order(sku));
        handler.onProductPurchased(sku, owned.get(sku));
        return true;
    }

    private static SkuDetails details(String sku, boolean subscription) {
        // price_amount_micros 1990000 is 1.99 in millionths, the same amount as the price text.
        try {
            return new SkuDetails(new JSONObject().put("productId", sku).put("title", sku).put("description", sku)
                    .put("type", subscription ? "subs" : "inapp").put("price", "1,99 €")
                    .put("price_amount_micros", 1990000).put("price_currency_code", "EUR"));
        } catch (JSONException e) {
            // JSONObject.put declares a checked JSONException, rethrown here unchecked.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean isInitialized() {
        // Always reports ready, so no caller waits on a connection.
        return true;
    }

    @Override
    public boolean loadOwnedPurchasesFromGoogle() {
        return true;
    }

    @Override
    public SkuDetails getSubscriptionListingDetails(String sku) {
        return details(sku, true);
    }

    @Override
    public SkuDetails getPurchaseListingDetails(String sku) {
        return details(sku, false);
    }

    @Override
    public boolean subscribe(Activity activity, String sku) {
        return buy(sku, ownedSubscriptions);
    }

    @Override
    public boolean purchase(Activity activity, String sku) {
        return buy(sku, ownedProducts);
    }

    @Override
    public TransactionDetails getSubscriptionTransactionDetails(String sku) {
        return ownedSubscriptions.get(sku);
    }

    @Override
    public TransactionDetails getPurchaseTransactionDetails(String sku) {
        return ownedProducts.get(sku);
    }

    @Override
    public List<String> listOwnedProducts() {
        // A new list each call, so consuming products while a caller walks the list does not
        // change it.
        return new ArrayList<>(ownedProducts.keySet());
    }

    @Override
    public boolean consumePurchase(String sku) {
        // True only if the sku was owned; a second consume of the same sku returns false.
        return ownedProducts.remove(sku) != null;
    }
}
