package com.fennenex.core.roadtoring.presenter;

import com.fennenex.presenter.BaseView;

import org.json.JSONObject;

public interface RoadToRingRivalsFragmentView extends BaseView {
    /**
     * result is the server's reply to the match, its match under Events.match.
     */
    void showMatchResult(JSONObject result, int rivalId);
}
