package com.fennenex.core.Jobs.jobsdetails.presenter;

import com.fennenex.presenter.BasePresenter;

public interface JobsDetailsFragmentPresenter extends BasePresenter {
    void onOptinButtonClick();

    /** The job has started on the server. */
    void onJobStarted();
}
