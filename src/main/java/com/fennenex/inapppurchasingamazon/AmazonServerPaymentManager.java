/*
 * Reports an Amazon in-app purchase to the server in two requests and tells a Callback the
 * outcome. grantPurchase posts the encrypted purchase data to insertTemp, and only a zero status
 * there leads to dbInsertFinal. dbInsertFinal posts the same data to insertPago, trying up to
 * MAX_RETRIES times one second apart. Each request runs on a ConnectToServerAsyncTask, and the
 * Runnable handed in through Connect_Holder reads that task's receivedData.
 */
package com.fennenex.inapppurchasingamazon;

import android.os.Handler;
import android.util.Log;

import com.amazon.device.iap.model.Product;
import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;
import com.crashlytics.android.Crashlytics;
import com.fennenex.connect.ConnectToServerAsyncTaskMaster;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.connect.Response_Holder;
import com.fennenex.data.Config;
import com.fennenex.data.Usuario;
import com.fennenex.iab.IabManager;
import com.fennenex.lib.data.Data;
import com.fennenex.tools.Functions;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AmazonServerPaymentManager {

    /**
     * Attempts run with count 0, 1 and 2; a call with count 3 reports failure with status -1.
     */
    private static final int MAX_RETRIES = 3;
    private Gson gson;
    private Callback callback;

    private static class ConnectToServerAsyncTask extends ConnectToServerAsyncTaskMaster {

        /**
         * Set only for modes 1 and 2, and left null for any other mode.
         */
        public JSONObject receivedData;

        public ConnectToServerAsyncTask() {
            super();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Response_Holder response_holder) {
            if(this.holder.getMode() == 1) {
                this.receivedData = response_holder.getResponse();
            }
            else if(this.holder.getMode() == 2){
                this.receivedData = response_holder.getResponse();
            }

            // User data is taken from every non-null response, whatever the mode, before
            // super.onPostExecute runs.
            if(response_holder.getResponse() != null) {
                Usuario.getInstance().updateUsuario(response_holder.getResponse().optJSONObject("usuario"));
            }

            super.onPostExecute(response_holder);
        }

    }

    AmazonServerPaymentManager(Callback callback) {
        this.callback = callback;
        gson = new Gson();
    }

    void grantPurchase(final PaymentData paymentData) {
        dbInsertTemp(paymentData);
    }

    private void dbInsertTemp(final PaymentData paymentData) {
        final ConnectToServerAsyncTask temp_ctsat = new ConnectToServerAsyncTask();
        // This local Runnable shadows the callback field, so the listener is reached through
        // AmazonServerPaymentManager.this.
        final Runnable callback = () -> {
            Data data = Data.getInstance(temp_ctsat.receivedData);
            // Status 0 means the temporary insert was accepted; any other value goes unchanged to
            // onPurchaseFailed, and the final insert is never tried.
            int status = data.getInt("status").toInt();

            if(status == 0) {
                dbInsertFinal(paymentData, 0);
            } else {
                AmazonServerPaymentManager.this.callback.onPurchaseFailed(status);
            }
        };

        String data = obtainData(paymentData);

        // Mode 2 makes onPostExecute fill receivedData; unlike dbInsertFinal, null is passed where
        // the retry runnable would go.
        temp_ctsat.execute(new Connect_Holder("InAPPPurchases/insertTemp", "amazon_store=1&data=" + URLEncoder.encode(data), 2, null, callback));
    }

    /**
     * Reads receipt, userData and product, so all three must be set. The map is a HashMap, so key
     * order in the JSON is not fixed. The JSON, then "#", Config.ticket, "#" and the SKU are
     * joined and passed to Functions.encriptar_chorizo with the configured key.
     */
    private String obtainData(PaymentData paymentData) {
        Map<String, Object> dataMap = new HashMap<>();
        dataMap.put("orderId", paymentData.receipt.getReceiptId());
        dataMap.put("packageName", "nfl.football.manager.huddle.play");
        dataMap.put("productId", paymentData.receipt.getSku());
        dataMap.put("purchaseTime", paymentData.receipt.getPurchaseDate());
        dataMap.put("userStoreID", paymentData.userData.getUserId());
        dataMap.put("price", paymentData.product.getPrice());
        dataMap.put("marketplace", paymentData.userData.getMarketplace());

        String jsonString = gson.toJson(dataMap);
        return Functions.encriptar_chorizo(jsonString + "#" + Config.ticket + "#" + paymentData.getReceipt().getSku(), Config.config_private_key_chorizo);
    }

    private void dbInsertFinal(final PaymentData paymentData, final int count) {
        // A null paymentData goes straight to the failure branch even when count is 0.
        if (count < MAX_RETRIES && paymentData != null) {
            final AmazonServerPaymentManager.ConnectToServerAsyncTask temp_ctsat = new AmazonServerPaymentManager.ConnectToServerAsyncTask();

            // Retry after a second on error or non-zero status
            final Runnable callback2 = () -> new Handler().postDelayed(() -> dbInsertFinal(paymentData, count + 1), 1000);

            final Runnable callback = () -> {

                // For example, a non-zero status at count 0 schedules count 1 a second later;
                // after count 2 fails, count 3 reports -1. The Handler is made on the thread
                // running this Runnable and needs that thread to have a Looper.
                if (Data.getInstance(temp_ctsat.receivedData).getInt("status").toInt() != 0) {
                    callback2.run();
                } else {
                    // Only a non-empty "usuario" object is applied, on top of the update already
                    // made in onPostExecute.
                    if (Data.getInstance(temp_ctsat.receivedData).getJSONObject("usuario").toJSONObject().length() > 0) {
                        Usuario.getInstance().updateUsuario(Data.getInstance(temp_ctsat.receivedData).getJSONObject("usuario").toJSONObject());
                    }

                    // The second argument is the whole response object, not only its "usuario"
                    // part.
                    onSuccessPayment(paymentData, Data.getInstance(temp_ctsat.receivedData).toJSONObject());
                }
            };

            String data = obtainData(paymentData);

            temp_ctsat.execute(new Connect_Holder("InAPPPurchases/insertPago", "amazon_store=1&data=" + URLEncoder.encode(data), 2, callback2, callback));
        } else {
            // The same log line is written whether paymentData is null or the attempts ran out;
            // the listener gets status -1 in both cases.
            Crashlytics.log(Log.INFO, IabManager.class.getSimpleName(), "purchase is null on dbfinal");
            callback.onPurchaseFailed(-1);
        }
    }

    private void onSuccessPayment(PaymentData data, JSONObject jsonObject) {
        callback.onPurchaseCompleted(data, jsonObject);
    }

    /**
     * Holds the receipt, user and product of one purchase; obtainData reads all three fields.
     */
    public static final class PaymentData {

        private Receipt receipt;
        private UserData userData;
        private Product product;

        PaymentData(Receipt receipt, UserData userData, Product product) {
            this.receipt = receipt;
            this.userData = userData;
            this.product = product;
        }

        Receipt getReceipt() {
            return receipt;
        }

        public UserData getUserData() {
            return userData;
        }

        public Product getProduct() {
            return product;
        }

    }

    interface Callback {

        void onPurchaseCompleted(PaymentData paymentData, JSONObject usuario);

        void onPurchaseFailed(int status);

    }

}
