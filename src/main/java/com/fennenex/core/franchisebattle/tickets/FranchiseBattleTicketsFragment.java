/*
 * Shows the franchise battle tickets popup and acts as the passive view for its presenter.
 * onCreateView inflates the layout into a view holder. onActivityCreated then builds the presenter
 * with the activity's MainAds and lets it fill texts and button visibility through the setters
 * below. Only after that does it wire the close, buy and video clicks to the presenter.
 * Rewarded-video results that arrive through onUserVideoReward are passed straight on to the
 * presenter, which decides what the screen shows next.
 */
package com.fennenex.core.franchisebattle.tickets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fennenex.ads.mainads.MainAds;
import com.fennenex.busevents.usernotifications.OnUserVideoReward;
import com.fennenex.commons.CommonActivity;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.core.franchisebattle.tickets.presenter.FranchiseBattleTicketsFragmentPresenter;
import com.fennenex.core.franchisebattle.tickets.presenter.FranchiseBattleTicketsFragmentPresenterImpl;
import com.fennenex.core.franchisebattle.tickets.presenter.FranchiseBattleTicketsFragmentView;
import com.fennenex.data.Empleados;
import com.fennenex.error.ErrorHandler;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.imagedownloader.downloaders.EmployeeDownloader;
import com.fennenex.nfl.R;

public class FranchiseBattleTicketsFragment extends CommonFragment implements FranchiseBattleTicketsFragmentView {

    /**
     * Created in onCreateView, and every view setter below reads it, so none of them may run
     * before the layout is inflated.
     */
    private FranchiseBattleTicketsFragmentViewHolder viewHolder;
    private FranchiseBattleTicketsFragmentPresenter presenter;

    public static FranchiseBattleTicketsFragment newInstance() {
        return new FranchiseBattleTicketsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.franchise_battle_tickets, container, false);
        viewHolder = new FranchiseBattleTicketsFragmentViewHolder(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter must exist before initialize, which already calls back into this view.
        // Listeners are attached last so a click can never reach an unset presenter.
        initializeFragment();
        presenter.initialize();
        hookListeners();
    }

    private void hookListeners() {
        viewHolder.ivClose.setOnClickListener(view -> presenter.onCloseButtonClick());
        viewHolder.vBuyButton.setOnClickListener(view -> presenter.onBuyButtonClick());
        viewHolder.vVideoButton.setOnClickListener(view -> presenter.onVideoButtonClick());
    }

    private void initializeFragment() {
        presenter = new FranchiseBattleTicketsFragmentPresenterImpl(obtainMainAds());
        presenter.setView(this);
    }

    private MainAds obtainMainAds() {
        // Returns null while the fragment has no context. Otherwise it casts miInterfaz to
        // MainActivity, so this path assumes that activity hosts the fragment.
        if(getContext() == null) {
            return null;
        }
        return ((MainActivity) miInterfaz).getMainAds();
    }

    @Override
    public boolean hasTransparencies() {
        return true;
    }

    @Override
    public void loadEmployeeImage() {
        // Fills ivEmployee through the shared ImageDownloader singleton, using the popup image
        // type.
        ImageDownloader.getInstance().getDownloaderEmployee().setImage(viewHolder.ivEmployee, 0, EmployeeDownloader.ImageType.Popup);
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public void setTitleText(String text) {
        viewHolder.tvTitle.setText(text);
    }

    @Override
    public void setDescriptionText(String text) {
        viewHolder.tvDescription.setText(text);
    }

    @Override
    public void loadNoMoreTickets() {
        // Hides both purchase routes together. loadMoreTickets shows both again, and the presenter
        // may then hide the video group alone through hideVideoButton.
        viewHolder.groupBuyButton.setVisibility(View.GONE);
        viewHolder.groupVideoButton.setVisibility(View.GONE);
    }

    @Override
    public void loadMoreTickets() {
        viewHolder.groupBuyButton.setVisibility(View.VISIBLE);
        viewHolder.groupVideoButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void setAvailableTicketsPerCoinsText(String text) {
        viewHolder.tvTickets.setText(text);
    }

    @Override
    public void setBuyText(String text) {
        viewHolder.tvBuy.setText(text);
    }

    @Override
    public void setBuyCostText(String text) {
        viewHolder.tvBuyCost.setText(text);
    }

    @Override
    public void setVideoText(String text) {
        viewHolder.tvVideo.setText(text);
    }

    @Override
    public void setAvailableTicketsPerVideoText(String text) {
        // The per-video count goes to tvTicket, separate from tvTickets, which holds the coin
        // purchase count.
        viewHolder.tvTicket.setText(text);
    }

    @Override
    public void showVideoButton() {
        viewHolder.groupVideoButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideVideoButton() {
        viewHolder.groupVideoButton.setVisibility(View.GONE);
    }

    @Override
    public void showVideoErrorDialog(String title, String message) {
        // Shows an OK dialog on the hosting CommonActivity, passing the finance employee's level
        // from Empleados along with the fixed argument 2.
        ErrorHandler.loadOkConMensaje(
                title,
                message,
                (CommonActivity) getActivity(),
                2,
                Empleados.getFinanzasEmp().getNivel()
        );
    }

    @Override
    public void onUserVideoReward(OnUserVideoReward reward) {
        // Unpacks the reward event field by field so the presenter never sees the event type. The
        // presenter shows loading and refreshes the screen once the reward is confirmed.
        presenter.videoRewardToUser(
                reward.getVideoLocation(),
                reward.getAmount(),
                reward.getSecurityToken(),
                reward.getMetricAdInfo()
        );
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }

}
