package pl.torrivia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import apiserver.ApiServer;

import com.facebook.Session;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pl.torrivia.session.SessionObject;

/** Starts the stubs/ server and gives every test a new user with no Facebook session. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    private static int users;
    protected ApiServer server;

    @Before
    public void startFresh() throws Exception {
        server = ApiServer.start();
        SessionObject.user_id = "user" + ++users;
        SessionObject.classes_id = null;
        ActivityClass.ETgoHome = false;
        Session.setActiveSession(null);
    }

    /** Runs the main looper until the condition holds, as replies come in from the server. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    static void waitForReply(Activity activity) throws Exception {
        View loader = activity.findViewById(R.id.loader);
        waitUntil(() -> loader.getVisibility() == View.GONE);
    }

    /** The latest dialog, if it shows and holds the view. */
    static Dialog dialogWith(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null ? dialog : null;
    }
}
