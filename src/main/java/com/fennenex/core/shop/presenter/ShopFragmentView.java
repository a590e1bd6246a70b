package com.fennenex.core.shop.presenter;

import com.fennenex.ads.model.entities.FreeItemEntity;
import com.fennenex.commons.commonfragment.presenter.CommonFragmentView;

import java.util.List;

/** The shop screen: one section of free items at a time (1 = coins, 2 = cash, 3 = energy). */
public interface ShopFragmentView extends CommonFragmentView {
    void showFreeItems(int adapterType, List<? extends FreeItemEntity> items);
}
