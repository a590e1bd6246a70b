/*
 * Shows one market player's negotiation; newInstance builds it from the player and the market
 * type, which it stores in the arguments. onActivityCreated fills the name, asked price and
 * picture, and wires the flap, sign and back. It then either opens the flap at once or first calls
 * openNegotiation. The type picks the endpoints area and goes with the player to the confirmation.
 */
package com.fennenex.core.playertransaction.negotiation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.connect.Connect_Holder;
import com.fennenex.core.playertransaction.confirmation.PlayerTransactionConfirmationFragment;
import com.fennenex.core.playertransaction.confirmation.model.NegotiationData;
import com.fennenex.core.playertransaction.main.model.PlayerTransaction;
import com.fennenex.data.Lang;
import com.fennenex.lib.error.ErrorManager;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;

/**
 * The negotiation with a market player. A negotiation not opened yet is opened on the server
 * first (<market>/openNegotiation, which charges its cost in coins). The flap with the player's
 * demands folds and unfolds on a tap; signing goes to the confirmation.
 */
public class PlayerTransactionNegotiationFragment extends CommonFragment {
    /**
     * Values passed as type to newInstance and stored under KEY_TYPE.
     */
    public static final int TYPE_TOP_PLAYERS = 1;
    public static final int TYPE_DRAFT = 2;
    private static final String KEY_PLAYER = "player";
    private static final String KEY_TYPE = "type";

    private View view;
    private PlayerTransaction player;
    private int type;
    private FlapBackgroundListener flapListener;

    public static PlayerTransactionNegotiationFragment newInstance(PlayerTransaction player, int type) {
        PlayerTransactionNegotiationFragment fragment = new PlayerTransactionNegotiationFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_PLAYER, player);
        args.putInt(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    /** The market's endpoints area. */
    public static String area(int type) {
        // Any type other than TYPE_DRAFT, an unknown one included, falls to TopPlayers/.
        return type == TYPE_DRAFT ? "Draft/" : "TopPlayers/";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.player_transaction_negotiation, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments must have been set by newInstance; a fragment built otherwise has none to
        // read here.
        player = (PlayerTransaction) getArguments().getSerializable(KEY_PLAYER);
        type = getArguments().getInt(KEY_TYPE);
        ((TextView) view.findViewById(R.id.negotiation_tv_name)).setText(player.getNombre() + " " + player.getApellido());
        ((TextView) view.findViewById(R.id.negotiation_tv_demand)).setText(Lang.get(R.string.market_demand, Functions.formatearNumero(player.getPrecio())));
        ((TextView) view.findViewById(R.id.negotiation_tv_sign)).setText(Lang.get(R.string.market_sign));
        ((PlayerView) view.findViewById(R.id.negotiation_pv)).drawPlayer(player);
        View flap = view.findViewById(R.id.negotiation_v_flap);
        flapListener = new FlapBackgroundListener(flap);
        flap.setOnClickListener(flapListener);
        view.findViewById(R.id.negotiation_tv_sign).setOnClickListener(v -> miInterfaz.cambiarDeFragment(
                PlayerTransactionConfirmationFragment.newInstance(new NegotiationData(player, type))));
        view.findViewById(R.id.negotiation_tv_back).setOnClickListener(v -> miInterfaz.finishFragment());
        // A restored fragment (non-null state) skips the request, so recreating it does not open
        // the negotiation again. A player already negotiating needs no opening.
        if (player.isNegotiating() || savedInstanceState != null) flapListener.openFlap();
        else openNegotiation();
    }

    private void openNegotiation() {
        showLoading();
        // Sign stays off until the server confirms, so no signing happens before the negotiation
        // is open.
        view.findViewById(R.id.negotiation_tv_sign).setEnabled(false);
        // A draft player with id 57 posts player_id=57 to Draft/openNegotiation. The first
        // runnable handles a failed connection and the second handles a reply.
        new ConnectToServerAsyncTask().execute(new Connect_Holder(area(type) + "openNegotiation", "player_id=" + player.getId(), 2, () -> {
            hideLoading();
            showNoConnectionDialog("");
        }, () -> {
            hideLoading();
            // The fragment's view may be gone when the reply arrives, and nothing is touched then.
            if (getView() == null) return;
            // An error reply, as judged by ErrorManager, leaves sign disabled and the flap closed.
            if (ErrorManager.getInstance().check(receivedData)) return;
            view.findViewById(R.id.negotiation_tv_sign).setEnabled(true);
            flapListener.openFlap();
        }));
    }
}
