/*
 * Tests the footer buttons and popups that the task, book and main screens share through
 * ActivityClass. Each test starts a screen against the stub server, opens a popup by clicking a
 * footer view, and taps its buttons through tap and dialogWith. Most tests then check a popup
 * label or visibility, the intent the screen started, the request the stub server received, or the
 * latest toast. All popups are found as the latest dialog, so each step must open the dialog it
 * wants before the next tap.
 */
package pl.torrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.widget.WebDialog;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pl.torrivia.session.SessionObject;

/** The footer and the popups, which every screen has from ActivityClass. */
public class AccountTest extends AppTestCase {

    /**
     * Reads a TextView inside the dialog, so the id must belong to a TextView there, or the cast
     * or call fails.
     */
    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * A visible loader means the screen has sent a request and is still waiting for the reply.
     */
    static boolean loading(Activity screen) {
        return screen.findViewById(R.id.loader).getVisibility() == View.VISIBLE;
    }

    @Test
    public void offlineRetryAsksEachScreenAgainAndCloseShutsIt() throws Exception {
        // The same offline popup is tried on two kinds of screen, a book and a task, to show that
        // retry reloads whichever screen opened it.
        for (ActivityClass screen : new ActivityClass[] {startBook(), startTask("101").get()}) {
            screen.showOffline();
            // Retry must close the popup and set the loader going at once, before any reply
            // arrives.
            Dialog offline = tap(R.id.popup_offline_retry);
            assertFalse(offline.isShowing());
            assertTrue(loading(screen));
            // The reply has to finish before the popup is shown again, or the second close could
            // meet a screen that is still loading.
            waitForReply(screen);
            screen.showOffline();
            assertFalse(tap(R.id.popup_offline_close).isShowing());
        }
    }

    @Test
    public void footerExtendOffersEveryWayAndCloses() throws Exception {
        ActivityMain main = start(ActivityMain.class).get();
        main.findViewById(R.id.main_extend_account).performClick();
        Dialog choice = dialogWith(R.id.popup_expired_ch_close);
        assertEquals("Przedłuż ważność konta", text(choice, R.id.popup_expired_ch_label));
        // The extend choice must offer all three ways, SMS, subscription and invite, each visible.
        for (int id : new int[] {R.id.popup_expired_ch_send, R.id.popup_expired_ch_sub, R.id.popup_expired_ch_invite}) {
            assertEquals(View.VISIBLE, choice.findViewById(id).getVisibility());
        }
        tap(R.id.popup_expired_ch_close);
        assertFalse(choice.isShowing());
    }

    @Test
    public void smsExtensionSendsTheCodeThenActivates() throws Exception {
        // The popup reads these statics when it opens, so they are set before the task screen
        // starts.
        SessionObject.sms_extend_cost = "2,46 zł";
        SessionObject.sms_extend_text = "KOD.123";
        SessionObject.sms_extend_number = "7136";
        ActivityTask task = startTask("101").get();
        task.findViewById(R.id.main_extend_account).performClick();
        tap(R.id.popup_expired_ch_send);
        Dialog activate = dialogWith(R.id.popup_activate_send);
        // The cost from the static is put inside a fixed sentence, while the code and number are
        // shown exactly as set.
        assertEquals("Koszt usługi to 2,46 zł z podatkiem VAT", text(activate, R.id.popup_activate_cost));
        assertEquals("KOD.123", text(activate, R.id.popup_activate_code));
        assertEquals("7136", text(activate, R.id.popup_activate_number));
        tap(R.id.popup_activate_send);
        // The send button starts an SMS intent whose data is the number as a sms: URI and whose
        // sms_body extra is the code.
        Intent sms = shadowOf(task).getNextStartedActivity();
        assertEquals("sms:7136", sms.getDataString());
        assertEquals("KOD.123", sms.getStringExtra("sms_body"));
        tap(R.id.popup_activate_activate);
        assertTrue(loading(task)); // onExtendAction asks for the task again
    }

    /** Opens the subscription popup from the footer's extend choice. */
    static Dialog subscription(Activity screen) {
        screen.findViewById(R.id.main_extend_account).performClick();
        tap(R.id.popup_expired_ch_sub);
        return dialogWith(R.id.popup_sub_send);
    }

    /**
     * Types into the popup's field, presses send and waits for the popup's own loader to be
     * hidden. The popup must contain a view with the id loader.
     */
    static void send(Dialog sub, String text) throws Exception {
        ((EditText) sub.findViewById(R.id.popup_sub_edit)).setText(text);
        sub.findViewById(R.id.popup_sub_send).performClick();
        waitUntil(() -> sub.findViewById(R.id.loader).getVisibility() == View.GONE);
    }

    @Test
    public void subscriptionTakesNumberThenPaidPin() throws Exception {
        // Marking the user as paid on the stub server lets the PIN step succeed.
        server.markPaid(SessionObject.user_id);
        ActivityTask task = startTask("101").get();
        Dialog sub = subscription(task);
        // The first send goes to the server as the phone number, and the popup then switches its
        // label to ask for the code.
        send(sub, "600700800");
        assertEquals("600700800", server.phones.get(SessionObject.user_id));
        assertEquals("Podaj kod otrzymany w wiadomości", text(sub, R.id.popup_sub_label));
        ImageView image = task.findViewById(R.id.task_image);
        // The image is cleared so that its return proves the task was fetched again.
        image.setImageDrawable(null);
        send(sub, "1234");
        assertFalse(sub.isShowing());
        waitUntil(() -> image.getDrawable() != null); // onSubAction asks for the task again
    }

    @Test
    public void refusedNumberAndUnpaidPinShowTheirToasts() throws Exception {
        Dialog sub = subscription(start(ActivityMain.class).get());
        // A five-digit number is refused, and the user was never marked paid, so the later PIN is
        // refused too and the popup stays open.
        send(sub, "12345");
        assertEquals("Numer telefonu jest nieprawidłowy albo chwilowa przerwa, spróbuj później.", ShadowToast.getTextOfLatestToast());
        send(sub, "600700800");
        send(sub, "1234");
        assertEquals("Podany kod jest niepdawidłowy", ShadowToast.getTextOfLatestToast());
        assertTrue(sub.isShowing());
    }

    @Test
    public void inviteOpensSessionThenPostsTheInvitedUsers() throws Exception {
        ActivityMain main = start(ActivityMain.class).get();
        main.findViewById(R.id.main_invite_button).performClick();
        tap(R.id.popup_invite_invite);
        // The invite button opens a Facebook session before it shows the request dialog.
        assertTrue(Session.getActiveSession().isOpened());
        // These keys mirror the completion bundle of a request dialog: the request id, then the
        // invited ids under to[0], to[1].
        Bundle values = new Bundle();
        values.putString("request", "r1");
        values.putString("to[0]", "f1");
        values.putString("to[1]", "f2");
        ((WebDialog) ShadowDialog.getLatestDialog()).getOnCompleteListener().onComplete(values, null);
        assertEquals("Zaproszenia wysłane!", ShadowToast.getTextOfLatestToast());
        waitUntil(() -> !server.fbRequests.isEmpty());
        // The stub server gets the request id and the invited ids as an array, in the same order
        // as the to[n] keys.
        assertEquals("r1", server.fbRequests.get(0).getString("request_id"));
        assertEquals(new JSONArray("[\"f1\",\"f2\"]").toString(), server.fbRequests.get(0).getJSONArray("fb_id").toString());
    }

    @Test
    public void cancelledInviteSendsNothing() throws Exception {
        ActivityMain main = start(ActivityMain.class).get();
        // Calls inviteFriends directly, bypassing the popup, then cancels the dialog it opens as
        // the back key would.
        main.inviteFriends();
        cancel(ShadowDialog.getLatestDialog());
        // A cancelled dialog must leave arFacebook unset, so nothing is sent to the server.
        assertNull(main.arFacebook);
    }

    /**
     * Returns the text in the content frame of the latest web dialog, and asserts first that such
     * a dialog is showing. The share and invite tests check this text for the dialog's action and
     * link.
     */
    static String shared() {
        Dialog feed = ShadowDialog.getLatestDialog();
        assertTrue(feed instanceof WebDialog && feed.isShowing());
        return ((TextView) ((FrameLayout) feed.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    @Test
    public void shareOpensSessionThenFeedWithTheScreensUrl() throws Exception {
        // Picking the first class and first subject gives the main screen a link built from that
        // choice.
        ActivityMain main = startMainWith(0, 0);
        main.findViewById(R.id.main_share_button).performClick();
        assertTrue(Session.getActiveSession().isOpened());
        // The first argument makes a failed assertion print the dialog text.
        assertTrue(shared(), shared().contains("link=http://schoolbooks.example/klasa-1/matematyka"));
    }

    @Test
    public void shareWithAnOpenSessionKeepsIt() throws Exception {
        ActivityBook book = startBook();
        // Sharing from the book screen opens the session that the task screen must later reuse.
        book.shareUrl();
        Session session = Session.getActiveSession();
        ShadowDialog.getLatestDialog().dismiss();
        startTask("101").get().findViewById(R.id.main_share_button).performClick();
        // The task screen must keep using the open session from the book screen and not replace
        // it.
        assertSame(session, Session.getActiveSession());
        assertTrue(shared(), shared().contains("link=http://app.example/zadanie-101"));
        Bundle posted = new Bundle();
        posted.putString("post_id", "p1");
        ((WebDialog) ShadowDialog.getLatestDialog()).getOnCompleteListener().onComplete(posted, null);
        assertEquals("Dodano pomyślnie!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareAndInviteOpenANewSessionInPlaceOfAClosedOne() throws Exception {
        ActivityMain main = start(ActivityMain.class).get();
        // A session that is active but closed must be replaced, both by shareUrl and by
        // inviteFriends.
        openSession().close();
        main.shareUrl();
        // The dialog's text starts with feed for a share and with apprequests for an invite.
        assertTrue(shared(), shared().startsWith("feed"));
        Session.getActiveSession().close();
        main.inviteFriends();
        assertTrue(shared(), shared().startsWith("apprequests"));
        assertTrue(Session.getActiveSession().isOpened());
    }

    @Test
    public void backClosesOneScreenAndLogoutAllUntilTheAppStartsAgain() throws Exception {
        // The main screen stays alive under the other screens so that its resume can be checked
        // after logout.
        ActivityController<ActivityMain> main = start(ActivityMain.class);
        ActivityBook book = startBook();
        book.findViewById(R.id.book_logo_back).performClick();
        assertTrue(book.isFinishing());
        ActivityController<ActivityTask> task = startTask("101");
        task.get().findViewById(R.id.main_logout).performClick();
        assertTrue(task.get().isFinishing());
        // Pausing and resuming the main screen makes it act on the logout, so it finishes too.
        main.pause().resume();
        assertTrue(main.get().isFinishing());
        // Clearing the class list stands for a fresh app start. The new main screen then stays
        // open and loads three classes again.
        ActivityMain.classesArray.clear();
        ActivityMain again = start(ActivityMain.class).get();
        assertFalse(again.isFinishing());
        assertEquals(3, ActivityMain.classesArray.size());
    }

    @Test
    public void termsLinksOpenTheTerms() throws Exception {
        ActivityTask task = startTask("101").get();
        task.findViewById(R.id.main_extend_account).performClick();
        // Every terms link starts a view intent and leaves its popup in place, so the next tap
        // still finds the same popup.
        tap(R.id.popup_expired_ch_regulamin);
        tap(R.id.popup_expired_ch_send);
        tap(R.id.popup_activate_terms);
        task.showSub();
        tap(R.id.popup_sub_terms);
        task.showLimit();
        tap(R.id.popup_limit_terms);
        // Four intents are read in the order they started: from the extend choice, the activate
        // popup, the subscription popup and the limit popup.
        for (int i = 0; i < 4; i++) {
            Intent terms = shadowOf(task).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, terms.getAction());
            assertEquals("http://studyhub.example/regulamin", terms.getDataString());
        }
    }
}
