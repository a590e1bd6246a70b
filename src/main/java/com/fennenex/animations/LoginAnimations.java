package com.fennenex.animations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.fennenex.nfl.R;

/**
 * Animations of the login screen: the legal terms and their logos, the switch to the cover and
 * the cover itself. Each callback runs once, when its animation ends; a stopped cover runs none.
 */
public class LoginAnimations
{
    private static final long LEGAL_TERMS_FADE = 500;
    // Time the legal terms stay on screen after they have faded in, so they can be read.
    private static final long LEGAL_TERMS_READING = 1500;
    private static final long LOGOS_IN = 600;
    private static final long LEGAL_TERMS_OUT = 300;
    private static final long COVER_IN = 600;
    private static final long COVER_HOLD = 1500;

    // The cover animation running now, so stopPortadaAnimations can cancel it.
    private static AnimatorSet portadaAnimations;

    public static void animateInLegalTerms(Activity activity, Runnable callback)
    {
        View aviso = activity.findViewById(R.id.inc_aviso_legal_ll_aviso);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(aviso, "alpha", 0, 1).setDuration(LEGAL_TERMS_FADE);
        // The terms keep still while they are read.
        ObjectAnimator reading = ObjectAnimator.ofFloat(aviso, "alpha", 1, 1).setDuration(LEGAL_TERMS_READING);
        aviso.setAlpha(0);
        aviso.setVisibility(View.VISIBLE);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(fadeIn, reading);
        start(set, callback);
    }

    public static void animateLogos(Activity activity, Runnable callback)
    {
        View logo = activity.findViewById(R.id.inc_aviso_legal_iv_logo_nba);
        logo.setVisibility(View.VISIBLE);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(logo, "alpha", 0, 1),
                ObjectAnimator.ofFloat(logo, "scaleX", 0.5f, 1),
                ObjectAnimator.ofFloat(logo, "scaleY", 0.5f, 1));
        set.setDuration(LOGOS_IN);
        set.setInterpolator(new DecelerateInterpolator());
        start(set, callback);
    }

    /**
     * Fades the whole legal-terms block out and hides it; the cover goes on top afterwards.
     */
    public static void animateCoverIn(Activity activity, Runnable callback)
    {
        View legal = activity.findViewById(R.id.inc_aviso_legal_rl_parent);

        AnimatorSet set = new AnimatorSet();
        set.play(ObjectAnimator.ofFloat(legal, "alpha", 1, 0).setDuration(LEGAL_TERMS_OUT));
        start(set, () ->
        {
            legal.setVisibility(View.GONE);
            callback.run();
        });
    }

    /**
     * The background and the logo come in; midCallback runs when the logo has landed. The smoke
     * then drifts and finishCallback runs at the end of the cover.
     */
    public static void animatePortada(View background, View smoke, View logo, Runnable midCallback, Runnable finishCallback)
    {
        stopPortadaAnimations();

        AnimatorSet backgroundIn = new AnimatorSet();
        backgroundIn.playTogether(ObjectAnimator.ofFloat(background, "alpha", 0, 1), ObjectAnimator.ofFloat(smoke, "alpha", 0, 1));
        AnimatorSet logoIn = new AnimatorSet();
        logoIn.playTogether(ObjectAnimator.ofFloat(logo, "alpha", 0, 1),
                ObjectAnimator.ofFloat(logo, "scaleX", 2, 1), ObjectAnimator.ofFloat(logo, "scaleY", 2, 1));
        logoIn.setInterpolator(new AccelerateInterpolator());
        AnimatorSet in = new AnimatorSet();
        in.playSequentially(backgroundIn, logoIn);
        in.setDuration(COVER_IN / 2);
        logo.setAlpha(0);

        AnimatorSet hold = new AnimatorSet();
        hold.play(ObjectAnimator.ofFloat(smoke, "translationX", 0, smoke.getResources().getDisplayMetrics().density * 40));
        hold.setDuration(COVER_HOLD);

        portadaAnimations = in;
        in.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                // The second part starts before midCallback, so a stop from inside midCallback
                // cancels it.
                portadaAnimations = hold;
                start(hold, () ->
                {
                    portadaAnimations = null;
                    finishCallback.run();
                });
                midCallback.run();
            }
        });
        in.start();
    }

    /**
     * Cancels the cover animation without running its callbacks.
     */
    public static void stopPortadaAnimations()
    {
        if (portadaAnimations == null)
            return;

        AnimatorSet set = portadaAnimations;
        portadaAnimations = null;
        set.removeAllListeners();
        set.cancel();
    }

    private static void start(AnimatorSet set, Runnable callback)
    {
        set.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                callback.run();
            }
        });
        set.start();
    }
}
