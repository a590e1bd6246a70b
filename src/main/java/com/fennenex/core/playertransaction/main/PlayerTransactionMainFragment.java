/*
 * Base screen for a market's player list; subclasses supply the presenter, the list adapter and
 * the negotiation type. Once the activity is created it builds the presenter with the
 * MainActivity's ads, hands the presenter to the adapter as its callback and lets initialize fill
 * title, tips, list and the no-players layer through the view methods here. A tap on the title
 * asks the presenter to refresh, and the countdown is a self-reposting runnable that calls the
 * presenter every second until stopped. Negotiations open on the back stack under the name
 * negotiation.
 */
package com.fennenex.core.playertransaction.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.commons.Dialogs;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.core.playertransaction.main.adapter.PlayerTransactionMainAdapter;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.core.playertransaction.main.presenter.PlayerTransactionMainFragmentPresenter;
import com.fennenex.core.playertransaction.main.presenter.PlayerTransactionMainFragmentView;
import com.fennenex.core.playertransaction.negotiation.PlayerTransactionNegotiationFragment;
import com.fennenex.ads.mainads.MainAds;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.List;

/**
 * A market list screen (top players or draft) driven by its presenter: title, tips banner, the
 * players, and over them the no-players layer with its countdown. Each time its view is made the
 * list is fetched again. A negotiation opens the negotiation screen of this market.
 */
public abstract class PlayerTransactionMainFragment extends CommonFragment implements PlayerTransactionMainFragmentView {
    /**
     * Created anew in every onActivityCreated, so it belongs to the current view.
     */
    protected PlayerTransactionMainFragmentPresenter presenter;
    private PlayerTransactionMainAdapter adapter;
    private View view;
    /**
     * The one live countdown runnable, or null when stopped; an older runnable compares itself
     * with it to know it has been replaced.
     */
    private Runnable timer;

    protected abstract PlayerTransactionMainFragmentPresenter obtainPresenter(MainAds mainAds);

    protected abstract PlayerTransactionMainAdapter obtainAdapter(PlayerTransactionMainAdapter.Callback callback);

    /** The negotiation type (PlayerTransactionNegotiationFragment.TYPE_...). */
    protected abstract int obtainNegotiationType();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.player_transaction_main, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // miInterfaz must be a MainActivity here; the cast fails otherwise.
        presenter = obtainPresenter(((MainActivity) miInterfaz).getMainAds());
        presenter.setView(this);
        // The presenter doubles as the adapter's callback, so row taps reach it directly.
        adapter = obtainAdapter(presenter);
        RecyclerView list = view.findViewById(R.id.player_transaction_main_rv);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        list.setAdapter(adapter);
        // A tap on the title refreshes the list.
        view.findViewById(R.id.player_transaction_main_tv_title).setOnClickListener(v -> presenter.onSwipeRefresh());
        // Called last, once the list has its adapter, so rendered items have somewhere to go.
        presenter.initialize();
    }

    @Override
    public void onDestroyView() {
        // Stopped first so no tick calls the presenter after it has been destroyed.
        stopTimer();
        // A load still running when the screen goes would leave its layer over the next one.
        hideLoading();
        presenter.onDestroyView();
        super.onDestroyView();
    }

    private TextView text(int id) {
        return view.findViewById(id);
    }

    private void visible(int id, boolean visible) {
        // GONE also frees the space the view took, unlike INVISIBLE.
        view.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void loadBackground(int resId) {
        ((ImageView) view.findViewById(R.id.player_transaction_main_iv_background)).setImageResource(resId);
    }

    @Override
    public void loadTipsLogoImage(String uri) {
        ImageDownloader.getInstance().setImageCache(uri, view.findViewById(R.id.player_transaction_main_iv_logo));
    }

    @Override
    public void setSectionTitleText(String text) {
        text(R.id.player_transaction_main_tv_title).setText(text);
    }

    @Override
    public void setNoPlayersText(String text) {
        text(R.id.player_transaction_main_tv_no_players).setText(text);
    }

    @Override
    public void setTipsAccText(String text) {
        text(R.id.player_transaction_main_tv_tips_acc).setText(text);
    }

    @Override
    public void setTipsDescriptionText(String text) {
        text(R.id.player_transaction_main_tv_tips_description).setText(text);
    }

    @Override
    public void setInfoText(String text) {
        text(R.id.player_transaction_main_tv_info).setText(text);
    }

    @Override
    public void hideTipsAccText() {
        visible(R.id.player_transaction_main_tv_tips_acc, false);
    }

    @Override
    public void showTipsAccText() {
        visible(R.id.player_transaction_main_tv_tips_acc, true);
    }

    @Override
    public void hideTipsImage() {
        visible(R.id.player_transaction_main_iv_tips, false);
    }

    @Override
    public void showTipsImage() {
        visible(R.id.player_transaction_main_iv_tips, true);
    }

    @Override
    public void loadTipsResImage(int tipsImageResId) {
        ((ImageView) view.findViewById(R.id.player_transaction_main_iv_tips)).setImageResource(tipsImageResId);
    }

    @Override
    public void hideInfoText() {
        visible(R.id.player_transaction_main_tv_info, false);
    }

    @Override
    public void showInfoText() {
        visible(R.id.player_transaction_main_tv_info, true);
    }

    @Override
    public void showErrorDialog(String msg) {
        // Every error is titled with the draft section name, whichever market this is.
        miInterfaz.setLayer(Dialogs.createViewAlert(miInterfaz, Lang.get("seccion", "draft"), msg, 0, Lang.get("comun", "btn_aceptar"), null));
    }

    @Override
    public void renderItems(List<PlayerTransaction> items) {
        adapter.renderItems(items);
    }

    @Override
    public void showNoPlayersTransactionLayer() {
        visible(R.id.player_transaction_main_ll_no_players, true);
    }

    @Override
    public void hideNoPlayersTransactionLayer() {
        visible(R.id.player_transaction_main_ll_no_players, false);
    }

    @Override
    public void setTimerText(String timeText) {
        text(R.id.player_transaction_main_tv_timer).setText(timeText);
    }

    @Override
    public void startTimer() {
        // Any earlier runnable is dropped first, so only one chain ticks.
        stopTimer();
        timer = new Runnable() {
            @Override
            public void run() {
                presenter.onTimerUpdate();
                // Reposts only while it is still the current runnable; after stopTimer or a new
                // start it ends, even if it was already running when removeCallbacks ran.
                if (timer == this) view.postDelayed(this, 1000);
            }
        };
        // The first tick runs at once, so the text is filled before a second passes; ticks then
        // follow at 1000 ms, 2000 ms and so on.
        timer.run();
    }

    @Override
    public void stopTimer() {
        // removeCallbacks drops only the pending post; the identity check in run stops a tick
        // already underway.
        if (timer != null) view.removeCallbacks(timer);
        timer = null;
    }

    @Override
    public void launchNegotiation(PlayerTransaction item) {
        // Added to the back stack under "negotiation", the name the confirmation screen pops
        // inclusively after signing.
        miInterfaz.cambiarDeFragment(PlayerTransactionNegotiationFragment.newInstance(item, obtainNegotiationType()), true, "negotiation");
    }

    @Override
    public void launchNegotiationDialog(PlayerTransaction item, String text) {
        miInterfaz.setLayer(Dialogs.createViewConfirm(miInterfaz, item.getNombreReducido(), text, 0, 0, 0, v -> {
            // The confirm layer is removed by its layout id before the presenter is told of the
            // accept.
            miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta));
            presenter.onNegotiationDialogAcceptClick(item);
        }, null));
    }

    @Override
    public void launchPlayerProfile(PlayerTransaction item) {
        // The profile string takes level, subposition id and formatted price as its format
        // arguments, in that order.
        String profile = Lang.get(R.string.market_profile, item.getLevel(), item.getSubpositionType().getId(), Functions.formatearNumero(item.getPrecio()));
        miInterfaz.setLayer(Dialogs.createViewAlert(miInterfaz, item.getNombre() + " " + item.getApellido(), profile, 0, Lang.get("comun", "btn_aceptar"), null));
    }
}
