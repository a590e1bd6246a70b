/*
 * Stand-in for the Tapjoy SDK 12.x (not served by Maven Central): the error a placement request
 * fails with.
 */
package com.tapjoy;

public class TJError {
    public final int code;
    public final String message;

    public TJError(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
