package com.fennenex.appsflyer;

// Opciones de AppsFlyeer
public class AppsFlyerEvents {
    /**
     * ISO 4217 code used by trackPurchaseEvent when no currency is given.
     */
    public static final String DEFAULT_CURRENCYCODE = "EUR";

    /**
     * These strings are the event names reported to AppsFlyer. Renaming one starts a new event
     * there instead of continuing the old one.
     */
    public static final String APPSF_EVENT_COMPLETEDTUTORIAL = "tutorial_finished"; // when the user finishes the tutorial
    public static final String APPSF_EVENT_POWERUPPURCHASE = "powerup_bought"; //when the user complete a powerup purchase in the free store (zeus coins)
    public static final String APPSF_EVENT_ACHIEVEDLEVEL4 = "loyal_user_level_4"; // when loyal_user achieves level 4
    public static final String APPSF_EVENT_USERSIGNSPLAYERCASH = "player_of_the_day_bought_cash"; // when the user sign a player using cash (zeus coins)
    public static final String APPSF_EVENT_USERSIGNSPLAYERCOIN = "player_bought_coins"; // when the user sign a player using coins (zeus coins)
    public static final String APPSF_EVENT_USERSIGNSPLAYERWIN = "player_won_auction"; // when the user sign a player and no one can outbid the user. Include elements that do not require the user to win the auction.

    //AppsFlyer
    public static final String APPSF_EVENT_CLOSECOINSCASHSTORE = "abandon_in_app_purchase"; // when the user closes the store
    public static final String APPSF_EVENT_COINSTOREOPEN = "buy_coins_open"; // when the user open coin store
    public static final String APPSF_EVENT_INVITEFRIEND = "friend_invited"; // when the user invites a friend
    public static final String APPSF_EVENT_FIRSTTIMEDEPOSIT = "first_time_depositor"; // when the user does his first payment
    public static final String APPSF_EVENT_CASHSTOREOPEN = "buy_cash_open"; // when the user open cash store
    public static final String APPSF_EVENT_STOREOPEN = "shop_open"; // when the user opens the shop
    /**
     * trackPurchaseEvent sends "af_purchase", not this name.
     */
    public static final String APPSF_EVENT_PURCHASED = "purchase"; // when the user make an in-app purchase
    public static final String APPSF_EVENT_PURCHASEDCANCELED = "transaction_cancelled"; // when the user cancels the transaction
    public static final String APPSF_EVENT_COMPLETEDREGISTRATION = "registration"; // when the user completes the registration
    public static final String APPSF_EVENT_APPCLOSE = "app_close"; // when app is closed
    /**
     * Same text as the AdOptinType "level_up" id, but the two are unrelated.
     */
    public static final String APPSF_EVENT_ACHIEVEDLEVEL = "level_up"; // when the user level up
    public static final String APPSF_EVENT_APPLAUNCH ="app_launch";  // when the user opens the app



    //Registration methods
    public static final String REGISTRATION_FTB ="FTBAccount"; // the user registered with the username and password he chooses
    /**
     * These name how the user registered and are values, not event names like the constants above.
     */
    public static final String REGISTRATION_FACEBOOK ="Facebook"; //the user registered via Facebook Connect.
    public static final String REGISTRATION_ANONYMOUS = "Anonymous"; // when the user doesn't register


}
