/*
 * A presenter is given its view, initialized, and drops the view in onDestroyView.
 */
package com.fennenex.presenter;

public interface BasePresenter {
    void setView(BaseView view);

    void initialize();

    void onDestroyView();
}
