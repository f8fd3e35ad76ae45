/*
 * Tests the book screen against the stub server's tasks for book 11. The tests cover the task grid
 * loading, the live text filter, the search icon filtering text typed before the tasks arrived,
 * and a row button opening the task screen. Filtering is checked through the grid adapter's count,
 * which changes as the search field's text is set. Opening a task is checked through the next
 * started intent and its extras.
 */
package pl.torrivia;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class BookScreenTest extends AppTestCase {

    @Test
    public void tasksLoadAndTypingKeepsTheMatchingOnes() throws Exception {
        ActivityBook book = startBook();
        assertEquals("Anna Nowak", ((TextView) book.findViewById(R.id.book_book_authors)).getText().toString());
        GridView grid = (GridView) book.findViewById(R.id.tasksGrid);
        assertEquals(3, grid.getAdapter().getCount());
        ((EditText) book.findViewById(R.id.book_search_task)).setText("Zadanie");
        // "Zadanie" matches two of the three tasks, and the second match is the task named Zadanie
        // 1.2.
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Zadanie 1.2", ((java.util.Map<?, ?>) grid.getAdapter().getItem(1)).get("name"));
    }

    @Test
    public void searchMatchingNothingEmptiesAndClearingRestores() throws Exception {
        ActivityBook book = startBook();
        GridView grid = (GridView) book.findViewById(R.id.tasksGrid);
        EditText search = (EditText) book.findViewById(R.id.book_search_task);
        // Lower case "zadanie" matches none of them, so the filter is case-sensitive. An empty
        // text brings back all three tasks.
        search.setText("zadanie"); // case matters
        assertEquals(0, grid.getAdapter().getCount());
        search.setText("");
        assertEquals(3, grid.getAdapter().getCount());
    }

    @Test
    public void searchIconFiltersTextTypedBeforeTheTasksCame() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityBook.class).putExtra("id", "11");
        // Only create runs at first, so the text is typed before any task has loaded.
        ActivityController<ActivityBook> controller = Robolectric.buildActivity(ActivityBook.class, intent).create();
        ActivityBook book = controller.get();
        ((EditText) book.findViewById(R.id.book_search_task)).setText("Ćw");
        controller.start().resume().visible();
        waitForReply(book);
        GridView grid = (GridView) book.findViewById(R.id.tasksGrid);
        // When the tasks arrive, all three are shown even though the field holds "Ćw". Only the
        // icon then applies the filter, which leaves one task.
        assertEquals(3, grid.getAdapter().getCount());
        book.findViewById(R.id.book_search_icon).performClick();
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void tappedTaskOpensItsScreen() throws Exception {
        ActivityBook book = startBook();
        GridView grid = (GridView) book.findViewById(R.id.tasksGrid);
        // Rows exist only after the grid has laid them out, so the test waits for three children
        // before clicking inside one.
        waitUntil(() -> grid.getChildCount() == 3);
        // The second row's button opens task 102 and passes that task's name as an extra.
        grid.getChildAt(1).findViewById(R.id.tasks_row_button_1).performClick();
        Intent opened = shadowOf(book).getNextStartedActivity();
        assertEquals(ActivityTask.class.getName(), opened.getComponent().getClassName());
        assertEquals("102", opened.getStringExtra("tasks_id"));
        assertEquals("Zadanie 1.2", opened.getStringExtra("name"));
    }
}
