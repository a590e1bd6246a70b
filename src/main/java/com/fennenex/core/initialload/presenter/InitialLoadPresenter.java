/*
 * Marks the initial-load presenter type; it adds nothing to its parent.
 */
package com.fennenex.core.initialload.presenter;

import com.fennenex.commons.commonfragment.presenter.CommonFragmentPresenter;

public interface InitialLoadPresenter extends CommonFragmentPresenter {
}
