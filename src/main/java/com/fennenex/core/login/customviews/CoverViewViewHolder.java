/*
 * Binds the cover screen's four image views from an inflated view. It sets the second logo's
 * drawable only when licensed images are enabled; otherwise that view keeps what the layout gives
 * it.
 */
package com.fennenex.core.login.customviews;

import android.view.View;
import android.widget.ImageView;

import com.fennenex.data.Config;
import com.fennenex.nfl.R;

class CoverViewViewHolder {
    ImageView ivBackground;
    ImageView ivCover;
    ImageView ivLogo;
    ImageView ivLogoNflpa;

    CoverViewViewHolder(View view){
        //RELACION CON LA VISTA
        initControlViews(view);
        //SE CARGAN IMAGENES
        loadResources();
    }

    private void initControlViews(View view){
        ivBackground = view.findViewById(R.id.cover_iv_background);
        // ivCover is bound to the smoke image id.
        ivCover = view.findViewById(R.id.cover_iv_smoke);
        ivLogo = view.findViewById(R.id.cover_iv_logo);
        ivLogoNflpa = view.findViewById(R.id.cover_iv_logo_nflpa);
    }

    private void loadResources(){
        if(Config.configLicensedImages) ivLogoNflpa.setImageResource(R.drawable.nflpa_logo_portada_nflpa);
    }
}
