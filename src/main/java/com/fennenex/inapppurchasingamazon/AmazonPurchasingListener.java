package com.fennenex.inapppurchasingamazon;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.PurchasingService;
import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.amazon.device.iap.model.UserDataResponse;
import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The Amazon Appstore listener the app registers. Each successful purchase, and each one the store
 * still returns among the purchase updates (not yet fulfilled), is recorded on the game server by
 * AmazonServerPaymentManager, with the product's data asked from the store first when it is not
 * known yet; once recorded it is reported to the store as fulfilled. Outside the Amazon Appstore
 * no purchase is ever answered.
 */
public class AmazonPurchasingListener implements PurchasingListener, AmazonServerPaymentManager.Callback {
    private final AmazonServerPaymentManager serverPaymentManager = new AmazonServerPaymentManager(this);
    private final Map<String, Product> products = new HashMap<>();
    /** Receipts waiting for their product's data, with the user who bought them. */
    private final Map<Receipt, UserData> waitingForProduct = new LinkedHashMap<>();

    @Override
    public void onUserDataResponse(UserDataResponse response) {
        // Each purchase response carries its own user data.
    }

    @Override
    public void onProductDataResponse(ProductDataResponse response) {
        if (response.getRequestStatus() != ProductDataResponse.RequestStatus.SUCCESSFUL)
            return;
        products.putAll(response.getProductData());
        for (Receipt receipt : new ArrayList<>(waitingForProduct.keySet()))
            if (products.containsKey(receipt.getSku()))
                grant(receipt, waitingForProduct.remove(receipt));
    }

    @Override
    public void onPurchaseResponse(PurchaseResponse response) {
        if (response.getRequestStatus() == PurchaseResponse.RequestStatus.SUCCESSFUL)
            grant(response.getReceipt(), response.getUserData());
        else
            Functions.myLog("Purchases", "Amazon purchase answered " + response.getRequestStatus());
    }

    @Override
    public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
        if (response.getRequestStatus() != PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL)
            return;
        for (Receipt receipt : response.getReceipts())
            if (!receipt.isCanceled())
                grant(receipt, response.getUserData());
        if (response.hasMore())
            PurchasingService.getPurchaseUpdates(false);
    }

    private void grant(Receipt receipt, UserData userData) {
        Product product = products.get(receipt.getSku());
        if (product == null) {
            waitingForProduct.put(receipt, userData);
            PurchasingService.getProductData(Collections.singleton(receipt.getSku()));
        } else {
            serverPaymentManager.grantPurchase(new AmazonServerPaymentManager.PaymentData(receipt, userData, product));
        }
    }

    @Override
    public void onPurchaseCompleted(AmazonServerPaymentManager.PaymentData paymentData, JSONObject usuario) {
        PurchasingService.notifyFulfillment(paymentData.getReceipt().getReceiptId(), FulfillmentResult.FULFILLED);
    }

    /**
     * The purchase stays unfulfilled, so the store returns it again among the next purchase
     * updates.
     */
    @Override
    public void onPurchaseFailed(int status) {
        Functions.myLog("Purchases", "Amazon purchase not recorded, status " + status);
    }
}
