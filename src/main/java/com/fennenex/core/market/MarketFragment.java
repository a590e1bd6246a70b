/*
 * Shows the market menu with two localised entries; each tap replaces the current screen through
 * miInterfaz with a fresh top players or renewals fragment.
 */
package com.fennenex.core.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.renewals.RenewalsFragment;
import com.fennenex.core.topplayers.main.TopPlayersMainFragment;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;

/** Home's market section: the top players on the market and the squad's contract renewals. */
public class MarketFragment extends CommonFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.market, container, false);
        TextView topPlayers = view.findViewById(R.id.market_tv_top_players);
        TextView renewals = view.findViewById(R.id.market_tv_renewals);
        // The first title comes from a Lang section and key, the second from a string resource
        // passed through Lang.
        topPlayers.setText(Lang.get("top_players", "title"));
        renewals.setText(Lang.get(R.string.market_renewals));
        // A new fragment is made per tap, so no state carries over from an earlier visit.
        topPlayers.setOnClickListener(v -> miInterfaz.cambiarDeFragment(new TopPlayersMainFragment()));
        renewals.setOnClickListener(v -> miInterfaz.cambiarDeFragment(new RenewalsFragment()));
        return view;
    }
}
