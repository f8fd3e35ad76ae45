/*
 * Stand-in for the Facebook SDK (a sign-in service that cannot be had here), not the SDK:
 * only the members that this app calls.
 */
package com.facebook;

import android.os.Bundle;

/**
 * A Graph API call; RequestAsyncTask runs it.
 */
public class Request {
    final String graphPath;
    final Bundle parameters;
    final HttpMethod httpMethod;
    final Callback callback;

    /**
     * The session is ignored here; the SDK takes the access token from it.
     */
    public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
        this.graphPath = graphPath;
        this.parameters = parameters;
        this.httpMethod = httpMethod;
        this.callback = callback;
    }

    public interface Callback {
        void onCompleted(Response response);
    }
}
