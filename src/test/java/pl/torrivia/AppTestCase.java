/*
 * Base class for the Robolectric screen tests. Before each test it starts the stub API server,
 * gives the test a new user id, and clears the statics that screens read. Helpers start screens
 * with extras and wait on the main looper until the loader hides or enough replies are logged.
 * They also find, tap and cancel the latest dialog. Tests are expected to call a start helper
 * first, then act through tap and dialogWith, because each of these sees only the latest dialog.
 */
package pl.torrivia;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import apiserver.ApiServer;

import com.facebook.Session;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import pl.torrivia.session.SessionObject;

/** Starts the stubs/ server and gives every test a new user with no Facebook session. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Counts users across tests, so the ids go user1, user2 and so on. It is never reset, so no
     * two tests share a user on the server.
     */
    private static int users;
    /**
     * Set again before each test. Tests that stop the stub server can assign a newly started one
     * here.
     */
    protected ApiServer server;

    @Before
    public void startFresh() throws Exception {
        server = ApiServer.start();
        // A new id means limits and paid marks that the server records for one test never apply to
        // the next.
        SessionObject.user_id = "user" + ++users;
        SessionObject.classes_id = null;
        // These statics keep their values between tests, so they are reset here so nothing carries
        // over from an earlier test.
        ActivityClass.ETgoHome = false;
        Session.setActiveSession(null);
    }

    /** Makes an open Facebook session the active one. */
    static Session openSession() {
        // The session is made active before it is opened, so the session that opens is the one the
        // screens will find.
        Session session = new Session(RuntimeEnvironment.getApplication());
        Session.setActiveSession(session);
        session.openForRead(new Session.OpenRequest(null));
        return session;
    }

    /** Runs the main looper until the condition holds, as replies come in from the server. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        // Gives up after 15 seconds of real time. The condition is checked before each step, so
        // one that already holds returns without running the looper.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Moves the main looper's clock on by 10 ms to run posted work. The 5 ms real sleep
            // then gives the server threads time to reply.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(5);
        }
    }

    /** ActivityMain logs each reply that it reads under the tag "response". */
    static void waitForMainReplies(int count) throws Exception {
        // The count is a running total of response logs in this test, not new ones since the call.
        // So 1, 3, 4 below are totals.
        waitUntil(() -> ShadowLog.getLogsForTag("response").size() >= count);
    }

    /** Starts the main screen, then picks the class and the subject at these places in their pickers. */
    static ActivityMain startMainWith(int classIndex, int subjectIndex) throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Waits for one reply before the class picker can be opened, then for three in all after a
        // class is picked and four after a subject.
        waitForMainReplies(1);
        main.findViewById(R.id.main_classes_spinner).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(classIndex);
        waitForMainReplies(3);
        main.findViewById(R.id.main_subject_spinner).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(subjectIndex);
        waitForMainReplies(4);
        return main;
    }

    /** Starts a screen with these extras, names then values, and waits for its reply. */
    static <T extends Activity> ActivityController<T> start(Class<T> screen, String... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras come in name, value pairs. An odd count throws at extras[i + 1].
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup runs the screen through create, start, resume and visible before waiting for its
        // reply.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        waitForReply(controller.get());
        return controller;
    }

    static ActivityBook startBook() throws Exception {
        return start(ActivityBook.class, "id", "11", "name", "Matematyka 1", "author", "Anna Nowak").get();
    }

    static ActivityController<ActivityTask> startTask(String id) throws Exception {
        return start(ActivityTask.class, "tasks_id", id, "name", "Zadanie");
    }

    /**
     * Every screen shows the view with id loader until its reply is handled, so a screen without
     * one would fail here with a null view.
     */
    static void waitForReply(Activity activity) throws Exception {
        View loader = activity.findViewById(R.id.loader);
        waitUntil(() -> loader.getVisibility() == View.GONE);
    }

    /** Cancels a dialog as the back key does; its listener runs from the main looper. */
    static void cancel(Dialog dialog) {
        // cancel only posts the cancel message, so its listener runs when the main looper is idled
        // after it.
        dialog.cancel();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The latest dialog, if it shows and holds the view. */
    static Dialog dialogWith(int id) {
        // Gives null when no dialog has been shown, when the latest one is closed, or when it
        // lacks the view. Older dialogs are never searched.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && dialog.findViewById(id) != null ? dialog : null;
    }

    /** Taps a view of the latest dialog, which must show it. */
    static Dialog tap(int id) {
        // On a null dialog the next line throws, so the test fails at the tap itself.
        Dialog dialog = dialogWith(id);
        dialog.findViewById(id).performClick();
        return dialog;
    }
}
