package com.fennenex.core.events.popups.tiredplayer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.events.model.Event;
import com.fennenex.data.Jugador;
import com.fennenex.nfl.R;

/**
 * Popup of a tired event player (plain form: his name and the close button; the recovery is
 * filled in by the events part 2 work).
 */
public class TiredPlayerFragment extends CommonFragment {
    private static final String KEY_PLAYER_ARG = "key_player_arg";
    private static final String KEY_USAGE_ARG = "key_usage_arg";
    private static final String KEY_MAX_USAGE_ARG = "key_max_usage_arg";
    private static final String KEY_EVENT_ARG = "key_event_arg";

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
        View rootView = inflater.inflate(R.layout.tired_player, container, false);
        Jugador player = (Jugador) getArguments().getSerializable(KEY_PLAYER_ARG);
        ((TextView) rootView.findViewById(R.id.tired_player_tv_name)).setText(player.getNombreReducido());
        rootView.findViewById(R.id.tired_player_iv_close).setOnClickListener(v -> miInterfaz.finishFragment());
        return rootView;
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }
}
