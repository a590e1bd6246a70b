package com.fennenex.data;

/** The server's "version outdated" notice (status -8 at start), kept for the login screen. */
public class OutdatedData {
    final String message;
    final int status;

    public OutdatedData(String message, int status) {
        this.message = message;
        this.status = status;
    }

}
