package com.fennenex.core.initialload.presenter;

import android.content.Context;

import com.fennenex.commons.commonfragment.presenter.CommonFragmentView;

/** The initial load screen: a progress bar while the images download, then home. */
public interface InitialLoadView extends CommonFragmentView {
    Context getContext();

    /** progress goes from 0 to 1. */
    void updateProgress(float progress);

    void goToWelcome();
}
