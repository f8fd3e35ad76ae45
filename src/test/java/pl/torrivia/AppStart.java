/*
 * Starts the app the way the launcher does and prints the classes its main screen offers. The
 * launcher's intent is looked up from the package manager, and the activity class it names is
 * built with that intent. After the first reply arrives, the class picker is opened and each item
 * of its dialog is printed. Nothing is asserted, so the test fails only if a step throws or a wait
 * times out.
 */
package pl.torrivia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: the stubs/ server, then the screen that the launcher starts; prints the classes that
 * its class picker offers. Run with: mvn -q test -Dtest=AppStart
 */
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        // Gives null if the package has no launcher activity, and the next line then fails.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("pl.torrivia");
        Class<? extends Activity> screen = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity main = Robolectric.buildActivity(screen, launch).setup().get();
        waitForReply(main);
        // The picker's items are read from the latest alert dialog, so the click must come after
        // the reply has filled the class list.
        main.findViewById(R.id.main_classes_spinner).performClick();
        System.out.println(screen.getSimpleName() + " offers the classes:");
        for (CharSequence name : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()) {
            System.out.println("  " + name);
        }
    }
}
