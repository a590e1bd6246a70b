/*
 * Stand-in for the Tapjoy SDK 12.x (not served by Maven Central): the purchase/reward request a
 * placement's content can hand to its listener. The app only passes it through, and this stand-in's
 * content never makes one.
 */
package com.tapjoy;

public interface TJActionRequest {
}
