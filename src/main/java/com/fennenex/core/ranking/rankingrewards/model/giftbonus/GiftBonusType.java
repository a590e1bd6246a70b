package com.fennenex.core.ranking.rankingrewards.model.giftbonus;

/**
 * Kinds of gift (or cost) and their numeric "type" in the server's JSON. 1, 2 and 16 are the
 * server's reward codes for coins, cash and renewal days; the 90x codes are event currencies.
 */
public enum GiftBonusType {
    COINS(1, CoinsGiftBonus.class),
    CASH(2, CashGiftBonus.class),
    RENEWALS_DAYS(16, RenewalsDaysGiftBonus.class),
    CURRENCY_1(901, Currency1GiftBonus.class),
    CURRENCY_2(902, Currency2GiftBonus.class),
    TROPHEY_CURRENCY(903, TropheyCurrencyGiftBonus.class);

    private final int code;
    private final Class<? extends GiftBonus> giftBonusClass;

    GiftBonusType(int code, Class<? extends GiftBonus> giftBonusClass) {
        this.code = code;
        this.giftBonusClass = giftBonusClass;
    }

    public int getCode() {
        return code;
    }

    Class<? extends GiftBonus> getGiftBonusClass() {
        return giftBonusClass;
    }

    /**
     * Returns null for an unknown code.
     */
    public static GiftBonusType fromCode(int code) {
        for (GiftBonusType type : values())
            if (type.code == code) return type;
        return null;
    }
}
