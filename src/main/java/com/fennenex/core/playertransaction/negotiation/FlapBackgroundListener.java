/*
 * Toggles a flap view between a folded and an unfolded height on each click by animating its
 * layout height. Both heights come from dimension resources that are read once, at construction.
 * isFlapOpen records the target state and is set as soon as a move starts, while
 * isFlapOpeningOrClosing stays true until that animation ends. openFlap can also be called from
 * within the same package.
 */
package com.fennenex.core.playertransaction.negotiation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.fennenex.commons.AnimListener;
import com.fennenex.nfl.R;

public class FlapBackgroundListener implements View.OnClickListener {

	/**
	 * Length in milliseconds of each fold or unfold animation.
	 */
	private static final int FOLD_DURATION = 300;

	private View vFlapBackground;

	private float closeHeight;
	private float openHeight;

	private boolean isFlapOpen = false;
	/**
	 * Package-private; every write to it is made inside a block synchronized on this instance.
	 */
	boolean isFlapOpeningOrClosing;

	FlapBackgroundListener(View flapBackground){
		this.vFlapBackground = flapBackground;
		updateFoldSize();
	}

	@Override
	public void onClick(View v) {
		if(isFlapOpen){
			closeFlap();
		}else{
			openFlap();
		}
	}

	private void updateFoldSize() {
		Resources res = vFlapBackground.getResources();
		openHeight = res.getDimension(R.dimen.item_top_players_negotiation_flap_unfold_size);
		closeHeight = res.getDimension(R.dimen.item_top_players_negotiation_flap_fold_size);
	}

	void openFlap(){
		// Returns early only when the flap is already open and idle; while any animation is
		// running, a new open animation still starts.
		if (isFlapOpen && !isFlapOpeningOrClosing) {
			return;
		}
		isFlapOpen = true;
		synchronized (FlapBackgroundListener.this) {
			isFlapOpeningOrClosing = true;
		}
		// Posting defers the animation to the view's message queue; the animation always starts
		// from closeHeight, not from the current height.
		vFlapBackground.post(() -> {
			ValueAnimator va = ValueAnimator.ofFloat(closeHeight, openHeight);
			va.addUpdateListener(valueAnimator -> {
				float valueFloat = ((Float)valueAnimator.getAnimatedValue()).floatValue();
				// Each frame truncates the animated value to whole pixels, sets it as the layout
				// height and requests layout so the new height is applied.
				vFlapBackground.getLayoutParams().height = (int) valueFloat;
				vFlapBackground.requestLayout();
			});
			va.setDuration(FOLD_DURATION);
			va.setInterpolator(new DecelerateInterpolator());
			va.addListener(new AnimListener() {
				@Override
				public void onAnimationEnd(Animator animation) {
					synchronized (FlapBackgroundListener.this) {
						isFlapOpeningOrClosing = false;
					}
				}
			});
			va.start();
		});
	}

	private void closeFlap(){
		// Mirrors openFlap: it returns only when the flap is already closed and idle.
		if (!isFlapOpen && !isFlapOpeningOrClosing) {
			return;
		}
		isFlapOpen = false;
		synchronized (FlapBackgroundListener.this) {
			isFlapOpeningOrClosing = true;
		}
		vFlapBackground.post(() -> {
			ValueAnimator va = ValueAnimator.ofFloat(openHeight, closeHeight);
			va.addUpdateListener(valueAnimator -> {
				float valueFloat = ((Float)valueAnimator.getAnimatedValue()).floatValue();
				vFlapBackground.getLayoutParams().height = (int) valueFloat;
				vFlapBackground.requestLayout();
			});
			va.setDuration(FOLD_DURATION);
			va.setInterpolator(new DecelerateInterpolator());
			va.addListener(new AnimListener() {
				@Override
				public void onAnimationEnd(Animator animation) {
					synchronized (FlapBackgroundListener.this) {
						isFlapOpeningOrClosing = false;
					}
				}
			});
			va.start();
		});
	}
}
