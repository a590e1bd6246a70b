/*
 * Builds the tired-player popup from four arguments set in newInstance: the player, his usage, his
 * maximum usage and the event. After onCreateView has inflated rootView, onActivityCreated builds
 * a TiredPlayerFragmentPresenterImpl from those arguments. The presenter then fills the bar, texts
 * and image through the load methods below. Close and recovery clicks go to the presenter.
 */
package com.fennenex.core.events.popups.tiredplayer;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.popups.tiredplayer.presenter.TiredPlayerFragmentPresenter;
import com.fennenex.core.events.popups.tiredplayer.presenter.TiredPlayerFragmentPresenterImpl;
import com.fennenex.core.events.popups.tiredplayer.presenter.TiredPlayerFragmentView;
import com.fennenex.data.Jugador;
import com.fennenex.nfl.R;

/**
 * Popup of a tired event player: his usage and the coins that rest him; the presenter recovers him.
 */
public class TiredPlayerFragment extends CommonFragment implements TiredPlayerFragmentView {
    private static final String KEY_PLAYER_ARG = "key_player_arg";
    private static final String KEY_USAGE_ARG = "key_usage_arg";
    private static final String KEY_MAX_USAGE_ARG = "key_max_usage_arg";
    private static final String KEY_EVENT_ARG = "key_event_arg";

    private TiredPlayerFragmentPresenter presenter;
    private View rootView;

    /**
     * Player and event are stored as Serializable, so both types must stay serializable for the
     * arguments to be saved.
     */
    public static TiredPlayerFragment newInstance(Jugador player, int playerUsage, int playerMaxUsage, Event event) {
        TiredPlayerFragment fragment = new TiredPlayerFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_PLAYER_ARG, player);
        args.putInt(KEY_USAGE_ARG, playerUsage);
        args.putInt(KEY_MAX_USAGE_ARG, playerMaxUsage);
        args.putSerializable(KEY_EVENT_ARG, event);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept because every load method looks its views up in rootView.
        rootView = inflater.inflate(R.layout.tired_player, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        // Only newInstance supplies these arguments; for a fragment created any other way, args is
        // null here.
        presenter = new TiredPlayerFragmentPresenterImpl((Jugador) args.getSerializable(KEY_PLAYER_ARG), args.getInt(KEY_USAGE_ARG),
                args.getInt(KEY_MAX_USAGE_ARG), (Event) args.getSerializable(KEY_EVENT_ARG));
        presenter.setView(this);
        // setView must come before initialize, which fills the views.
        presenter.initialize();
        rootView.findViewById(R.id.tired_player_iv_close).setOnClickListener(v -> presenter.onCloseButtonClick());
        rootView.findViewById(R.id.tired_player_v_recovery).setOnClickListener(v -> presenter.onRecoveryButtonClick());
    }

    /**
     * The id must name a TextView in the tired_player layout, or the cast throws.
     */
    private void setText(int id, String text) {
        ((TextView) rootView.findViewById(id)).setText(text);
    }

    @Override
    public void loadTiredness(int percentage) {
        ((ProgressBar) rootView.findViewById(R.id.tired_player_pb_usage)).setProgress(percentage);
    }

    @Override
    public void loadNameText(String name) {
        setText(R.id.tired_player_tv_name, name);
    }

    @Override
    public void loadRecoveryText(String text) {
        setText(R.id.tired_player_tv_recovery, text);
    }

    @Override
    public void loadDescriptionText(String text) {
        setText(R.id.tired_player_tv_description, text);
    }

    @Override
    public void loadRecoveryCostText(String cost) {
        setText(R.id.tired_player_tv_recovery_cost, cost);
    }

    @Override
    public void loadPlayer(Jugador player) {
        ((ImageView) rootView.findViewById(R.id.tired_player_iv_player)).setImageResource(R.drawable.jugador_default);
    }

    @Override
    public void loadBarColor(float usageRelation) {
        // The thresholds split the range roughly into thirds. For example, 0.2 gives red and 0.5
        // gives yellow. Exactly 0.34 is already yellow, and 0.67 or more is green.
        int color = usageRelation < 0.34f ? Color.RED : usageRelation < 0.67f ? Color.YELLOW : Color.GREEN;
        ((ProgressBar) rootView.findViewById(R.id.tired_player_pb_usage)).getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public boolean hasTransparencies() {
        return true;
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }
}
