/*
 * Declares the four button actions the renegotiation popup forwards; setView, initialize and
 * onDestroyView come from BasePresenter.
 */
package com.fennenex.core.renewals.renegotiate.presenter;

import com.fennenex.presenter.BasePresenter;

public interface RenegotiateFragmentPresenter extends BasePresenter {
    void onCloseButtonClick();

    void onPayButtonClick();

    void onCancelButtonClick();

    void onConfirmButtonClick();
}
