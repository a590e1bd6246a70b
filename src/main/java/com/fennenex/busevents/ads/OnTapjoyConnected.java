package com.fennenex.busevents.ads;

/** Posted on the EventBus once Tapjoy has connected and its offer wall placements exist. */
public class OnTapjoyConnected {
}
