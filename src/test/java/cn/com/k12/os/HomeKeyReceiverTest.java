/*
 * Checks through Robolectric what the receiver registered by the main screen does with each system
 * broadcast: Home closes the app screens and tells the page, ten Home presses within three seconds
 * restart the app, screen-on and user-present reach the page, and shutdown or logout send a logout
 * broadcast.
 */
package cn.com.k12.os;

import android.content.Intent;
import android.os.Looper;

import cn.com.k12.os.myapplicotion.activity.AppListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The system broadcasts reach the one HomeKeyReceiver that the main screen registers. */
@RunWith(RobolectricTestRunner.class)
public class HomeKeyReceiverTest {
    private H5Activity main;

    @Before
    public void startMainScreen() {
        // setup runs onCreate, so the receiver is registered before each test sends anything.
        main = Robolectric.buildActivity(H5Activity.class).setup().get();
    }

    private void send(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(action).putExtra("reason", "homekey"));
        // Broadcasts are delivered on the main looper; idling it runs the receiver before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeKeyClosesAppScreensAndTellsThePage() {
        MyAppsH5Activity myApps = Robolectric.buildActivity(MyAppsH5Activity.class).setup().get();
        AppListActivity appList = Robolectric.buildActivity(AppListActivity.class).setup().get();

        send(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

        assertTrue(myApps.isFinishing());
        assertTrue(appList.isFinishing());
        assertTrue(Page.lastScript(main), Page.lastScript(main).contains("uzEvent(\"homeKey\""));
    }

    @Test
    public void tenthHomePressInsideThreeSecondsRestartsTheApp() {
        for (int i = 0; i < 9; i++) {
            send(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        }
        // Nine presses and a 3 s wait: the next press must start a new count rather than be the
        // tenth.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        send(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        assertNull("the count starts again after 3 s", shadowOf(main).getNextStartedActivity());

        // The press after the wait plus these nine make ten inside the window, so the restart
        // intent is expected.
        for (int i = 0; i < 9; i++) {
            send(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        }
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(H5Activity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void otherSystemEventsReachThePageOrLogOut() {
        send(Intent.ACTION_SCREEN_ON);
        assertTrue(Page.lastScript(main).contains("uzEvent(\"screenOn\""));
        send(Intent.ACTION_USER_PRESENT);
        assertTrue(Page.lastScript(main).contains("uzEvent(\"userPresent\""));

        for (String action : new String[]{Intent.ACTION_SHUTDOWN, "com.android.launcher3.mdm.LOGOUT"}) {
            // Cleared before each action so the match can only come from that action's broadcast.
            shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
            send(action);
            assertTrue(action, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                    .anyMatch(i -> "com.linspirer.edu.logout".equals(i.getAction())));
        }
    }
}
