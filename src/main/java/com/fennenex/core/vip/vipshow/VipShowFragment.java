/*
 * Builds a full-screen message from localized texts: a title, a message and a continue button that
 * finishes the fragment.
 */
package com.fennenex.core.vip.vipshow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;

/**
 * Shown after a subscription is bought: the user is VIP now. The button closes it.
 */
public class VipShowFragment extends CommonFragment {

    /**
     * No arguments are needed; all texts are read from Lang when the view is created.
     */
    public static VipShowFragment newInstance() {
        return new VipShowFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container; the fragment framework adds the returned
        // view itself.
        View v = inflater.inflate(R.layout.vip_show, container, false);
        ((TextView) v.findViewById(R.id.vip_show_tv_title)).setText(Lang.get("subscriptions", "vip_titulo"));
        ((TextView) v.findViewById(R.id.vip_show_tv_message)).setText(Lang.get("subscriptions", "vip_mensaje"));
        TextView btnContinue = v.findViewById(R.id.vip_show_btn_continue);
        btnContinue.setText(Lang.get("comun", "continuar"));
        // The click goes to miInterfaz.finishFragment, the only action this screen sets up.
        btnContinue.setOnClickListener(view -> miInterfaz.finishFragment());
        return v;
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }
}
