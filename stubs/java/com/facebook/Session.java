/*
 * Stand-in for the Facebook SDK (a sign-in service that cannot be had here), not the SDK:
 * only the members that this app calls.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * A session opens at once, with the permissions asked for, and tells its callback.
 * A test closes it as a cancelled or ended login does; a closed session grants nothing.
 */
public class Session {
    private static Session activeSession;

    private SessionState state = SessionState.CREATED;
    private final List<String> permissions = new ArrayList<String>();

    public Session(Context context) {
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public boolean isClosed() {
        return state.isClosed();
    }

    public SessionState getState() {
        return state;
    }

    public List<String> getPermissions() {
        return new ArrayList<String>(permissions);
    }

    /**
     * Opens at once, with no login screen; the SDK calls back only after the user logs in.
     */
    public void openForRead(OpenRequest request) {
        permissions.addAll(request.permissions);
        state = SessionState.OPENED;
        if (request.callback != null) {
            request.callback.call(this, state, null);
        }
    }

    public void close() {
        state = SessionState.CLOSED;
    }

    public void requestNewPublishPermissions(NewPermissionsRequest request) {
        if (!isOpened()) {
            throw new UnsupportedOperationException("Session is not open");
        }
        permissions.addAll(request.permissions);
        // Granted at once here; the SDK asks the user first.
        state = SessionState.OPENED_TOKEN_UPDATED;
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Always false here; the SDK returns true when it handles a login result.
        return false;
    }

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        private StatusCallback callback;
        private List<String> permissions = new ArrayList<String>();

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setCallback(StatusCallback statusCallback) {
            callback = statusCallback;
            return this;
        }

        public OpenRequest setPermissions(List<String> newPermissions) {
            permissions = newPermissions;
            return this;
        }
    }

    public static class NewPermissionsRequest {
        private final List<String> permissions;

        public NewPermissionsRequest(Activity activity, List<String> newPermissions) {
            permissions = newPermissions;
        }
    }
}
