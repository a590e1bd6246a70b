/*
 * Shows a level-up screen from a JSON string passed through newInstance. onActivityCreated parses
 * that string, fills the title, level and coin texts, and hands the parsed object to a presenter
 * built with the activity's ads. The presenter then drives the optin block through the setters and
 * the show and hide methods, and may replace the coin text. Continue finishes the fragment, and a
 * tap on the optin block goes to the presenter.
 */
package com.fennenex.core.levelup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.core.levelup.presenter.LevelUpFragmentPresenter;
import com.fennenex.core.levelup.presenter.LevelUpFragmentPresenterImpl;
import com.fennenex.core.levelup.presenter.LevelUpFragmentView;
import com.fennenex.core.progression.OptinViewHolder;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/** The user reached a level: {"nivel":n,"bonus":{"tipo":1 (coins),"cantidad":n}}. */
public class LevelUpFragment extends CommonFragment implements LevelUpFragmentView {
    private static final String ARG_DATA = "arg_data";

    private LevelUpFragmentPresenter presenter;
    private TextView tvCoins;
    private View clOptin;
    private OptinViewHolder optinViewHolder;

    /**
     * Keeps the raw string in the arguments so it survives fragment recreation; it is parsed only
     * in onActivityCreated.
     */
    public static LevelUpFragment newInstance(String data) {
        LevelUpFragment fragment = new LevelUpFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DATA, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.level_up, container, false);
        // These views are looked up here, so the presenter's setter calls depend on onCreateView
        // having run, which initialize below guarantees.
        tvCoins = view.findViewById(R.id.level_up_tv_coins);
        clOptin = view.findViewById(R.id.level_up_cl_optin);
        optinViewHolder = new OptinViewHolder(clOptin);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        JSONObject jBonus;
        try {
            jBonus = new JSONObject(getArguments().getString(ARG_DATA));
        } catch (JSONException | NullPointerException e) {
            jBonus = new JSONObject();
        }
        View view = getView();
        ((TextView) view.findViewById(R.id.level_up_tv_title)).setText(Lang.get("level_up", "titulo"));
        ((TextView) view.findViewById(R.id.level_up_tv_level)).setText(String.valueOf(jBonus.optInt("nivel")));
        JSONObject bonus = jBonus.optJSONObject("bonus");
        // Example: {"bonus":{"cantidad":50}} shows "+50"; with no bonus object it shows "+0". The
        // default locale formats the digits.
        tvCoins.setText(String.format(Locale.getDefault(), "+%d", bonus != null ? bonus.optInt("cantidad") : 0));
        TextView tvContinue = view.findViewById(R.id.level_up_tv_continue);
        tvContinue.setText(Lang.get("comun", "continuar"));
        tvContinue.setOnClickListener(v -> miInterfaz.finishFragment());
        // The lambda reads presenter when tapped, by which time the assignment below has run.
        clOptin.setOnClickListener(v -> presenter.onOptinButtonClick());

        // Casts miInterfaz to MainActivity to get its ads, so this fragment must be hosted by
        // MainActivity or the cast throws.
        presenter = new LevelUpFragmentPresenterImpl(((MainActivity) miInterfaz).getMainAds(), jBonus);
        presenter.setView(this);
        presenter.initialize();
    }

    @Override
    public void onDestroyView() {
        // presenter is still null if the view is destroyed before onActivityCreated ran.
        if (presenter != null) presenter.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public void setOptinTitleText(String text) {
        optinViewHolder.getTvOptinTitle().setText(text);
    }

    @Override
    public void setOptinVideoText(String text) {
        optinViewHolder.getTvOptinVideo().setText(text);
    }

    @Override
    public void setOptinSubtitleText(String text) {
        optinViewHolder.getTvOptinSubtitle().setText(text);
    }

    /**
     * Replaces the "+n" text set in onActivityCreated.
     */
    @Override
    public void setRewardCoinsText(String text) {
        tvCoins.setText(text);
    }

    @Override
    public void hideOptinButton() {
        clOptin.setVisibility(View.GONE);
    }

    @Override
    public void showOptinButton() {
        clOptin.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadOptinImage(int drawableRes) {
        optinViewHolder.getIvOptinImage().setImageResource(drawableRes);
    }
}
