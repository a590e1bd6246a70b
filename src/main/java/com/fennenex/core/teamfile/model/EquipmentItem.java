package com.fennenex.core.teamfile.model;

import com.fennenex.data.Equipamiento;

/** An equipment row: one item of the team's equipment. */
public class EquipmentItem implements EquipmentLayoutItem {
    private final Equipamiento data;

    public EquipmentItem(Equipamiento data) {
        this.data = data;
    }

    public Equipamiento getData() {
        return data;
    }

    @Override
    public int getType() {
        return TYPE_EQUIPMENT;
    }
}
