/*
 * Stand-in for the Facebook SDK (a sign-in service that cannot be had here), not the SDK:
 * only the members that this app calls.
 */
package com.facebook;

public enum SessionState {
    /**
     * Lacks the SDK's OPENING and CLOSED_LOGIN_FAILED.
     */
    CREATED, OPENED, OPENED_TOKEN_UPDATED, CLOSED;

    public boolean isOpened() {
        return this == OPENED || this == OPENED_TOKEN_UPDATED;
    }

    public boolean isClosed() {
        return this == CLOSED;
    }
}
