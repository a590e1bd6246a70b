/*
 * Looks up the four views of an opt-in video offer inside a given view once: title, subtitle,
 * video button text and image. The getters hand them out.
 */
package com.fennenex.core.progression;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.nfl.R;

/** The views of an opt-in video offer (inc_optin). */
public class OptinViewHolder {
    private final TextView tvOptinTitle;
    private final TextView tvOptinSubtitle;
    private final TextView tvOptinVideo;
    private final ImageView ivOptinImage;

    /**
     * The view must contain the inc_optin views; an id that is not found leaves its field null.
     */
    public OptinViewHolder(View view) {
        tvOptinTitle = view.findViewById(R.id.inc_optin_tv_title);
        tvOptinSubtitle = view.findViewById(R.id.inc_optin_tv_subtitle);
        tvOptinVideo = view.findViewById(R.id.inc_optin_tv_video);
        ivOptinImage = view.findViewById(R.id.inc_optin_iv_image);
    }

    public TextView getTvOptinTitle() {
        return tvOptinTitle;
    }

    public TextView getTvOptinSubtitle() {
        return tvOptinSubtitle;
    }

    public TextView getTvOptinVideo() {
        return tvOptinVideo;
    }

    public ImageView getIvOptinImage() {
        return ivOptinImage;
    }
}
