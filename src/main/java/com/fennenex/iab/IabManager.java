/*
 * Carries a Google Play in-app purchase through two server calls before reporting it as complete.
 * When the billing library reports a purchase, the listener hears PurchaseHalfway and the signed
 * receipt goes to InAPPPurchases/insertTemp. A zero status there yields a referencia and triggers
 * consuming the product. A consumed purchase is then stored in the local Database and posted to
 * InAPPPurchases/insertPago, with up to MAX_INTENTOS attempts; success updates the user, flags the
 * payment as sent, fires analytics events and calls PurchaseCompleted. Products still owned can be
 * replayed one at a time through rescatarPagos, each finished purchase starting the next.
 */
package com.fennenex.iab;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.fennenex.appsflyer.AppsFlyerManager;
import com.fennenex.connect.ConnectToServerAsyncTaskMaster;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.connect.Response_Holder;
import com.fennenex.core.MainActivity;
import com.fennenex.data.Config;
import com.fennenex.data.Usuario;
import com.fennenex.db.Database;
import com.fennenex.facebook.FacebookEvents;
import com.fennenex.lib.data.Data;
import com.fennenex.tools.Functions;
import com.tapjoy.Tapjoy;

import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IabManager implements BillingProcessor.IBillingHandler{
	private IabManagerListener listener;
	/**
	 * Number of insertPago attempts dbFinal makes: intento runs 0, 1, 2, and a retry is scheduled
	 * only while intento is below MAX_INTENTOS - 1.
	 */
	public static final int MAX_INTENTOS = 3;
	/**
	 * Code sent to PurchaseFailed when the server accepted the temporary record but the billing
	 * library did not consume the product.
	 */
	public static final int ERROR_CONSUMING = -2;
	/**
	 * Queue of owned product IDs still to replay. rescatarPagos fills it and rescatarPago empties
	 * it from the front; it is null until the first rescatarPagos call.
	 */
	private List<String> productosRescatados = null;
	private BillingProcessor billingProcessor;
	private Activity mActivity;
	
	public IabManager(Activity activity){
		mActivity = activity;
		// This instance is the billing handler, so purchase results and errors come back through
		// the callbacks below.
		billingProcessor = new BillingProcessor(mActivity, Config.config_google_public_publisher_key, this); 
	}
	
	public void setListener(IabManagerListener listener){
		this.listener = listener;
	}
	
	public SkuDetails getSkuDetails(String productId){
		return billingProcessor.getPurchaseListingDetails(productId);
	}
	
	public void refreshInventory(ArrayList<String> skuList){
		billingProcessor.getPurchaseListingDetails(skuList);
	}
	
	public List<String> getProductosPendientes(){
		return billingProcessor.listOwnedProducts();
	}
	
	/**
	 * Sends the final payment record for a consumed purchase. referencia comes from the insertTemp
	 * response, and intento counts attempts starting at 0.
	 */
	private void dbFinal(final TransactionDetails purchase, final String referencia, final int intento){
		if (intento < MAX_INTENTOS && purchase != null) {
			final String orderId = purchase.purchaseInfo.purchaseData.orderId;
			// The price and currency sent to the server come from the store listing of the
			// purchased SKU.
			final SkuDetails details = getSkuDetails(purchase.purchaseInfo.purchaseData.productId);

			String encTC;
			try {
				JSONObject responseJSON = new JSONObject(purchase.purchaseInfo.responseData);
				responseJSON.put("referencia", referencia);
				responseJSON.put("pais", Usuario.getInstance().getPaisAbreviatura());
				responseJSON.put("currency", details.currency);
				responseJSON.put("price", details.priceValue);
				encTC = responseJSON.toString();
			}catch (JSONException e){
				e.printStackTrace();
				encTC = purchase.purchaseInfo.responseData;
			}
			// The payload is the receipt JSON, Config.ticket and the signature joined by '#',
			// passed through Functions.encriptar_chorizo with the chorizo key.
			final String tc = Functions.encriptar_chorizo(encTC + "#" + Config.ticket + "#" + purchase.purchaseInfo.signature, Config.config_private_key_chorizo);

			// Saved locally by orderId before the request; it is flagged as sent only after a zero
			// status.
			Database.db.insertPago(orderId, tc);

			final ConnectToServerAsyncTask finalAT = new ConnectToServerAsyncTask();
			final Runnable onErrorRunnable = new Runnable() {
                @Override
                public void run() {
                    // Example: a failure on attempt 0 schedules attempt 1 after 3000 ms, a failure
                    // on attempt 1 schedules attempt 2, and a failure on attempt 2 schedules
                    // nothing.
                    if (intento < MAX_INTENTOS - 1)
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dbFinal(purchase, referencia, intento + 1);
                            }
                        }, 3000);
                }
            };

			Runnable onPostExecuteRunnable = new Runnable() {
				@Override
				public void run() {
					// Status 0 is success. Any other value triggers a retry or, on the last
					// attempt, is handed to PurchaseFailed as the error code.
					int OK = Data.getInstance(finalAT.receivedData).getInt("status").toInt();

					switch (OK) {
						case 0:
							break;
						default:
							if (intento < MAX_INTENTOS - 1)
								onErrorRunnable.run();
							else if (listener != null)
								listener.PurchaseFailed(OK);
							return;
					}

					// The user is refreshed only when the response carries a non-empty usuario
					// object.
					if (Data.getInstance(finalAT.receivedData).getJSONObject("usuario").toJSONObject().length() > 0)
						Usuario.getInstance().updateUsuario(Data.getInstance(finalAT.receivedData).getJSONObject("usuario").toJSONObject());

					// Flags the row stored by insertPago above as sent, using the same orderId.
					Database.db.setPagoEnviado(purchase.purchaseInfo.purchaseData.orderId, true);

					processPagoRealizado(purchase, details, finalAT.receivedData);
				}
			};
			
			finalAT.execute(new Connect_Holder("InAPPPurchases/insertPago", "data=" + URLEncoder.encode(tc), 2, onErrorRunnable, onPostExecuteRunnable));
		}else
			Crashlytics.log(Log.INFO, IabManager.class.getSimpleName(), "purchase is null on dbfinal");
	}
	
	public void launchPurchaseFlow(String productId){
		billingProcessor.purchase(mActivity, productId);
	}
	
	/**
	 * First server step: registers the receipt as temporary and, on status 0, consumes the product
	 * and passes the returned referencia to dbFinal. Consuming happens only after the server has
	 * recorded the purchase; if the server rejects it, the product is not consumed and
	 * rescatarPagos can replay it.
	 */
	private void dbTmpYconsumirItem(final TransactionDetails purchase){
		final ConnectToServerAsyncTask dbTmp = new ConnectToServerAsyncTask();
		Runnable onPostexecuteRunnable = new Runnable() {
            @Override
            public void run() {
                int OK = Data.getInstance(dbTmp.receivedData).getInt("status").toInt();
                switch (OK){
                    case 0:
                        break;
                    default:
                        if(listener != null)
                            listener.PurchaseFailed(OK);
                        return;
                }
                String referencia = Data.getInstance(dbTmp.receivedData)
						.getJSONObject("InAPPPurchases").getString("referencia").toString();

				if (billingProcessor.consumePurchase(purchase.purchaseInfo.purchaseData.productId))
					dbFinal(purchase, referencia, 0);
				else {
					if(listener != null)
						listener.PurchaseFailed(ERROR_CONSUMING);
				}
            }
        };

        // Unlike dbFinal, this sends the raw receipt without referencia, country or price fields.
        String encTC = purchase.purchaseInfo.responseData + "#" + Config.ticket + "#" + purchase.purchaseInfo.signature;
        String tc = Functions.encriptar_chorizo(encTC, Config.config_private_key_chorizo);
		
		// null is passed as the error runnable here, unlike the insertPago call.
		dbTmp.execute(new Connect_Holder("InAPPPurchases/insertTemp", "data=" + URLEncoder.encode(tc), 2, null, onPostexecuteRunnable));
	}

	/**
	 * Request task that keeps its response in receivedData for the post-execute runnables above to
	 * read.
	 */
	private class ConnectToServerAsyncTask extends ConnectToServerAsyncTaskMaster {

		public JSONObject receivedData;

		public ConnectToServerAsyncTask(){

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
		protected void onPostExecute(Response_Holder holder) {
			// Both modes store the response the same way, and receivedData is assigned before
			// super.onPostExecute runs.
			if(this.holder.getMode() == 1) {
				receivedData = holder.getResponse();
			}
			else if(this.holder.getMode() == 2) {
				receivedData = holder.getResponse();
			}

			// Any usuario object in a non-null response is also applied to the user.
			if(holder.getResponse() != null)
				Usuario.getInstance().updateUsuario(holder.getResponse().optJSONObject("usuario"));
			super.onPostExecute(holder);

		}
	}
	
	/**
	 * Reports a confirmed payment. The amount is the server's InAPPPurchases.beneficio rather than
	 * the store price, and it is always tagged EUR. mActivity must be a MainActivity, because it
	 * is cast here for ads and billing.
	 */
	private void processPagoRealizado(TransactionDetails details, SkuDetails skuDetails, JSONObject data) {
		String sku = details.purchaseInfo.purchaseData.productId;
		double precio = Data.getInstance(data).getJSONObject("InAPPPurchases").getDouble("beneficio").toDouble();

		AppsFlyerManager.getInstance().trackPurchaseEvent(mActivity, precio + "", "EUR");

		((MainActivity)mActivity).getMainAds().sendTapjoyEvent(mActivity, "purchase");

		FacebookEvents.trackPurchaseEvent(precio, "EUR");

		Answers.getInstance().logPurchase(new PurchaseEvent()
				.putItemPrice(BigDecimal.valueOf(precio))
				.putCurrency(Currency.getInstance("EUR"))
				.putItemName(skuDetails.title)
				.putItemId(skuDetails.productId)
				.putSuccess(true));

		Tapjoy.trackPurchase(((MainActivity) mActivity).getBillingManager().getPurchaseDetails(sku).toString(), null);

		boolean first_buy;
		// first_buy holds only when the server returns InAPPPurchases.first_buy equal to 1; a
		// missing key defaults to 0.
		if(data.has("InAPPPurchases") && data.optJSONObject("InAPPPurchases").optInt("first_buy", 0) == 1)
			first_buy = true;
		else
			first_buy = false;

		if(first_buy)
		{
			AppsFlyerManager.getInstance().trackEvent(mActivity, "first_time_depositor", "deposit=" + precio + " countryISOCode=" + "EUR" + " sku=" + details.purchaseInfo.purchaseData.productId );

			FacebookEvents.trackEvent("first_time_depositor");
		}

		if(listener != null)
			listener.PurchaseCompleted(data.toString(), details.purchaseInfo.purchaseData.productId);

		// Continues the replay queue, so pending products are sent one after another rather than
		// in parallel.
		rescatarPago();
	}
	
	public BillingProcessor getBillingProcessor(){
		return this.billingProcessor;
	}
	
	public interface IabManagerListener{
		public void PurchaseCompleted(String data, String productId);
		public void PurchaseFailed(int errorCode);
		public void PurchaseHalfway();
	}

	@Override
	public void onBillingInitialized() {}

	@Override
	public void onProductPurchased(String productId, TransactionDetails details) {
		if(listener != null)
			listener.PurchaseHalfway();
		dbTmpYconsumirItem(details);
	}

	@Override
	public void onPurchaseHistoryRestored() {}

	@Override
	public void onBillingError(int errorCode, Throwable error) {
		if(listener != null)
			listener.PurchaseFailed(errorCode);
		AppsFlyerManager.getInstance().trackEvent(mActivity, "transaction_cancelled");

		((MainActivity)mActivity).getMainAds().sendTapjoyEvent(mActivity, "transaction_cancelled");

		FacebookEvents.trackEvent("transaction_cancelled");
	}

	public void rescatarPagos(){
		// Replaces any queue left from an earlier call with the products the billing library
		// currently lists as owned.
		productosRescatados = getProductosPendientes();
		rescatarPago();
	}
	
	private void rescatarPago(){
		// An empty or null queue ends the chain. A failed purchase also ends it, since only
		// processPagoRealizado calls this again.
		if(productosRescatados != null && productosRescatados.size() > 0){
			String productoAProcesar = productosRescatados.get(0);
			productosRescatados.remove(0);
			TransactionDetails purchase = billingProcessor.getPurchaseTransactionDetails(productoAProcesar);
			Functions.myLog("Purchases", "Rescatamos pago: " + productoAProcesar);
			dbTmpYconsumirItem(purchase);
		}
	}
}
