/*
 * Stand-in for the Facebook SDK (a sign-in service that cannot be had here), not the SDK:
 * only the members that this app calls.
 */
package com.facebook;

public enum SessionState {
    CREATED, OPENED, OPENED_TOKEN_UPDATED;

    public boolean isOpened() {
        return this == OPENED || this == OPENED_TOKEN_UPDATED;
    }

    /** A stand-in session is never closed. */
    public boolean isClosed() {
        return false;
    }
}
