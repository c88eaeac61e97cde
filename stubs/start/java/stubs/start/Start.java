package stubs.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.telnenix.parkhelp.app.AppTest;
import com.telnenix.parkhelp.app.BuildConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;

import stubs.server.StubServer;

/**
 * The app's start (see README): runs the stubs/ service on this machine, launches the app in
 * Robolectric, which stands in for the phone, from the manifest's launcher activity, prints which
 * screen opens and what it lists, and stops.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(new URL(BuildConfig.WS_URL).getPort());
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = launch(intent);
            AppTest.waitFor(() -> screen.isFinishing() || ShadowAlertDialog.getLatestAlertDialog() != null);

            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next == null) {
                AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
                System.out.println("Alert: " + (alert == null ? "none" : shadowOf(alert).getMessage()));
                return;
            }
            Activity opened = launch(next);
            ListView list = findListView(opened.getWindow().getDecorView());
            for (int i = 0; list != null && i < list.getCount(); i++) {
                System.out.println("  " + list.getItemAtPosition(i));
            }
        } finally {
            server.stop();
        }
    }

    private static Activity launch(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Screen: " + screen.getSimpleName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static ListView findListView(android.view.View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findListView(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
