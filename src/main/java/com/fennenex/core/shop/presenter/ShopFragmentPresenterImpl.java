package com.fennenex.core.shop.presenter;

import com.fennenex.ads.AdsManager;
import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.entities.FreeItemEntity;
import com.fennenex.commons.commonfragment.presenter.CommonFragmentPresenterImpl;

import java.util.List;

/**
 * Shows the free items of the ads config by section (1 = coins, 2 = cash, 3 = energy), coins
 * first. The rewarded videos watched here are claimed through CommonFragmentPresenterImpl.
 */
public class ShopFragmentPresenterImpl extends CommonFragmentPresenterImpl implements ShopFragmentPresenter {
    private ShopFragmentView shopView;

    @Override
    public void initialize() {
        shopView = (ShopFragmentView) view;
        selectSection(1);
    }

    @Override
    public void selectSection(int adapterType) {
        AdsManager adsManager = AdsManagerSingleton.getInstance();
        List<? extends FreeItemEntity> items;
        switch (adapterType) {
            case 2:
                items = adsManager.getFreeCash();
                break;
            case 3:
                items = adsManager.getFreeEnergyItems();
                break;
            default:
                items = adsManager.getFreeCoins();
                break;
        }
        shopView.showFreeItems(adapterType, items);
    }
}
