/*
 * Drives the update check from a real start of H5Activity against an UpdateServer started on a
 * temporary folder, then checks the dialog it shows and where each choice leads. startWithRelease
 * writes the apk bytes and a release.properties (version, force flag, remark) into the folder,
 * starts the server, builds the activity and waits on the static MyNewUpdate.hasNewVersion before
 * handing back the latest dialog. Download tests then click the positive button and idle the main
 * looper until an installer intent or a toast appears. The static flag and FileProvider's root
 * cache outlive a single test, so both are reset first.
 */
package cn.com.k12.os.UpDate;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import cn.com.k12.os.H5Activity;
import cn.com.k12.os.Page;
import cn.com.k12.os.R;
import updateserver.UpdateServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update check as the main screen starts it, against the update server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MyNewUpdateTest {
    /** Not really an apk, but its bytes are checked; past 21 MB, where size * 100 outgrows an int. */
    private static final byte[] APK = new byte[24 << 20];

    /**
     * A fresh folder per test, so apk and properties files written by one test never reach the
     * next.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Set in startWithRelease; stopServer relies on every test having called it, which each test
     * here does.
     */
    private HttpServer server;
    private H5Activity activity;

    /** FileProvider keeps the storage roots it first saw; each test here has its own. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is FileProvider's private static map of parsed roots; clearing it makes the next
        // lookup read the roots again against this test's external storage.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Returns the latest dialog once the check has answered, or null when none was shown, as
     * upToDateShowsNoDialog expects.
     */
    private Dialog startWithRelease(String version, String force, boolean newer) throws Exception {
        Files.write(new File(folder.getRoot(), "os-1.1.0.apk").toPath(), APK);
        Files.write(new File(folder.getRoot(), "release.properties").toPath(),
                ("version=" + version + "\nforce=" + force + "\nremark=fixes\n").getBytes(StandardCharsets.UTF_8));
        // Started only after both files exist, so the first request already finds them.
        server = UpdateServer.start(folder.getRoot(), 80);
        // The check sets hasNewVersion from the answer: start from the other value, wait for the answer.
        MyNewUpdate.hasNewVersion = !newer;
        // setup() runs create, start and resume, where the check begins; nothing is answered until
        // the main looper is idled.
        activity = Robolectric.buildActivity(H5Activity.class).setup().get();
        assertTrue(Page.idleUntil(() -> MyNewUpdate.hasNewVersion == newer));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Gives null for a view that is not VISIBLE, so a hidden button can be asserted with
     * assertNull; an id absent from the layout throws instead.
     */
    private static String text(Dialog dialog, int id) {
        TextView view = dialog.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void optionalUpdateDownloadsTheApkAndOpensTheInstaller() throws Exception {
        // Only the tests that download grant storage permission; the others never write the apk.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Dialog dialog = startWithRelease("1.1.0", "0", true);
        assertEquals(activity.getString(R.string.update), text(dialog, R.id.title));
        assertEquals("fixes", text(dialog, R.id.message));
        assertEquals(activity.getString(R.string.toUpate), text(dialog, R.id.positiveButton));
        assertEquals(activity.getString(R.string.nextTime), text(dialog, R.id.negativeButton));

        dialog.findViewById(R.id.positiveButton).performClick();
        Intent[] installer = new Intent[1];
        assertTrue(Page.idleUntil(() -> (installer[0] = shadowOf(activity).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        // The fileprovider authority with its "external" root, followed by the path below external
        // storage.
        assertEquals("content://cn.com.k12.os.fileprovider/external/12xue/resources/os-1.1.0.apk",
                installer[0].getData().toString());
        File apk = new File(Environment.getExternalStorageDirectory(), "12xue/resources/os-1.1.0.apk");
        assertArrayEquals(APK, Files.readAllBytes(apk.toPath()));
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // With 24 << 20 = 25,165,824 bytes, size * 100 is 2,516,582,400, above Integer.MAX_VALUE
        // (2,147,483,647), so exactly 100 shows the percentage stayed in range.
        assertEquals(100, progress.getProgress());
        assertFalse(progress.isShowing());
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // A notification under id 0 is present once the download ends.
        assertNotNull(shadowOf(notifications).getNotification(0));
        // The finished notification opens the same content URI, never a file URI.
        assertNotNull(PendingIntent.getActivity(activity, 0, new Intent(Intent.ACTION_VIEW)
                .setDataAndType(installer[0].getData(), installer[0].getType()), PendingIntent.FLAG_NO_CREATE));
    }

    @Test
    public void aDownloadThatNeverMatchesItsHashEndsInAFailure() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Dialog dialog = startWithRelease("1.1.0", "0", true);
        // Overwritten after the check answered, so the served file and the hash from the check no
        // longer agree.
        Files.write(new File(folder.getRoot(), "os-1.1.0.apk").toPath(), new byte[10]); // not what the check hashed
        dialog.findViewById(R.id.positiveButton).performClick();
        assertTrue(Page.idleUntil(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast())));
        // The latest dialog is now the download's progress dialog, which must be closed on
        // failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void nextTimeOnlyClosesTheDialog() throws Exception {
        Dialog dialog = startWithRelease("1.1.0", "0", true);
        // The negative button dismisses the dialog without downloading, so no activity is started.
        dialog.findViewById(R.id.negativeButton).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void forcedUpdateCannotBeDeclined() throws Exception {
        Dialog dialog = startWithRelease("1.1.0", "1", true);
        assertEquals("fixes", text(dialog, R.id.message));
        // A forced release hides the negative button, so text() gives null, and the dialog is not
        // cancelable.
        assertNull(text(dialog, R.id.negativeButton));
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void upToDateShowsNoDialog() throws Exception {
        // Server version 1.0.0 is not newer, so hasNewVersion ends false and no dialog exists.
        assertNull(startWithRelease("1.0.0", "0", false));
    }
}
