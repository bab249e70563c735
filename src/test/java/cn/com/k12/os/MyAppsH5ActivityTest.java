/*
 * Tests the My Apps screen through Robolectric: it closes on Back, on a page event named
 * closeActivity and on a page access named close, and its permission helper calls hasPermission or
 * noPermission as PermissionActivity does. Each callback records "has" or "no" in calls, so the
 * list shows both which branch ran and in what order.
 */
package cn.com.k12.os;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyAppsH5ActivityTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private MyAppsH5Activity activity;
    private final List<String> calls = new ArrayList<>();
    private final H5Activity.PermissionCallback callback = new H5Activity.PermissionCallback() {
        @Override
        public void hasPermission() {
            calls.add("has");
        }

        @Override
        public void noPermission() {
            calls.add("no");
        }
    };

    @Before
    public void open() {
        activity = Robolectric.buildActivity(MyAppsH5Activity.class).setup().get();
    }

    @Test
    public void backKeyClosesIt() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageEventCloseActivityClosesIt() {
        // A different event name first shows that only closeActivity closes the screen; idling
        // lets work posted to the main looper run before each check.
        Page.bridge(activity).sendEvent("somethingElse", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        Page.bridge(activity).sendEvent("closeActivity", null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pageAccessNamedCloseClosesIt() {
        Page.bridge(activity).access("{\"name\":\"open\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        Page.bridge(activity).access("{\"name\":\"close\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedPermissionRunsTheCallback() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        activity.performCodeWithPermissions("why", callback, STORAGE);
        // Already granted: the callback runs synchronously and no request is made.
        assertEquals(Arrays.asList("has"), calls);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void deniedPermissionToastsAndCallsNoPermission() {
        // Not granted and no rationale due: the system is asked and the callback waits for the
        // result.
        activity.performCodeWithPermissions("why", callback, STORAGE);
        assertArrayEquals(new String[]{STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertTrue(calls.isEmpty());

        // 88 is the code PermissionActivity listens for; a denial toasts and calls noPermission.
        activity.onRequestPermissionsResult(88, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList("no"), calls);
        assertEquals("暂无权限执行相关操作，请手动设置！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rationaleIsShownBeforeAsking() {
        // With a rationale due, the dialog comes first and nothing is requested until its OK
        // button is pressed.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        activity.performCodeWithPermissions("12xue 请求访问存储权限", callback, STORAGE);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("12xue 请求访问存储权限", shadowOf(dialog).getMessage());
        // Pressing OK makes the request; the granted result with code 88 then runs hasPermission.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{STORAGE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        activity.onRequestPermissionsResult(88, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList("has"), calls);
    }

    /** The main screen keeps its own copy of these rules, which the update uses. */
    @Test
    public void mainScreenAsksTheSameWay() {
        H5Activity main = Robolectric.buildActivity(H5Activity.class).setup().get();
        // On Android below 6.0 this call would run hasPermission at once, so the expected "no"
        // relies on a newer SDK.
        main.performCodeWithPermission("why", callback, STORAGE);
        main.onRequestPermissionsResult(88, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("暂无权限执行相关操作，请手动设置！", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        main.performCodeWithPermission("why", callback, STORAGE);
        // "no" then "has" shows the callback was cleared after the denial and that the second
        // call, once granted, runs it immediately.
        assertEquals(Arrays.asList("no", "has"), calls);
    }
}
