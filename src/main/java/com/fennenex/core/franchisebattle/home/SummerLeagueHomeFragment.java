/*
 * Builds the screen in a fixed order. The presenter is created and the back stack listener added
 * first, then the league is requested, and only a successful reply fills the texts, initializes
 * the presenter and wires the taps, so nothing is tappable before the data arrives. The presenter
 * drives the booster block through the view methods, each of which looks its widget up through
 * getView() and so works only while the view exists. Video rewards reach the presenter only for
 * the booster location, and onDestroyView undoes the presenter and the listener.
 */
package com.fennenex.core.franchisebattle.home;

import android.app.FragmentManager;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.MainActivity;
import com.fennenex.core.franchisebattle.home.presenter.SummerLeagueHomeFragmentPresenter;
import com.fennenex.core.franchisebattle.home.presenter.SummerLeagueHomeFragmentPresenterImpl;
import com.fennenex.core.franchisebattle.home.presenter.SummerLeagueHomeFragmentView;
import com.fennenex.core.franchisebattle.match.SummerLeagueMatch;
import com.fennenex.core.franchisebattle.model.FranchiseBattle;
import com.fennenex.core.franchisebattle.tickets.FranchiseBattleTicketsFragment;
import com.fennenex.core.summerleague.SummerLeagueScores;
import com.fennenex.data.Empleados;
import com.fennenex.data.Lang;
import com.fennenex.data.SummerLeague.Liga;
import com.fennenex.data.Usuario;
import com.fennenex.error.ErrorHandler;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.nfl.R;
import com.google.gson.Gson;

/**
 * The summer league home. Each time it is shown it loads the league from the server
 * (SummerLeague/getData) into Liga, which stores the calendar and standings in the Database; then
 * the presenter draws the collaborative booster. From here the user goes to the day's match, to
 * the scoreboard and to the tickets popup.
 */
public class SummerLeagueHomeFragment extends CommonFragment implements SummerLeagueHomeFragmentView, FranchiseBattle {

    /**
     * Null until onActivityCreated runs, which is why onDestroyView checks it.
     */
    private SummerLeagueHomeFragmentPresenter presenter;
    /** The tickets popup lies over this screen: its closing shows the user's tickets as they are now. */
    private final FragmentManager.OnBackStackChangedListener ticketsListener = this::loadTickets;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.summer_league_home, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must be a MainActivity, or this cast throws; the presenter takes that
        // activity's ads.
        presenter = new SummerLeagueHomeFragmentPresenterImpl(((MainActivity) miInterfaz).getMainAds());
        presenter.setView(this);
        // Added before the load so that closing the tickets popup refreshes the count from the
        // start; removed in onDestroyView.
        getFragmentManager().addOnBackStackChangedListener(ticketsListener);
        loadLiga();
    }

    private void loadLiga() {
        showLoading();
        // The lambda that shows the no-connection dialog also hides the spinner, so a failed
        // request does not leave it on screen; a reply goes on to onLigaLoaded.
        new ConnectToServerAsyncTask().execute(new Connect_Holder("SummerLeague/getData", "", 2, () -> {
            hideLoading();
            showNoConnectionDialog("");
        }, this::onLigaLoaded));
    }

    private void onLigaLoaded() {
        hideLoading();
        // The spinner is hidden before this check so it goes away even when the reply is dropped.
        // If the user has left the screen or the reply carries an error, nothing below runs: no
        // texts, no presenter setup and no tap handlers.
        if (getView() == null || ErrorManager.getInstance().check(receivedData)) return;
        // Must come before loadTexts and the match tap, which both read today's match from Liga.
        Liga.getInstance().update(receivedData.optJSONObject("liga"));
        loadTexts();
        presenter.initialize();
        // Wired last, so a tap cannot reach the presenter before initialize has run.
        hookListeners();
    }

    private void loadTexts() {
        text(R.id.summer_league_home_tv_title).setText(Lang.get("seccion", "franchise_battle"));
        text(R.id.summer_league_home_tv_scores).setText(Lang.get("liga", "score_schedules"));
        loadTickets();
        text(R.id.summer_league_home_tv_match).setText(Lang.get("liga", "my_match"));
        // Without a match of the franchise today (id 0) there is nothing to open.
        text(R.id.summer_league_home_tv_match).setVisibility(Liga.getInstance().getMiPartido().getId() != 0 ? View.VISIBLE : View.GONE);
    }

    private void loadTickets() {
        // The null check lets the back stack listener call this at any time. With 3 tickets the
        // text reads as 3, a space, then the translated word for tickets.
        if (getView() != null) text(R.id.summer_league_home_tv_tickets).setText(String.format("%s %s", Usuario.getInstance().getTickets(), Lang.get("comun", "tickets")));
    }

    private void hookListeners() {
        // The match is serialized at tap time, so it is whatever Liga holds then.
        // SummerLeagueMatch reads it back under the same "matchInfo" key as a CalendarioLiga.
        getView().findViewById(R.id.summer_league_home_tv_match).setOnClickListener(v -> {
            SummerLeagueMatch fragment = new SummerLeagueMatch();
            Bundle bundle = new Bundle();
            bundle.putString("matchInfo", new Gson().toJson(Liga.getInstance().getMiPartido()));
            fragment.setArguments(bundle);
            miInterfaz.cambiarDeFragment(fragment);
        });
        getView().findViewById(R.id.summer_league_home_tv_scores).setOnClickListener(v -> miInterfaz.cambiarDeFragment(new SummerLeagueScores()));
        getView().findViewById(R.id.summer_league_home_tv_tickets).setOnClickListener(v -> miInterfaz.cambiarDeFragment(FranchiseBattleTicketsFragment.newInstance()));
        // Both booster buttons only forward to the presenter; enabling and dimming them is done
        // through enableCollaborativeBooster and disableCollaborativeBooster.
        getView().findViewById(R.id.summer_league_home_tv_booster_coins).setOnClickListener(v -> presenter.onCollaborativeBoosterCoinsButtonClick());
        getView().findViewById(R.id.summer_league_home_tv_booster_video).setOnClickListener(v -> presenter.onCollaborativeBoosterVideoButtonClick());
    }

    /**
     * Assumes a view exists and that the id belongs to a TextView.
     */
    private TextView text(int id) {
        return getView().findViewById(id);
    }

    @Override
    public void setCollaborativeBoosterTitle(String text) {
        text(R.id.summer_league_home_tv_booster_title).setText(text);
    }

    @Override
    public void setCollaborativeBoosterSubTitle(String text) {
        text(R.id.summer_league_home_tv_booster_subtitle).setText(text);
    }

    @Override
    public void setCollaborativeBoosterVideoButtonText(String text) {
        text(R.id.summer_league_home_tv_booster_video).setText(text);
    }

    @Override
    public void setCollaborativeBoosterDescriptionText(String text) {
        text(R.id.summer_league_home_tv_booster_description).setText(text);
    }

    @Override
    public void setCollaborativeBoosterCoinsButtonText(String text) {
        text(R.id.summer_league_home_tv_booster_coins).setText(text);
    }

    @Override
    public void loadCollaborativeBoosterX2Color(int color) {
        text(R.id.summer_league_home_tv_booster_x2).setBackgroundColor(color);
    }

    @Override
    public void loadCollaborativeBoosterProgressBarColor(int color) {
        ((ProgressBar) getView().findViewById(R.id.summer_league_home_pb_booster)).setProgressTintList(ColorStateList.valueOf(color));
    }

    @Override
    public void loadCollaborativeBoosterHelmetImage(String url) {
        ImageDownloader.getInstance().setImageCache(url, getView().findViewById(R.id.summer_league_home_iv_booster_helmet));
    }

    @Override
    public void loadCollaborativeBoosterProgressBar(int percent) {
        ((ProgressBar) getView().findViewById(R.id.summer_league_home_pb_booster)).setProgress(percent);
    }

    @Override
    public void showNewCollaborationMessage(String text) {
        showToast(text);
    }

    @Override
    public void showCollaborativeBoosterX2() {
        text(R.id.summer_league_home_tv_booster_x2).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideCollaborativeBoosterX2() {
        text(R.id.summer_league_home_tv_booster_x2).setVisibility(View.GONE);
    }

    @Override
    public void enableCollaborativeBooster() {
        setBoosterButtonsEnabled(true);
    }

    @Override
    public void disableCollaborativeBooster() {
        setBoosterButtonsEnabled(false);
    }

    private void setBoosterButtonsEnabled(boolean enabled) {
        // The coins and video buttons always change together. Disabled ones are drawn at 40%
        // opacity and enabled ones at full, so the state is visible as well as enforced.
        for (int id : new int[]{R.id.summer_league_home_tv_booster_coins, R.id.summer_league_home_tv_booster_video}) {
            View button = getView().findViewById(id);
            button.setEnabled(enabled);
            button.setAlpha(enabled ? 1f : 0.4f);
        }
    }

    @Override
    public void showCollaborativeBoosterError(String title, String text) {
        // Opens an OK dialog on the host activity, which must be a CommonActivity for this cast.
        ErrorHandler.loadOkConMensaje(title, text, (CommonActivity) getActivity(), 2, Empleados.getFinanzasEmp().getNivel());
    }

    @Override
    public void onUserVideoReward(OnUserVideoReward reward) {
        // The tickets popup over this screen claims its own videos.
        if (reward.getVideoLocation() == VideoLocation.SUMMER_BOOSTER)
            presenter.videoRewardToUser(reward.getVideoLocation(), reward.getAmount(), reward.getSecurityToken(), reward.getMetricAdInfo());
    }

    @Override
    public void onDestroyView() {
        // The presenter can still be null if the view goes before onActivityCreated.
        if (presenter != null) presenter.onDestroyView();
        // Removed here so the listener does not outlive the view it refreshes.
        getFragmentManager().removeOnBackStackChangedListener(ticketsListener);
        super.onDestroyView();
    }
}
