/*
 * Stand-in for the Facebook SDK (a sign-in service that cannot be had here), not the SDK:
 * only the members that this app calls.
 */
package com.facebook;

import android.os.AsyncTask;
import android.util.Log;

/**
 * Runs its requests off the main thread: each is logged under the tag "Request" as what it would
 * send, then its callback gets a Response on the main thread.
 */
public class RequestAsyncTask extends AsyncTask<Void, Void, Void> {
    private final Request[] requests;

    public RequestAsyncTask(Request... requests) {
        this.requests = requests;
    }

    @Override
    protected Void doInBackground(Void... params) {
        for (Request request : requests) {
            // Logged, not sent, unlike the SDK.
            Log.i("Request", request.httpMethod + " " + request.graphPath + " " + request.parameters);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        for (Request request : requests) {
            if (request.callback != null) {
                // Always an empty Response, never an error.
                request.callback.onCompleted(new Response());
            }
        }
    }
}
