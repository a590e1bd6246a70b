/*
 * Records each in-app purchase on the server in two steps and then reports it. dbTmpYconsumirItem
 * sends the signed purchase to a temporary endpoint and consumes the product only after a zero
 * status. dbFinal then stores the payment locally and sends it to the final endpoint, with up to
 * three attempts. A confirmed payment goes to processPagoRealizado, which feeds the trackers,
 * notifies the Callback and starts the next product in productosRescatados, the queue that
 * rescatarPagos fills.
 */
package com.fennenex.billing;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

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
import com.fennenex.iab.IabManager;
import com.fennenex.interfaces.MiInterfaz;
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

public class PurchasesManager {
	/**
	 * dbFinal runs with intentos 0, 1 and 2 at most, so a payment is sent at most three times.
	 */
	private static final int MAX_INTENTOS = 3;
	/**
	 * Reported to purchaseFailed when the server accepted the temporary record but the consume
	 * call returned false.
	 */
	private static final int ERROR_CONSUMING = -2;
	
	private MiInterfaz miInterfaz;
	private Callback callback;
	/**
	 * Owned product ids still to be re-sent; the head is removed before each one is processed.
	 */
	private List<String> productosRescatados;
	
	public PurchasesManager(MiInterfaz miInterfaz, Callback callback){
		this.miInterfaz = miInterfaz;
		this.callback = callback;
		this.productosRescatados = new ArrayList<String>();
		
		// A null callback is replaced by one that does nothing, so later calls need no null check.
		if(this.callback == null)
			this.callback = new Callback() {
				@Override
				public void purchaseCompleted(String jsonData, String productId) {
				}
				
				@Override
				public void purchaseFailed(int status) {
				}
			};
	}
	
	public void dbTmpYconsumirItem(final TransactionDetails details){
		final ConnectToServerAsyncTask task = new ConnectToServerAsyncTask();
		Runnable postExecute = new Runnable() {
			@Override
			public void run() {
				final int status = Data.getInstance(task.receivedData).getInt("status").toInt();
				if(status == 0){
					final String referencia = Data.getInstance(task.receivedData).getJSONObject("InAPPPurchases")
							.getString("referencia").toString();
					
					// Consumption happens only after the server returned a referencia, which
					// dbFinal then attaches to the payment.
					boolean consumido = miInterfaz.getBillingManager().consumePurchase(details.purchaseInfo.purchaseData.productId);
					if(consumido)
						dbFinal(details, referencia, 0);
					else
						callback.purchaseFailed(ERROR_CONSUMING);
				}else{
					// A non-zero status ends here; this step has no retry.
					callback.purchaseFailed(status);
				}
			}
		};
		// Payload is responseData, ticket and signature joined by '#', then passed through
		// encriptar_chorizo and URL-encoded as the data field.
		String data = details.purchaseInfo.responseData + "#" + Config.ticket + "#" + details.purchaseInfo.signature;
		data = Functions.encriptar_chorizo(data, Config.config_private_key_chorizo);
		Connect_Holder[] connect_holder = new Connect_Holder[]{
				new Connect_Holder("InAPPPurchases/insertTemp", "data="+URLEncoder.encode(data), 2, null, postExecute),
		};
		task.execute(connect_holder);
	}
	
	private void dbFinal(final TransactionDetails details, final String referencia, final int intentos){
		// Worked case: attempt 0 fails, so attempt 1 is posted after 3000 ms; it fails and attempt
		// 2 is posted; when attempt 2 gets a non-zero status, 2 < MAX_INTENTOS-1 is false and
		// purchaseFailed is called, while onFailed on attempt 2 schedules nothing. Null details
		// only logs.
		if(intentos<MAX_INTENTOS && details!=null){
			final String orderId = details.purchaseInfo.purchaseData.orderId;
			final String productId = details.purchaseInfo.purchaseData.productId;
			final SkuDetails item = miInterfaz.getBillingManager().getPurchaseDetails(productId);
			
			String dataJson;
			// The response JSON is extended with referencia, country, store currency and price; if
			// it fails to parse, the raw responseData is sent instead.
			try{
				JSONObject jsonObject = new JSONObject(details.purchaseInfo.responseData);
				jsonObject.put("referencia", referencia);
				jsonObject.put("pais", Usuario.getInstance().getPaisAbreviatura());
				jsonObject.put("currency", item.currency);
				jsonObject.put("price", item.priceValue);
				dataJson = jsonObject.toString();
			}catch(JSONException e){
				e.printStackTrace();
				dataJson = details.purchaseInfo.responseData;
			}
			
			String data = dataJson + "#" + Config.ticket + "#" + details.purchaseInfo.signature;
			data = Functions.encriptar_chorizo(data, Config.config_private_key_chorizo);
			// The encrypted payment is stored under orderId before sending and flagged as sent
			// only after a zero status, so a payment never confirmed stays unflagged.
			Database.db.insertPago(orderId, data);

			final ConnectToServerAsyncTask task = new ConnectToServerAsyncTask();

			// Used both as the connection's failure action and for a non-zero status.
			final Runnable onFailed = new Runnable() {
				@Override
				public void run() {
					//Intento mandar de nuevo el pago pasados 3 segundos
					if(intentos<MAX_INTENTOS-1)
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								dbFinal(details, referencia, intentos+1);
							}
						}, 3000);
				}
			};

			Runnable postExecute = new Runnable() {
				@Override
				public void run() {
					final int status = Data.getInstance(task.receivedData).getInt("status").toInt();
					if(status == 0){
						// The user is updated here only when the usuario object is non-empty;
						// onPostExecute has already applied the same object.
						if(Data.getInstance(task.receivedData).getJSONObject("usuario").toJSONObject().length()>0)
							Usuario.getInstance().updateUsuario(Data.getInstance(task.receivedData).getJSONObject("usuario").toJSONObject());
						Database.db.setPagoEnviado(details.purchaseInfo.purchaseData.orderId, true);
						
						processPagoRealizado(details, getSkuDetails(productId), task.receivedData);
					}else{
						if(intentos<MAX_INTENTOS-1)
							onFailed.run();
						else callback.purchaseFailed(status);
					}
				}
			};

			Connect_Holder[] connect_holder = new Connect_Holder[]{
					new Connect_Holder("InAPPPurchases/insertPago", "data="+URLEncoder.encode(data), 2, onFailed, postExecute),
			};
			task.execute(connect_holder);
		}else{
			Crashlytics.log(Log.INFO, IabManager.class.getSimpleName(), "purchase is null on dbfinal");
		}
	}

	/**
	 * Requires miInterfaz to be a MainActivity; processPagoRealizado likewise casts it to
	 * Activity.
	 */
	private SkuDetails getSkuDetails(String productId) {
		return ((MainActivity) miInterfaz).getBillingManager().getPurchaseDetails(productId);
	}

	private void processPagoRealizado(final TransactionDetails details, final SkuDetails item, JSONObject json){
		boolean first_buy = false;
		final String productId = details.purchaseInfo.purchaseData.productId;
		
		double beneficio = Data.getInstance(json).getJSONObject("InAPPPurchases").getDouble("beneficio").toDouble();
		//Prepare parameters for events trackers
		double revenue = beneficio;
		// Trackers report the server's beneficio in a fixed EUR currency, not the store price or
		// currency of the item.
		String currency = "EUR";
		
		//Track AppsFlyer purchase
		AppsFlyerManager.getInstance().trackPurchaseEvent((Activity)this.miInterfaz, ""+revenue, currency);
		
		//Track Tapjoy purchase
		((MainActivity)miInterfaz).getMainAds().sendTapjoyEvent((Activity)this.miInterfaz, "purchase");
		
		//Track Facebook purchase
		FacebookEvents.trackPurchaseEvent(revenue, currency);
		
		//Track Crashlytics Purchase event
		Answers.getInstance().logPurchase(new PurchaseEvent()
				.putItemPrice(BigDecimal.valueOf(revenue))
				.putCurrency(Currency.getInstance(currency))
				.putItemName(item.title)
				.putItemId(item.productId)
				.putSuccess(true));
		
		//Track Tapjoy purchase event
		SkuDetails googleSku = miInterfaz.getBillingManager().getPurchaseDetails(productId);
		String contentName = googleSku.toString();
		String contentId = null;
		Tapjoy.trackPurchase(contentName, contentId);
		
		// first_buy counts only when InAPPPurchases exists and holds exactly 1; a missing field
		// gives false.
		if(json.has("InAPPPurchases"))
			first_buy = json.optJSONObject("InAPPPurchases").optInt("first_buy", 0)==1 ? true : false;
		if(first_buy){
			AppsFlyerManager.getInstance().trackEvent((Activity)this.miInterfaz, "first_time_depositor", 
					"deposit="+revenue
				+ " countryISOCode="+currency
				+ " sku="+details.purchaseInfo.purchaseData.productId);
			
			FacebookEvents.trackEvent("first_time_depositor");
		}
		
		callback.purchaseCompleted(json.toString(), details.purchaseInfo.purchaseData.productId);
		
		// The next queued product starts only after a success; a failure leaves the rest queued
		// until rescatarPagos runs again.
		rescatarPago();
	}

	private void rescatarPago() {
		if(productosRescatados==null || productosRescatados.size()==0)
			return;
		
		final String productId = productosRescatados.get(0);
		productosRescatados.remove(0);
		
		final TransactionDetails details = miInterfaz.getBillingManager().getPurchaseTransactionDetails(productId);
		Functions.myLog("Purchases", "Rescatamos pago: "+productId);
		dbTmpYconsumirItem(details);
	}

	public void rescatarPagos() {
		// Replaces any queue left from an earlier run with the current owned products.
		productosRescatados = getProductosPendientes();
		rescatarPago();
	}
	
	public List<String> getProductosPendientes(){
		return miInterfaz.getBillingManager().listOwnedProducts();
	}
	
	
	private static class ConnectToServerAsyncTask extends ConnectToServerAsyncTaskMaster{
		public JSONObject receivedData;

		public ConnectToServerAsyncTask() {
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
			// The response is kept only for request modes 1 and 2 of the inherited holder; other
			// modes leave receivedData null for the runnables.
			if(this.holder.getMode() == 1)
				this.receivedData = holder.getResponse();
			else if(this.holder.getMode() == 2)
				this.receivedData = holder.getResponse();

			if(holder.getResponse() != null)
				Usuario.getInstance().updateUsuario(holder.getResponse().optJSONObject("usuario"));
			// Called last so receivedData and the user update are in place before the base class
			// continues.
			super.onPostExecute(holder);
		}
	}

	public interface Callback{
		public void purchaseCompleted(String jsonData, String productId);
		/**
		 * Receives either a server status or ERROR_CONSUMING.
		 */
		public void purchaseFailed(int status);
	}
}
