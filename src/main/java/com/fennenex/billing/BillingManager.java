/*
 * Wraps one BillingProcessor for an activity and acts as its event handler. Every processor event
 * is passed on to each attached callback in attachment order, while the query, purchase, subscribe
 * and consume methods forward straight to the processor. On initialization it first asks the
 * processor to load owned purchases, then notifies callbacks. Callbacks are added and removed
 * through attachCallback and deattachCallback, and onDestroy drops them all before releasing the
 * processor.
 */
package com.fennenex.billing;

import android.app.Activity;
import android.content.Intent;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.fennenex.data.Config;

import java.util.ArrayList;
import java.util.List;

public class BillingManager implements BillingProcessor.IBillingHandler {
	private Activity activity;
	private BillingProcessor billingProcessor;
	/**
	 * Listeners notified by the four handler methods; duplicates are allowed, so a callback
	 * attached twice is called twice per event.
	 */
	private List<BillingManagerCallback> callbacks;
	
	
	public BillingManager(Activity activity){
		this.activity = activity;
		// The processor receives this manager as its handler, so its events arrive in the
		// overridden methods below.
		this.billingProcessor = new BillingProcessor(this.activity, Config.config_google_public_publisher_key, this);
		this.callbacks = new ArrayList<BillingManagerCallback>();
	}

	@Override
	public void onProductPurchased(String productId, TransactionDetails details) {
		for(BillingManagerCallback callback : this.callbacks)
			callback.onProductPurchased(productId, details);
	}

	@Override
	public void onPurchaseHistoryRestored() {
		for(BillingManagerCallback callback : this.callbacks)
			callback.onPurchaseHistoryRestored();
	}

	@Override
	public void onBillingError(int errorCode, Throwable error) {
		for(BillingManagerCallback callback : this.callbacks)
			callback.onBillingError(errorCode, error);		
	}

	@Override
	public void onBillingInitialized() {
		// Owned purchases are requested before any callback is notified.
		this.billingProcessor.loadOwnedPurchasesFromGoogle();
		for(BillingManagerCallback callback : this.callbacks)
			callback.onBillingInitialized();
	}

	public void onDestroy() {
		// Clearing first stops further events from reaching callbacks; nothing here recreates the
		// processor after release.
		this.callbacks.clear();
		this.billingProcessor.release();
	}

	public void attachCallback(BillingManagerCallback callback) {
		this.callbacks.add(callback);		
	}
	
	public void deattachCallback(BillingManagerCallback callback) {
		// Removes only the first matching entry, so a callback attached twice stays once.
		this.callbacks.remove(callback);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// The result tells the caller whether the processor handled this request code.
		return billingProcessor.handleActivityResult(requestCode, resultCode, data);
	}

	public SkuDetails getSubscriptionDetails(String productId){
		return this.billingProcessor.getSubscriptionListingDetails(productId);
	}

	public TransactionDetails getSubscriptionTransactionDetails(String productId){
		return this.billingProcessor.getSubscriptionTransactionDetails(productId);
	}
	
	public void launchSubscribeFlow(String productId){
		this.billingProcessor.subscribe(this.activity, productId);
	}

	public boolean isInitialized() {
		return this.billingProcessor.isInitialized();
	}

	public SkuDetails getPurchaseDetails(String productId) {
		return this.billingProcessor.getPurchaseListingDetails(productId);
	}

	public void launchPurchaseFlow(String productId) {
		this.billingProcessor.purchase(this.activity, productId);
	}

	public List<SkuDetails> getPurchaseDetails(ArrayList<String> productIds) {
		return this.billingProcessor.getPurchaseListingDetails(productIds);
	}

	public List<String> listOwnedProducts() {
		return this.billingProcessor.listOwnedProducts();
	}

	public TransactionDetails getPurchaseTransactionDetails(String productId) {
		return this.billingProcessor.getPurchaseTransactionDetails(productId);
	}

	public boolean consumePurchase(String productId) {
		return this.billingProcessor.consumePurchase(productId);
	}

	public void loadOwnedPurchasesFromGoogle() {
		this.billingProcessor.loadOwnedPurchasesFromGoogle();		
	}
}
