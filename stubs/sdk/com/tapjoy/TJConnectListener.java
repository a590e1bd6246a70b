/*
 * Stand-in for the Tapjoy SDK 12.x (not served by Maven Central): the listener Tapjoy.connect
 * reports to.
 */
package com.tapjoy;

public interface TJConnectListener {
    void onConnectSuccess();

    void onConnectFailure();
}
