package com.fennenex.core.renewals.renewalshow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.Jugador;
import com.fennenex.nfl.R;

/**
 * Shows a player just got or renewed (plain form: his name and the close button; the renewal show
 * is filled in by the player market work).
 */
public class RenewalShowFragment extends CommonFragment {
    private static final String KEY_PLAYER_ARG = "key_player_arg";
    private static final String KEY_TYPE_ARG = "key_type_arg";

    public static RenewalShowFragment newInstance(Jugador jugador, int type) {
        RenewalShowFragment fragment = new RenewalShowFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_PLAYER_ARG, jugador);
        args.putInt(KEY_TYPE_ARG, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.renewal_show, container, false);
        Jugador jugador = (Jugador) getArguments().getSerializable(KEY_PLAYER_ARG);
        ((TextView) rootView.findViewById(R.id.renewal_show_tv_name)).setText(jugador.getNombreReducido());
        rootView.findViewById(R.id.renewal_show_iv_close).setOnClickListener(v -> miInterfaz.finishFragment());
        return rootView;
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }
}
