/*
 * Receives the billing events that BillingManager fans out to its attached listeners, one method
 * per processor event.
 */
package com.fennenex.billing;

import com.anjlab.android.iab.v3.TransactionDetails;

public interface BillingManagerCallback { 
	public void onProductPurchased(String productId, TransactionDetails details);
	public void onPurchaseHistoryRestored();
	public void onBillingError(int errorCode, Throwable error);
	public void onBillingInitialized();
}
