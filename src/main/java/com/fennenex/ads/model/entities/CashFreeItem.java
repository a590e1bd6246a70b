package com.fennenex.ads.model.entities;

/** An item of the "cash_gratis" list. */
public class CashFreeItem extends FreeItemEntity {
}
