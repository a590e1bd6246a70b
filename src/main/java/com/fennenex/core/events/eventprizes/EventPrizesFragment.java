package com.fennenex.core.events.eventprizes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;

/**
 * The prizes of a macro event (plain form: its title and the close button; the prizes exchanger
 * is filled in by the events part 2 work).
 */
public class EventPrizesFragment extends CommonFragment {
    private static final String KEY_MACRO_EVENT_ID = "key_macro_event_id";

    public static EventPrizesFragment newInstance(int macroEventId) {
        EventPrizesFragment fragment = new EventPrizesFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_MACRO_EVENT_ID, macroEventId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.event_prizes, container, false);
        ((TextView) rootView.findViewById(R.id.event_prizes_tv_title)).setText(Lang.get("events", "prizes"));
        rootView.findViewById(R.id.event_prizes_iv_close).setOnClickListener(v -> miInterfaz.finishFragment());
        return rootView;
    }
}
