/*
 * Builds the rules popup entirely in onCreateView, from one string argument and a translated
 * title, with no presenter.
 */
package com.fennenex.core.events.popups.eventrules;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;

/**
 * Popup with an event's rules text; the close button goes back.
 */
public class EventRulesFragment extends CommonFragment {
    private static final String KEY_RULES_ARG = "key_rules_arg";

    /**
     * The text travels as a fragment argument, so Android restores it along with the fragment
     * after recreation.
     */
    public static EventRulesFragment newInstance(String rulesText) {
        EventRulesFragment fragment = new EventRulesFragment();
        Bundle args = new Bundle();
        args.putString(KEY_RULES_ARG, rulesText);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.event_rules, container, false);
        ((TextView) rootView.findViewById(R.id.event_rules_tv_title)).setText(Lang.get("events", "event_rules"));
        // Missing arguments and a missing text both lead to an empty rules view instead of a
        // failure.
        String rules = getArguments() != null ? getArguments().getString(KEY_RULES_ARG) : null;
        ((TextView) rootView.findViewById(R.id.event_rules_tv_rules)).setText(rules != null ? rules : "");
        // Closing asks the host interface to finish this fragment.
        rootView.findViewById(R.id.event_rules_iv_close).setOnClickListener(v -> miInterfaz.finishFragment());
        return rootView;
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }
}
