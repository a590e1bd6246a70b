package com.fennenex.ads.model.entities;

/** An item of the "coins_gratis" list. */
public class CoinsFreeItem extends FreeItemEntity {
}
