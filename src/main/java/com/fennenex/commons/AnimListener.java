/*
 * Lets a subclass override only the Animator callbacks it needs, such as onAnimationEnd, while the
 * other three stay empty.
 */
package com.fennenex.commons;

import android.animation.Animator;

/** An Animator.AnimatorListener whose callbacks do nothing unless overridden. */
public abstract class AnimListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
