package com.fennenex.core.login.customviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.fennenex.animations.LoginAnimations;
import com.fennenex.nfl.R;

/**
 * The cover shown after the legal terms. Its animation starts once the view is on screen: the
 * mid callback runs when the logo has landed, the finish callback when the cover is over.
 */
public class CoverView extends FrameLayout {
    private final CoverViewViewHolder viewHolder;
    private Runnable midCallback;
    private Runnable finishCallback;
    private boolean started = false;

    public CoverView(Context context) {
        super(context);
        viewHolder = new CoverViewViewHolder(LayoutInflater.from(context).inflate(R.layout.cover, this, true));
    }

    public void setCallbacks(Runnable midCallback, Runnable finishCallback) {
        this.midCallback = midCallback;
        this.finishCallback = finishCallback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Attaching again (for example after the layers are rebuilt) does not replay the cover.
        if (started)
            return;
        started = true;
        LoginAnimations.animatePortada(viewHolder.ivBackground, viewHolder.ivCover, viewHolder.ivLogo,
                () -> { if (midCallback != null) midCallback.run(); },
                () -> { if (finishCallback != null) finishCallback.run(); });
    }
}
