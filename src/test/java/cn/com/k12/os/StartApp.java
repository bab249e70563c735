package cn.com.k12.os;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android does (the application from the manifest, then the launcher
 * activity), lets it run for a few seconds and prints what the screen shows. Not a test:
 * run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws InterruptedException {
        // setup() takes the activity through create, start and resume and makes it visible, as a
        // launch does.
        H5Activity activity = Robolectric.buildActivity(H5Activity.class).setup().get();
        // Wall-clock time, not looper time: background work needs real time to post results, and
        // each pass runs what has arrived.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println("Activity: " + activity.getClass().getName()
                + (activity.isFinishing() ? " (finishing)" : " (shown)"));
        System.out.println("Page: " + Page.webView(activity).getUrl());
        // This is the dialog created last, which may have been dismissed since, so isShowing is
        // checked too.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            System.out.println("Dialog: none");
            return;
        }
        System.out.println("Dialog:");
        print(dialog, "title", R.id.title);
        print(dialog, "message", R.id.message);
        print(dialog, "button", R.id.positiveButton);
        print(dialog, "button", R.id.negativeButton);
    }

    /**
     * Views that are missing or hidden print nothing, so a dialog with one button prints one
     * button line.
     */
    private static void print(Dialog dialog, String label, int id) {
        TextView view = dialog.findViewById(id);
        if (view != null && view.getVisibility() == View.VISIBLE) {
            System.out.println("  " + label + ": " + view.getText());
        }
    }
}
