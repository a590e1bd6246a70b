/*
 * onCreateView builds the shop's tabs and list. onActivityCreated then creates the presenter,
 * starts the surveys placement when enabled, and initializes the presenter. The presenter answers
 * a section choice through showFreeItems. showFreeItems remembers the section type and builds a
 * fresh adapter whose commands depend on the section and on whether the surveys placement is
 * ready. A reward event is handed to the presenter, and launchVideoRewardClaiment shows the amount
 * and reloads the current section. Section types 1, 2 and 3 are coins, cash and energy.
 */
package com.fennenex.core.shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.ads.model.AdsManagerSingleton;
import com.fennenex.ads.model.VideoLocation;
import com.fennenex.ads.model.entities.FreeItemEntity;
import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.core.shop.adapter.FreeItemsAdapter;
import com.fennenex.core.shop.adapter.callback.FreeItemsCallbackFactory;
import com.fennenex.core.shop.adapter.callback.SurveysItemCommand;
import com.fennenex.core.shop.presenter.ShopFragmentPresenter;
import com.fennenex.core.shop.presenter.ShopFragmentPresenterImpl;
import com.fennenex.core.shop.presenter.ShopFragmentView;
import com.fennenex.core.shop.slotssection.SlotsSection;
import com.fennenex.core.shop.slotssection.adapter.SlotsAdapter;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.tapr.sdk.TRPlacement;
import com.tapr.sdk.TapResearch;

import java.util.List;

/**
 * The shop: the free coins, cash and energy of the ads config, one section at a time. A tap runs
 * the item's command (video, offer wall, surveys, account, energy video); a free video watched
 * here is claimed on the server and its reward shown.
 */
public class ShopFragment extends CommonFragment implements ShopFragmentView {
    /**
     * Placement name given to TapResearch for the surveys item.
     */
    private static final String SURVEYS_PLACEMENT = "shop_free_items";

    private ShopFragmentPresenter presenter;
    private RecyclerView rvFreeItems;
    private TRPlacement surveysPlacement;
    /**
     * Last section shown, 1 (coins) by default. The placement callback and
     * launchVideoRewardClaiment use it to reload the same section.
     */
    private int adapterType = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.shop, container, false);
        ((TextView) view.findViewById(R.id.shop_tv_title)).setText(Lang.get("seccion", "tienda"));
        setSectionTab(view.findViewById(R.id.shop_tv_coins), Lang.get("comun", "escudos"), 1);
        setSectionTab(view.findViewById(R.id.shop_tv_cash), Lang.get("comun", "cash"), 2);
        setSectionTab(view.findViewById(R.id.shop_tv_energy), Lang.get("free_items", "energy"), 3);
        rvFreeItems = view.findViewById(R.id.shop_rv_free_items);
        rvFreeItems.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The slots section gets this same list view.
        view.findViewById(R.id.shop_tv_slots).setOnClickListener(v -> new SlotsSection(this, rvFreeItems).show());
        return view;
    }

    private void setSectionTab(TextView tab, String text, int type) {
        tab.setText(text);
        // Each tab asks the presenter for its section type, and the presenter answers through
        // showFreeItems.
        tab.setOnClickListener(v -> presenter.selectSection(type));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new ShopFragmentPresenterImpl();
        presenter.setView(this);
        // The surveys item works once TapResearch has its placement ready.
        if (AdsManagerSingleton.getInstance().getTapResearchConfig().isEnable()) {
            // The callback may arrive after the list is already filled, so it redraws the current
            // section, which can now include the surveys item.
            TapResearch.getInstance().initPlacement(SURVEYS_PLACEMENT, placement -> {
                surveysPlacement = placement;
                // The slots section, when shown, stays.
                if (rvFreeItems != null && !(rvFreeItems.getAdapter() instanceof SlotsAdapter)) presenter.selectSection(adapterType);
            });
        }
        // Runs after setView so that the presenter can call back into this view.
        presenter.initialize();
    }

    @Override
    public void onDestroyView() {
        presenter.onDestroyView();
        // Cleared so that late callbacks, such as the placement one, find null and skip the list.
        rvFreeItems = null;
        super.onDestroyView();
    }

    @Override
    public void showFreeItems(int adapterType, List<? extends FreeItemEntity> items) {
        // Stored even when the view is gone, so a later reload picks the same section.
        this.adapterType = adapterType;
        if (rvFreeItems == null) return;
        MainActivity mainActivity = (MainActivity) getActivity();
        // Type 2 maps to FREE_CASH, 3 to FREE_ENERGY and any other type to FREE_COINS.
        VideoLocation videoLocation = adapterType == 2 ? VideoLocation.FREE_CASH
                : adapterType == 3 ? VideoLocation.FREE_ENERGY : VideoLocation.FREE_COINS;
        FreeItemsCallbackFactory.Builder builder = new FreeItemsCallbackFactory.Builder(mainActivity, adapterType)
                .addVideos(videoLocation)
                .addAccounts()
                .addOffers(false);
        // Until the placement is ready, no surveys command is added to the factory.
        if (surveysPlacement != null) builder.addSurveys(new SurveysItemCommand(adapterType, surveysPlacement));
        rvFreeItems.setAdapter(new FreeItemsAdapter(items, builder.build()));
    }

    @Override
    public void onUserVideoReward(OnUserVideoReward reward) {
        // Passes the reward's location, amount, security token and ad info to the presenter to
        // claim.
        presenter.videoRewardToUser(reward.getVideoLocation(), reward.getAmount(), reward.getSecurityToken(), reward.getMetricAdInfo());
    }

    @Override
    public void launchVideoRewardClaiment(VideoLocation videoLocation, int rewardType, int amount) {
        // rewardType 2 picks the cash text and any other type the coins text. "$$$" in it is
        // replaced by the amount as formatted by Functions.formatearNumero.
        String text = Lang.get("free_items", rewardType == 2 ? "reward_cash" : "reward_coins")
                .replace("$$$", Functions.formatearNumero(amount));
        miInterfaz.setLayer(Dialogs.createViewAlert(miInterfaz, Lang.get("comun", "enhorabuena"), text, 0, Lang.get("comun", "btn_aceptar"), null));
        // The capping badges follow the video just watched.
        presenter.selectSection(adapterType);
    }
}
