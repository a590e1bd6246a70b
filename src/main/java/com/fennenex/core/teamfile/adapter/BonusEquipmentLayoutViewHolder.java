/*
 * Binds the bonus summary row: a fixed localized title plus the item's offensive and defensive
 * bonus values shown side by side in the team's main color.
 */
package com.fennenex.core.teamfile.adapter;

import android.view.View;
import android.widget.TextView;

import com.fennenex.core.teamfile.model.BonusEquipmentItem;
import com.fennenex.core.teamfile.model.EquipmentLayoutItem;
import com.fennenex.data.Lang;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.util.Locale;

public class BonusEquipmentLayoutViewHolder extends EquipmentLayoutViewHolder {
    private TextView tvTitle, tvValue;

    BonusEquipmentLayoutViewHolder(View itemView) {
        super(itemView);

        tvTitle = itemView.findViewById(R.id.item_equipmentlayout_bonus_tv_title);
        tvValue = itemView.findViewById(R.id.item_equipmentlayout_bonus_tv_value);
    }

    @Override
    public void fillDataInViews(EquipmentLayoutItem item) {
        // The cast throws ClassCastException unless the adapter hands this holder only
        // BonusEquipmentItem instances.
        BonusEquipmentItem bonusItem = (BonusEquipmentItem) item;

        tvTitle.setText(Lang.get("retos", "total_bonus_equipamientos"));
        // Both values use two decimals with locale grouping, so offensive 1234.5 and defense 80
        // print as "1,234.50 / 80.00" in an English locale.
        tvValue.setText(String.format(Locale.getDefault(), "%,.2f / %,.2f", bonusItem.getOffensiveValue(), bonusItem.getDefenseValue()));
        tvValue.setTextColor(Functions.getColorPrincipalTeam());
    }
}
