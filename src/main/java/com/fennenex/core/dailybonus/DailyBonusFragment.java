/*
 * Shows the daily bonus notification, passed in as a JSON string argument, and acts as the passive
 * view of DailyBonusFragmentPresenterImpl. onActivityCreated parses the argument, hands its
 * "datos" object and the activity's ads to a new presenter, sets itself as the view and
 * initializes it, then draws the day list and wires four clicks to the presenter. From there the
 * presenter drives the screen through the view methods: texts, colors, visibility, the stamp and
 * panel animations, the switch to the VIP layer and closing. The day rows read "day_inRow" and the
 * received flag, so a refresh after setReceivedTodayDailyBonus marks today as done.
 */
package com.fennenex.core.dailybonus;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.core.dailybonus.presenter.DailyBonusFragmentPresenter;
import com.fennenex.core.dailybonus.presenter.DailyBonusFragmentPresenterImpl;
import com.fennenex.core.dailybonus.presenter.DailyBonusFragmentView;
import com.fennenex.core.progression.OptinViewHolder;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The daily bonus notification ({"tipo":1,"datos":{"bonus":[{"tipo":1 coins|2 cash|4 equipment|
 * 16 renewal days,"cantidad":n,"datos":{"partidos_valido":n}}],"day_inRow":today's index,
 * "vip":[subscription...]}}): the days' bonuses, today's collected, the video offer, then the
 * VIP rewards when the user has a subscription.
 */
public class DailyBonusFragment extends CommonFragment implements DailyBonusFragmentView {
    /**
     * Bundle key for the raw notification JSON, written by newInstance and parsed in
     * onActivityCreated.
     */
    private static final String ARG_DATA = "arg_data";

    /**
     * Created in onActivityCreated, so it is null before then; onDestroyView checks for that
     * before forwarding.
     */
    private DailyBonusFragmentPresenter presenter;
    /**
     * The whole notification, kept for the continue click. jBonus is its "datos" object and is
     * null when that key is missing or the argument failed to parse.
     */
    private JSONObject notification;
    private JSONObject jBonus;
    private View view;
    private OptinViewHolder optinViewHolder;
    /**
     * Whether today's bonus has been collected, set through setReceivedTodayDailyBonus. In this
     * class it only changes how today's row is drawn, and the row reads it on each refresh.
     */
    private boolean received;

    /**
     * The notification travels as a string in the arguments Bundle, which the fragment keeps when
     * it is re-created.
     */
    public static DailyBonusFragment newInstance(String notification) {
        DailyBonusFragment fragment = new DailyBonusFragment();
        Bundle args = new Bundle();
        args.putString(ARG_DATA, notification);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.daily_bonus, container, false);
        // The opt-in holder wraps the video offer's subviews. setOptinButtonText writes through
        // it, so it must exist before the presenter starts calling the view.
        optinViewHolder = new OptinViewHolder(view.findViewById(R.id.daily_bonus_cl_optin));
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            // A missing argument or text that is not a JSON object both give an empty object.
            // jBonus is then null, so getDayInRow returns 0, bonuses() returns an empty array and
            // no day rows are drawn.
            notification = new JSONObject(getArguments().getString(ARG_DATA));
        } catch (JSONException | NullPointerException e) {
            notification = new JSONObject();
        }
        jBonus = notification.optJSONObject("datos");
        // miInterfaz must be a MainActivity here, or the cast throws; it supplies the ads used by
        // the video offer.
        presenter = new DailyBonusFragmentPresenterImpl(((MainActivity) miInterfaz).getMainAds(), jBonus);
        presenter.setView(this);
        // setView comes before initialize so the presenter can call back into this view while
        // initializing; loadDailyBonus then draws the day list from the data.
        presenter.initialize();
        loadDailyBonus();

        // The button with id tv_continue calls onVipContinueButtonClick with the notification, and
        // the VIP layer's button (tv_vip_continue) calls onContinueButtonClick. Keep that pairing
        // when changing either.
        text(R.id.daily_bonus_tv_collect).setOnClickListener(v -> presenter.onCollectNowButtonClick());
        text(R.id.daily_bonus_tv_continue).setOnClickListener(v -> presenter.onVipContinueButtonClick(notification));
        text(R.id.daily_bonus_tv_vip_continue).setOnClickListener(v -> presenter.onContinueButtonClick());
        view.findViewById(R.id.daily_bonus_cl_optin).setOnClickListener(v -> presenter.onOptinButtonClick());
    }

    @Override
    public void onDestroyView() {
        // Skipped when the view goes before onActivityCreated has created the presenter.
        if (presenter != null) presenter.onDestroyView();
        super.onDestroyView();
    }

    private TextView text(int id) {
        return view.findViewById(id);
    }

    /**
     * Never returns null: a missing "datos" or "bonus" gives an empty array, so the loops and
     * optJSONObject lookups below need no null checks.
     */
    private JSONArray bonuses() {
        JSONArray array = jBonus != null ? jBonus.optJSONArray("bonus") : null;
        return array != null ? array : new JSONArray();
    }

    /** The day's bonus as shown: "+n" of coins, cash or days, "xn" matches of equipment. */
    static String bonusText(JSONObject bonus) {
        // Equipment (tipo 4) shows its match count from "datos.partidos_valido" prefixed with x;
        // every other type shows "cantidad" prefixed with a plus. Both use the default locale's
        // digit grouping. In an English locale, cantidad 2500 gives "+2,500", and equipment valid
        // for 3 matches gives "x3". Equipment without "datos" gives "x0".
        if (bonus.optInt("tipo") == 4) {
            JSONObject datos = bonus.optJSONObject("datos");
            return String.format(Locale.getDefault(), "x%,d", datos != null ? datos.optInt("partidos_valido") : 0);
        }
        return String.format(Locale.getDefault(), "+%,d", bonus.optInt("cantidad"));
    }

    /**
     * The unit word after the amount: tipo 1 coins, 2 cash, 16 days. Any other tipo, equipment
     * included, is labelled as matches.
     */
    private static String bonusName(JSONObject bonus) {
        switch (bonus.optInt("tipo")) {
            case 1:
                return Lang.get("comun", "escudos");
            case 2:
                return Lang.get("comun", "cash");
            case 16:
                return Lang.get("comun", "dias");
            default:
                return Lang.get("comun", "partidos");
        }
    }

    @Override
    public void loadDailyBonus() {
        // The shown day count is one-based: day_inRow 0 is displayed as day 1. The list is cleared
        // before loadBonus so a repeated call does not append a second set of rows.
        setDailybonusNumDays(getDayInRow() + 1);
        clearBonus();
        loadBonus();
        showDayBonus();
        // Today's entry is indexed by day_inRow. When that index is past the end of the array,
        // optJSONObject returns null and the big bonus text keeps whatever it already had.
        JSONObject today = bonuses().optJSONObject(getDayInRow());
        if (today != null) text(R.id.daily_bonus_tv_bonus).setText(bonusText(today));
    }

    /**
     * All four typed bonus setters below write this same view, so whichever the presenter calls
     * last wins.
     */
    private void setBonusText(String text) {
        text(R.id.daily_bonus_tv_bonus).setText(text);
    }

    @Override
    public void setCoinsBonusText(String text) {
        setBonusText(text);
    }

    @Override
    public void setCashBonusText(String text) {
        setBonusText(text);
    }

    @Override
    public void setEquipmentBonusText(String text) {
        setBonusText(text);
    }

    @Override
    public void setRenewalsDaysBonusText(String text) {
        setBonusText(text);
    }

    @Override
    public void setRibbonText(String text) {
        text(R.id.daily_bonus_tv_ribbon).setText(text);
    }

    @Override
    public void setRibbonText(String text, int drawableRes) {
        setRibbonText(text);
        text(R.id.daily_bonus_tv_ribbon).setBackgroundResource(drawableRes);
    }

    @Override
    public void setRibbonTextColor(int color) {
        // The argument is a color resource id, resolved here without a theme.
        text(R.id.daily_bonus_tv_ribbon).setTextColor(getResources().getColor(color, null));
    }

    @Override
    public void setDailybonusNumDaysTextColor() {
        text(R.id.daily_bonus_tv_num_days).setTextColor(Color.parseColor("#FFD54F"));
    }

    @Override
    public void setDailybonusDaysColorText() {
        text(R.id.daily_bonus_tv_days).setTextColor(Color.WHITE);
    }

    @Override
    public void setDailybonusNumDays(int dailybonus_numb_days) {
        text(R.id.daily_bonus_tv_num_days).setText(String.valueOf(dailybonus_numb_days));
    }

    @Override
    public void setDailybonusTitleTextColor() {
        text(R.id.daily_bonus_tv_title).setTextColor(Color.WHITE);
    }

    @Override
    public void setDailybonusTextDays(String dailybonus_text_days) {
        text(R.id.daily_bonus_tv_days).setText(dailybonus_text_days);
    }

    @Override
    public void setDailybonusTitle(String dailybonus_title) {
        text(R.id.daily_bonus_tv_title).setText(dailybonus_title);
    }

    @Override
    public void setDescText(String description) {
        text(R.id.daily_bonus_tv_desc).setText(description);
    }

    @Override
    public void setDailybonusCongratulationsTextColor() {
        text(R.id.daily_bonus_tv_vip_congratulations).setTextColor(Color.parseColor("#FFD54F"));
    }

    @Override
    public void setDailybonusDescTextColor() {
        text(R.id.daily_bonus_tv_desc).setTextColor(Color.LTGRAY);
    }

    @Override
    public void setDailybonusTextContinue(String dailybonus_textcontinue) {
        text(R.id.daily_bonus_tv_continue).setText(dailybonus_textcontinue);
    }

    @Override
    public void setDailybonusCollectText(String dailybonus_collect_now_text) {
        text(R.id.daily_bonus_tv_collect).setText(dailybonus_collect_now_text);
    }

    @Override
    public void showRowDailybonus() {
        view.findViewById(R.id.daily_bonus_ll_row).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRowDailybonus() {
        view.findViewById(R.id.daily_bonus_ll_row).setVisibility(View.GONE);
    }

    @Override
    public void hideDailyCollectNow() {
        text(R.id.daily_bonus_tv_collect).setVisibility(View.GONE);
    }

    @Override
    public void setReceivedTodayDailyBonus() {
        received = true;
    }

    @Override
    public void clearBonus() {
        ((LinearLayout) view.findViewById(R.id.daily_bonus_ll_days)).removeAllViews();
    }

    @Override
    public void showDayBonus() {
        view.findViewById(R.id.daily_bonus_ll_days).setVisibility(View.VISIBLE);
    }

    /** One row a day: days before today were received, today's too once collected. */
    @Override
    public void loadBonus() {
        // Each day's row is added before refreshItemDaily runs, because refreshItemDaily needs a
        // child at that index. With 7 bonuses, rows 0 to 6 are created, each filled right after it
        // is added.
        LinearLayout days = view.findViewById(R.id.daily_bonus_ll_days);
        JSONArray array = bonuses();
        for (int i = 0; i < array.length(); i++) {
            TextView row = new TextView(getActivity());
            days.addView(row);
            refreshItemDaily(i);
        }
    }

    @Override
    public void refreshItemDaily(int day) {
        LinearLayout days = view.findViewById(R.id.daily_bonus_ll_days);
        JSONObject bonus = bonuses().optJSONObject(day);
        // Returns without doing anything for a day that has no row yet or no bonus object, so the
        // presenter can call it with any index.
        if (day >= days.getChildCount() || bonus == null) return;
        TextView row = (TextView) days.getChildAt(day);
        // Example with day_inRow 2: days 0 and 1 are done, day 2 is done only once received is
        // true, and days 3 onward are pending. Done rows get a check mark and green, today's
        // pending row is yellow and later rows are white. Day 3's text reads like "<dia> 3: +500
        // <unit>".
        boolean done = day < getDayInRow() || (day == getDayInRow() && received);
        row.setText(String.format("%s %d: %s %s%s", Lang.get("daily", "dia"), day + 1, bonusText(bonus), bonusName(bonus), done ? " ✓" : ""));
        row.setTextColor(done ? Color.parseColor("#66BB6A") : day == getDayInRow() ? Color.parseColor("#FFD54F") : Color.WHITE);
    }

    @Override
    public void showDailyContinue() {
        text(R.id.daily_bonus_tv_continue).setVisibility(View.VISIBLE);
    }

    @Override
    public void showDailybonusStamp() {
        text(R.id.daily_bonus_tv_stamp).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideDailybonusStamp() {
        text(R.id.daily_bonus_tv_stamp).setVisibility(View.GONE);
    }

    @Override
    public void showAnimationDailybonusStamp() {
        // The stamp starts at double size and shrinks to normal over 300 ms. It only shows if
        // showDailybonusStamp has made it visible.
        View stamp = text(R.id.daily_bonus_tv_stamp);
        stamp.setScaleX(2f);
        stamp.setScaleY(2f);
        stamp.animate().scaleX(1f).scaleY(1f).setDuration(300).start();
    }

    @Override
    public void showCartelAnimation() {
        View main = view.findViewById(R.id.daily_bonus_ll_main);
        // Fades the main panel from transparent to opaque over 300 ms.
        main.setAlpha(0f);
        main.animate().alpha(1f).setDuration(300).start();
    }

    @Override
    public void closeFragment() {
        miInterfaz.finishFragment();
    }

    @Override
    public int getDayInRow() {
        // Zero when there is no data, which makes the first day count as today.
        return jBonus != null ? jBonus.optInt("day_inRow") : 0;
    }

    @Override
    public void showOptinButton() {
        view.findViewById(R.id.daily_bonus_cl_optin).setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOptinButton() {
        view.findViewById(R.id.daily_bonus_cl_optin).setVisibility(View.GONE);
    }

    @Override
    public void setOptinButtonText(String text) {
        // Only the subtitle comes from the presenter; the title and the video label are fixed
        // localized strings.
        optinViewHolder.getTvOptinTitle().setText(Lang.get("video_reward", "extra_bonus"));
        optinViewHolder.getTvOptinSubtitle().setText(text);
        optinViewHolder.getTvOptinVideo().setText(Lang.get("video_reward", "ver_video"));
    }

    @Override
    public void setContinueButtonText(String text) {
        text(R.id.daily_bonus_tv_continue).setText(text);
    }

    @Override
    public void switchToVipRewardsLayer() {
        // Hides the main panel and shows the VIP one in its place; nothing in this class switches
        // back.
        view.findViewById(R.id.daily_bonus_ll_main).setVisibility(View.GONE);
        view.findViewById(R.id.daily_bonus_ll_vip).setVisibility(View.VISIBLE);
    }

    @Override
    public void setVipCongratulationsText(String vipCongratulationsText) {
        text(R.id.daily_bonus_tv_vip_congratulations).setText(vipCongratulationsText);
    }

    @Override
    public void setVipDescriptionText(String vipDescriptionText) {
        text(R.id.daily_bonus_tv_vip_description).setText(vipDescriptionText);
    }

    @Override
    public void setVipBoosterText(String vipBoosterText) {
        text(R.id.daily_bonus_tv_vip_booster).setText(vipBoosterText);
    }

    @Override
    public void setVipBoosterDescriptionText(String vipBoosterDescriptionText) {
        text(R.id.daily_bonus_tv_vip_booster_description).setText(vipBoosterDescriptionText);
    }

    @Override
    public void setVipCashText(String vipCashText) {
        text(R.id.daily_bonus_tv_vip_cash).setText(vipCashText);
    }

    @Override
    public void setVipCashDescriptionText(String vipCashDescriptionText) {
        text(R.id.daily_bonus_tv_vip_cash_description).setText(vipCashDescriptionText);
    }

    @Override
    public void setVipCoinsText(String vipCoinsText) {
        text(R.id.daily_bonus_tv_vip_coins).setText(vipCoinsText);
    }

    @Override
    public void setVipCoinsDescriptionText(String vipCoinsDescriptionText) {
        text(R.id.daily_bonus_tv_vip_coins_description).setText(vipCoinsDescriptionText);
    }

    @Override
    public void setVipContinueButtonText(String vipContinueButtonText) {
        text(R.id.daily_bonus_tv_vip_continue).setText(vipContinueButtonText);
    }
}
