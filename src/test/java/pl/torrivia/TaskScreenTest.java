/*
 * Tests the task screen: the full path from the main screen to a task image, and how images are
 * fitted, dragged, pinched and double-tapped, all read back from the image matrix. It also covers
 * posting a wall task to Facebook on resume, and the popups shown once free or daily task limits
 * are used up. Touch input is built by touch as raw multi-pointer MotionEvents sent to the image
 * view. Limit tests open the same task again under one user so the stub server counts each open.
 */
package pl.torrivia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import pl.torrivia.session.SessionObject;

public class TaskScreenTest extends AppTestCase {

    /** The image's matrix: scale, then translation x and y. */
    static float[] matrix(ActivityTask task) {
        float[] values = new float[9];
        ((ImageView) task.findViewById(R.id.task_image)).getImageMatrix().getValues(values);
        return new float[] {values[Matrix.MSCALE_X], values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]};
    }

    @Test
    public void mainScreenReachesATaskImage() throws Exception {
        ActivityMain main = startMainWith(0, 0);
        ((LinearLayout) main.findViewById(R.id.main_book_list)).getChildAt(1).performClick();
        Intent bookIntent = shadowOf(main).getNextStartedActivity();
        // Each screen is built from the intent the previous screen started, so the extras flow
        // from main to book to task as they would in the app.
        ActivityBook book = Robolectric.buildActivity(ActivityBook.class, bookIntent).setup().get();
        waitForReply(book);
        GridView grid = (GridView) book.findViewById(R.id.tasksGrid);
        waitUntil(() -> grid.getChildCount() == 3);
        grid.getChildAt(0).findViewById(R.id.tasks_row_button_1).performClick();
        ActivityTask task = Robolectric.buildActivity(ActivityTask.class, shadowOf(book).getNextStartedActivity()).setup().get();
        waitForReply(task);
        BitmapDrawable image = (BitmapDrawable) ((ImageView) task.findViewById(R.id.task_image)).getDrawable();
        // Shows that task 101's image arrives as a 640-pixel-wide bitmap. The fitting tests below
        // depend on this width.
        assertEquals(640, image.getBitmap().getWidth());
    }

    @Test
    public void wideImageFitsTheScreenWidth() throws Exception {
        ActivityTask task = startTask("101").get();
        // Scale 0.5 puts the 640-wide image into a 320-wide view with no x offset. The y offset of
        // 185 centres it vertically.
        assertArrayEquals(new float[] {0.5f, 0f, 185f}, matrix(task), 0.01f);
        assertEquals("http://app.example/zadanie-101", task.getShareUrl());
    }

    @Test
    public void tallImageFitsTheHeightAndSmallOneKeepsNineTenths() throws Exception {
        // Each x offset centres the image across 320 pixels, that is (320 - scale × width) / 2.
        // Task 103 is drawn at 0.9 scale and is not enlarged to fill the view.
        assertArrayEquals(new float[] {0.4f, 120f, 47f}, matrix(startTask("102").get()), 0.01f);
        assertArrayEquals(new float[] {0.9f, 115f, 199f}, matrix(startTask("103").get()), 0.01f);
    }

    static void touch(View view, long time, int action, float... xy) {
        // Values come in x, y pairs, and pointer ids 0, 1 and so on follow pair order. A trailing
        // odd value is dropped by the integer division.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The event's down time is 0 and its event time is the given time, with precision 1 and no
        // meta state, buttons, device, edges, source or flags.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    @Test
    public void movingAPointerMovesTheImage() throws Exception {
        ActivityTask task = startTask("101").get();
        View image = task.findViewById(R.id.task_image);
        long t = SystemClock.uptimeMillis();
        touch(image, t, MotionEvent.ACTION_DOWN, 100, 100);
        touch(image, t + 20, MotionEvent.ACTION_MOVE, 110, 120);
        // Dragging by (10, 20) moves the translation from (0, 185) to (10, 205) and leaves the
        // scale at 0.5.
        assertArrayEquals(new float[] {0.5f, 10f, 205f}, matrix(task), 0.01f);
    }

    @Test
    public void pinchZoomsIn() throws Exception {
        ActivityTask task = startTask("101").get();
        View image = task.findViewById(R.id.task_image);
        long t = SystemClock.uptimeMillis();
        touch(image, t, MotionEvent.ACTION_DOWN, -100, 200);
        // Pointer index 1 goes down, and the two fingers are 500 pixels apart.
        touch(image, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), -100, 200, 400, 200);
        // The fingers spread to 700 and then to 900 pixels apart, which enlarges the image.
        touch(image, t + 20, MotionEvent.ACTION_MOVE, -200, 200, 500, 200);
        touch(image, t + 30, MotionEvent.ACTION_MOVE, -300, 200, 600, 200);
        float[] zoomed = matrix(task);
        assertTrue(zoomed[0] > 0.5f);
        // The image's centre stays at x = 160, half the 320-wide view, so the offset is 160 - 320
        // × scale, for example -32 at scale 0.6.
        assertEquals(160f - 320f * zoomed[0], zoomed[1], 0.01f); // still centred
    }

    @Test
    public void doubleTapZoomsInThenBack() throws Exception {
        ActivityTask task = startTask("101").get();
        View image = task.findViewById(R.id.task_image);
        long t = SystemClock.uptimeMillis();
        for (float expected : new float[] {1f, 0.5f}) {
            // Two taps 150 ms apart make a double tap. The first pair zooms to scale 1 and the
            // second goes back to 0.5. The clock moves 1000 ms between rounds so the rounds are
            // not taken as one gesture.
            touch(image, t, MotionEvent.ACTION_DOWN, 100, 100);
            touch(image, t + 50, MotionEvent.ACTION_UP, 100, 100);
            touch(image, t + 150, MotionEvent.ACTION_DOWN, 100, 100);
            touch(image, t + 200, MotionEvent.ACTION_UP, 100, 100);
            assertEquals(expected, matrix(task)[0], 0.01f);
            t += 1000;
        }
    }

    @Test
    public void wallTaskAsksToPublishThenPostsOnResume() throws Exception {
        Session session = openSession();
        ActivityController<ActivityTask> controller = startTask("102");
        // Task 102 is a wall task, so opening it with a session open asks for publish permission.
        assertTrue(session.getPermissions().contains("publish_actions"));
        // The post happens on resume, which the pause and resume here bring about. It is logged
        // under the Request tag as a POST to me/feed with the task's link.
        controller.pause().resume();
        waitUntil(() -> !ShadowLog.getLogsForTag("Request").isEmpty());
        String post = ShadowLog.getLogsForTag("Request").get(0).msg;
        assertTrue(post, post.startsWith("POST me/feed") && post.contains("link=http://app.example/zadanie-102"));
    }

    @Test
    public void taskOffTheWallOrWithAClosedSessionIsNotPosted() throws Exception {
        Session session = openSession();
        // Task 101 is not a wall task, so it never asks for publish permission.
        startTask("101").pause().resume();
        assertFalse(session.getPermissions().contains("publish_actions"));
        session.close();
        // With the session closed, even wall task 102 sends no request and shows no offline popup.
        startTask("102").pause().resume();
        assertNull(dialogWith(R.id.popup_offline_close));
        assertTrue(ShadowLog.getLogsForTag("Request").isEmpty());
    }

    @Test
    public void freeUserPastFreeTasksGetsModalExtendChoice() throws Exception {
        // The first two opens by a free user are allowed, and the third shows the extend choice.
        startTask("101");
        startTask("101");
        ActivityTask task = startTask("101").get();
        Dialog choice = dialogWith(R.id.popup_expired_ch_close);
        // The close button is invisible, so the choice can only be left by cancelling. Cancelling
        // finishes the task screen.
        assertEquals(View.INVISIBLE, choice.findViewById(R.id.popup_expired_ch_close).getVisibility());
        cancel(choice);
        assertTrue(task.isFinishing());
    }

    @Test
    public void userPastDailyLimitGetsLimitPopup() throws Exception {
        server.markPaid(SessionObject.user_id);
        // A paid user can open four tasks without the extend choice, and the fifth open shows the
        // limit popup.
        for (int i = 0; i < 4; i++) {
            startTask("101");
        }
        assertNull(dialogWith(R.id.popup_expired_ch_close)); // paid: no extend choice
        ActivityTask task = startTask("101").get();
        // Cancelling the limit popup finishes the task screen, as cancelling the free-user choice
        // does.
        cancel(dialogWith(R.id.popup_limit_terms));
        assertTrue(task.isFinishing());
    }
}
