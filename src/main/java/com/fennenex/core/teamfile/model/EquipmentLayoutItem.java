package com.fennenex.core.teamfile.model;

/** A row of the team file's equipment list; its type picks the row's layout and holder. */
public interface EquipmentLayoutItem {
    int TYPE_EQUIPMENT = 0;
    int TYPE_BONUS = 1;

    int getType();
}
