package com.fennenex.core.Jobs.jobsvariable;

import com.fennenex.presenter.BasePresenter;

public interface JobsVariableFragmentPresenter extends BasePresenter {
    /** The user has chosen the job's value. */
    void onHasChosenValue();

    void onOptinButtonClick();
}
