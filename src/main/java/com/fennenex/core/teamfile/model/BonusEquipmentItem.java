package com.fennenex.core.teamfile.model;

/** The total bonus row: what the active equipment adds to the offence and to the defence. */
public class BonusEquipmentItem implements EquipmentLayoutItem {
    private final double offensiveValue, defenseValue;

    public BonusEquipmentItem(double offensiveValue, double defenseValue) {
        this.offensiveValue = offensiveValue;
        this.defenseValue = defenseValue;
    }

    public double getOffensiveValue() {
        return offensiveValue;
    }

    public double getDefenseValue() {
        return defenseValue;
    }

    @Override
    public int getType() {
        return TYPE_BONUS;
    }
}
