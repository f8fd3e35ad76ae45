/*
 * Tests the main screen: loading classes and subjects, sending a picked class to the server,
 * listing books by publisher, filtering by publisher, and opening a book. It also covers the
 * offline popup when the server is stopped or its reply cannot be read. Replies are counted
 * through the response log tag, and the class and subject pickers are driven through the latest
 * alert dialog. The two offline tests stop the stub server and must start it again in finally, so
 * that later tests still have a server.
 */
package pl.torrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import apiserver.ApiServer;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import pl.torrivia.session.SessionObject;

public class MainScreenTest extends AppTestCase {

    @Test
    public void startLoadsClassesAndSubjects() throws Exception {
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).create();
        ActivityMain main = controller.get();
        // The loader already shows after create alone, before the screen starts or any reply
        // comes.
        assertEquals(View.VISIBLE, main.findViewById(R.id.loader).getVisibility());
        controller.start().resume().visible();
        waitForReply(main);
        main.findViewById(R.id.main_classes_spinner).performClick();
        ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(3, picker.getItems().length);
        assertEquals("Klasa 1", picker.getItems()[0]);
    }

    @Test
    public void replyIsReadAfterACollection() throws Exception {
        // No reference to the screen is kept. After the sleep the reply waits on the main looper,
        // and the collection then shows that the pending reply is still read.
        Robolectric.buildActivity(ActivityMain.class).create();
        Thread.sleep(1000); // the reply waits on the main looper
        System.gc();
        waitForMainReplies(1);
    }

    @Test
    public void pickedClassGoesToTheServerAndTheReplyReloads() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        waitForMainReplies(1);
        // The subject picker stays disabled until a class is picked, and picking one enables it at
        // once, before any reply.
        assertFalse(main.findViewById(R.id.main_subject_spinner).isEnabled());
        main.findViewById(R.id.main_classes_spinner).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(main.findViewById(R.id.main_subject_spinner).isEnabled());
        waitForMainReplies(3); // the update, then the classes and subjects again
        // Picking index 1 stores classes_id "2" for this user on the stub server. The reloaded
        // reply then shows Klasa 2 on the picker.
        assertEquals("2", server.users.get(SessionObject.user_id).get("classes_id"));
        assertEquals("Klasa 2", ((TextView) main.findViewById(R.id.main_classes_spinner)).getText());
    }

    @Test
    public void pickedSubjectListsBooksUnderTheirHouses() throws Exception {
        ActivityMain main = startMainWith(0, 0);
        LinearLayout books = (LinearLayout) main.findViewById(R.id.main_book_list);
        // Five rows: a publisher header, its two books, then the second publisher's header and its
        // one book.
        assertEquals(5, books.getChildCount());
        assertEquals("Wydawnictwo Alfa", text(books.getChildAt(0), R.id.book_header_text));
        assertEquals("Matematyka 1", text(books.getChildAt(1), R.id.book_row_title));
        assertEquals("Zbiór zadań 1", text(books.getChildAt(2), R.id.book_row_title));
        assertEquals("Wydawnictwo Beta", text(books.getChildAt(3), R.id.book_header_text));
        GridView houses = (GridView) main.findViewById(R.id.main_houses_filter);
        // Two publishers give three filter items, with the all filter last at index 2.
        assertEquals(3, houses.getAdapter().getCount());
        assertEquals("Wszystkie", text(houses.getChildAt(2), R.id.houses_name));
    }

    @Test
    public void oneHouseGetsNoAllFilter() throws Exception {
        // A class and subject with books from only one publisher give one header and one book, and
        // no all filter.
        ActivityMain main = startMainWith(1, 1);
        assertEquals(2, ((LinearLayout) main.findViewById(R.id.main_book_list)).getChildCount());
        assertEquals(1, ((GridView) main.findViewById(R.id.main_houses_filter)).getAdapter().getCount());
    }

    @Test
    public void tappedHouseKeepsItsBooksAndIsDrawnBlack() throws Exception {
        ActivityMain main = startMainWith(0, 0);
        GridView houses = (GridView) main.findViewById(R.id.main_houses_filter);
        // Clicking the second publisher redraws the filter later, so the test waits for the tapped
        // name to turn black. The other name is then grey.
        houses.getChildAt(1).performClick();
        waitUntil(() -> ((TextView) houses.getChildAt(1).findViewById(R.id.houses_name)).getCurrentTextColor() == Color.BLACK);
        assertEquals(Color.parseColor("#c7c7c7"), ((TextView) houses.getChildAt(0).findViewById(R.id.houses_name)).getCurrentTextColor());
        LinearLayout books = (LinearLayout) main.findViewById(R.id.main_book_list);
        // Only the second publisher's header and its single book stay in the list.
        assertEquals(2, books.getChildCount());
        assertEquals("Liczę z Betą 1", text(books.getChildAt(1), R.id.book_row_title));
    }

    @Test
    public void tappedBookOpensItsScreen() throws Exception {
        ActivityMain main = startMainWith(0, 0);
        ((LinearLayout) main.findViewById(R.id.main_book_list)).getChildAt(1).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityBook.class.getName(), opened.getComponent().getClassName());
        assertEquals("11", opened.getStringExtra("id"));
        assertEquals("Matematyka 1", opened.getStringExtra("name"));
        assertEquals("Anna Nowak", opened.getStringExtra("author"));
    }

    @Test
    public void noServerShowsOfflineAndRetryAsksAgain() throws Exception {
        ApiServer.stop();
        try {
            Robolectric.buildActivity(ActivityMain.class).setup();
            // With the server stopped, the first request fails and the offline popup appears with
            // a retry button.
            waitUntil(() -> dialogWith(R.id.popup_offline_retry) != null);
            server = ApiServer.start();
            tap(R.id.popup_offline_retry);
            waitForMainReplies(1);
            assertEquals(3, ActivityMain.classesArray.size());
        } finally {
            // Runs even when the test fails, so that later tests find a server.
            ApiServer.start();
        }
    }

    @Test
    public void unreadableReplyShowsOffline() throws Exception {
        ApiServer.stop();
        // Port 80 on the loopback address is only free once the stub server has stopped, and the
        // screen's requests then get this 4-byte non-JSON body.
        HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        broken.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 4);
            exchange.getResponseBody().write("nope".getBytes());
            exchange.close();
        });
        broken.start();
        try {
            Robolectric.buildActivity(ActivityMain.class).setup();
            waitUntil(() -> dialogWith(R.id.popup_offline_close) != null);
            // Close must shut the offline popup that the unreadable reply opened.
            assertFalse(tap(R.id.popup_offline_close).isShowing());
        } finally {
            broken.stop(0);
            ApiServer.start();
        }
    }

    /**
     * Reads a TextView inside a list or grid row, so the id must be a TextView in that row.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
