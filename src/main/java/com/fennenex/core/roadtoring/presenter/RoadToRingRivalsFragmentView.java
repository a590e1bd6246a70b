/*
 * Lets the rivals presenter hand the match reply and the chosen rival id to the screen.
 */
package com.fennenex.core.roadtoring.presenter;

import com.fennenex.presenter.BaseView;

import org.json.JSONObject;

public interface RoadToRingRivalsFragmentView extends BaseView {
    void showMatchResult(JSONObject result, int rivalId);
}
