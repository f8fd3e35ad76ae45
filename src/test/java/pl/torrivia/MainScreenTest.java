package pl.torrivia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainScreenTest extends AppTestCase {

    @Test
    public void startLoadsClassesAndSubjects() throws Exception {
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).create();
        ActivityMain main = controller.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.loader).getVisibility());
        controller.start().resume().visible();
        waitForReply(main);
        main.findViewById(R.id.main_classes_spinner).performClick();
        ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(3, picker.getItems().length);
        assertEquals("Klasa 1", picker.getItems()[0]);
    }
}
