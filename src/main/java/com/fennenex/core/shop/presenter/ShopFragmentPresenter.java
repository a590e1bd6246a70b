/*
 * Presenter of the shop screen; selectSection shows one section's free items.
 */
package com.fennenex.core.shop.presenter;

import com.fennenex.commons.commonfragment.presenter.CommonFragmentPresenter;

public interface ShopFragmentPresenter extends CommonFragmentPresenter {
    void selectSection(int adapterType);
}
