package com.fennenex.core.shop.energyshop.model;

import com.fennenex.ads.model.entities.FreeItemEntity;

/** An item of the "energia_gratis" list of the ads config. */
public class EnergyFreeItem extends FreeItemEntity {
}
