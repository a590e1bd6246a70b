/*
 * Lists the user's squad players whose contracts still have days left, one text row per player,
 * ordered by days left from fewest to most. The rows are rebuilt from Usuario's squad whenever the
 * activity is created, and tapping a row opens RenegotiateFragment for that player through
 * miInterfaz.
 */
package com.fennenex.core.renewals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.renewals.renegotiate.RenegotiateFragment;
import com.fennenex.data.Jugador;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.nfl.R;

/** The squad's contracts that end (days left), soonest first; a tap opens the renegotiation. */
public class RenewalsFragment extends CommonFragment {
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.renewals, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((TextView) view.findViewById(R.id.renewals_tv_title)).setText(Lang.get(R.string.market_renewals));
        LinearLayout list = view.findViewById(R.id.renewals_ll_list);
        // Clearing first means a rebuild never stacks new rows on top of old ones.
        list.removeAllViews();
        // Players with zero or negative days are dropped. For example, days 12, 0 and 3 give the
        // rows 3 then 12. Integer.compare avoids the overflow a subtraction comparator could hit.
        Usuario.getInstance().getPlantilla().stream().filter(j -> j.getDaysLeft() > 0)
                .sorted((a, b) -> Integer.compare(a.getDaysLeft(), b.getDaysLeft())).forEach(j -> list.addView(row(list, j)));
    }

    private View row(ViewGroup list, Jugador player) {
        TextView row = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_renewal, list, false);
        // The row text joins the short name, the days and the localized label, for example "Name ·
        // 3 " followed by the days_left text.
        row.setText(player.getNombreReducido() + " · " + player.getDaysLeft() + " " + Lang.get("contracts", "days_left"));
        row.setOnClickListener(v -> miInterfaz.cambiarDeFragment(RenegotiateFragment.newInstance(player)));
        return row;
    }
}
