/*
 * Button actions of the negotiation confirmation: confirming closes the deal, cancelling leaves
 * the screen.
 */
package com.fennenex.core.playertransaction.confirmation.presenter;

import com.fennenex.presenter.BasePresenter;

public interface PlayerTransactionConfirmationFragmentPresenter extends BasePresenter {
    void onConfirmButtonClick();

    void onCancelButtonClick();
}
