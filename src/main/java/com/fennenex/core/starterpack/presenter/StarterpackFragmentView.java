/*
 * View contract for a starter pack screen: start a bundle purchase and receive its JSON result.
 */
package com.fennenex.core.starterpack.presenter;

import com.fennenex.presenter.BaseView;

import org.json.JSONObject;

public interface StarterpackFragmentView extends BaseView {

    public void buyBundle();

    public void onPurchaseSuccess(JSONObject json);

}
