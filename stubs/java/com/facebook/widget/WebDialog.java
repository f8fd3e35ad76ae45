/*
 * Stand-in for the Facebook SDK (a sign-in service that cannot be had here), not the SDK:
 * only the members that this app calls.
 */
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

/**
 * Shows its action and parameters as text; its builder takes only an open session.
 * When cancelled it reports onComplete(null, FacebookOperationCanceledException), as Facebook's dialog does.
 * getOnCompleteListener is not the app's: a test calls it to finish the dialog as the user would.
 */
public class WebDialog extends Dialog {
    private OnCompleteListener onCompleteListener;

    WebDialog(Context context, String action, Bundle parameters) {
        super(context);
        // A text view stands in for the SDK's web page, so no user action here reports values;
        // only cancelling calls the listener.
        TextView text = new TextView(context);
        text.setText(action + " " + parameters);
        setContentView(text);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (onCompleteListener != null) {
                    onCompleteListener.onComplete(null, new FacebookOperationCanceledException());
                }
            }
        });
    }

    public OnCompleteListener getOnCompleteListener() {
        return onCompleteListener;
    }

    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    public static class Builder {
        private final Context context;
        private final String action;
        private final Bundle parameters;
        private OnCompleteListener listener;

        public Builder(Context context, Session session, String action, Bundle parameters) {
            if (!session.isOpened()) {
                throw new FacebookException();
            }
            this.context = context;
            this.action = action;
            this.parameters = parameters;
        }

        public Builder setOnCompleteListener(OnCompleteListener onCompleteListener) {
            listener = onCompleteListener;
            return this;
        }

        public WebDialog build() {
            WebDialog dialog = new WebDialog(context, action, parameters);
            dialog.onCompleteListener = listener;
            return dialog;
        }
    }

    public static class FeedDialogBuilder extends Builder {
        /**
         * The SDK's builder also has setters such as setLink; here parameters come only through
         * the Bundle.
         */
        public FeedDialogBuilder(Context context, Session session, Bundle parameters) {
            super(context, session, "feed", parameters);
        }
    }
}
