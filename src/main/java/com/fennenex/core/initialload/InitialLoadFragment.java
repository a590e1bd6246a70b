package com.fennenex.core.initialload;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.fennenex.ads.model.VideoLocation;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.ReputacionRecoger;
import com.fennenex.core.Welcome;
import com.fennenex.core.initialload.presenter.InitialLoadPresenter;
import com.fennenex.core.initialload.presenter.InitialLoadPresenterImpl;
import com.fennenex.core.initialload.presenter.InitialLoadView;
import com.fennenex.nfl.R;

/**
 * First screen of a new game (MainActivity's loadBienvenida): downloads the images the game needs
 * with a progress bar, then goes on with the same arguments to the reputation reward when there
 * is one, else to home.
 */
public class InitialLoadFragment extends CommonFragment implements InitialLoadView {
    private InitialLoadPresenter presenter;
    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.initial_load, container, false);
        progressBar = view.findViewById(R.id.initial_load_pb_progress);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = new InitialLoadPresenterImpl();
        presenter.setView(this);
        presenter.initialize();
    }

    @Override
    public void updateProgress(float progress) {
        progressBar.setProgress((int) (progress * progressBar.getMax()));
    }

    @Override
    public void goToWelcome() {
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        Fragment next = arguments.getSerializable("reputacion") != null ? new ReputacionRecoger() : new Welcome();
        next.setArguments(arguments);
        // The load is not returned to.
        miInterfaz.cambiarDeFragment(next, false);
    }

    /** The initial load rewards no video. */
    @Override
    public void launchVideoRewardClaiment(VideoLocation videoLocation, int rewardType, int amount) {
    }

    @Override
    public void onDestroyView() {
        presenter.onDestroyView();
        super.onDestroyView();
    }
}
