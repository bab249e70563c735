/*
 * Drives the APIScaleImage module through the page bridge of an H5Activity under Robolectric with
 * native graphics, and checks the full-screen viewer it puts over the page. Each call carries a
 * callback id, and the test waits until the page's last script mentions the uzCallback for that
 * id. answer then parses the JSON that this script carries. The viewer is taken as the window's
 * second child and its picture as the viewer's first child, and toolbar buttons are found by the
 * drawable resource they were loaded from. One test covers the pad layout, repeated calls, saving,
 * a failed load and dismissal, and the other covers the phone layout, rotation and pinch zoom.
 */
package com.zalmemex.moduleutils.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.k12.os.H5Activity;
import cn.com.k12.os.Page;

import com.zalmemex.moduleutils.R;
import com.zalmemex.moduleutils.apiutils.ZoomImageView;

import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page calls APIScaleImage: the viewer over the page, its buttons and its end. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class APIScaleImageTest {
    private H5Activity activity;
    /**
     * The parent of the page's WebView holds the page at index 0 and, once shown, the viewer at
     * index 1.
     */
    private ViewGroup window;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(H5Activity.class).setup().get();
        window = (ViewGroup) Page.webView(activity).getParent();
    }

    /** A 60x40 red picture in external storage. */
    private static String pictureFile() throws Exception {
        // The width of 60 and height of 40 differ, so a quarter turn in the phone test shows up as
        // swapped sizes.
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        // Every call writes the same name and replaces the earlier file, and the pad test renames
        // one copy to late.png.
        File file = new File(Environment.getExternalStorageDirectory(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    private void call(String method, String params, int callbackId) throws Exception {
        Page.bridge(activity).call("APIScaleImage", method, params, callbackId);
        // String.valueOf keeps the wait working while lastScript is still null. Only the id is
        // matched, not the state, so failing calls return here too.
        assertTrue(Page.idleUntil(() -> String.valueOf(Page.lastScript(activity)).contains("uzCallback(" + callbackId + ",")));
    }

    private ViewGroup showImage(String deviceType, String url) throws Exception {
        call("showImage", new JSONObject().put("deviceType", deviceType).put("url", url).toString(), 1);
        // Waiting for the callback does not cover the picture, so the helper also waits until the
        // image view holds a drawable.
        assertTrue(Page.idleUntil(() -> shownPicture() != null));
        ViewGroup overlay = (ViewGroup) window.getChildAt(1);
        // The viewer must have a black ColorDrawable background and the window's full width.
        assertEquals(Color.BLACK, ((ColorDrawable) overlay.getBackground()).getColor());
        assertEquals(window.getWidth(), overlay.getWidth());
        return overlay;
    }

    private Bitmap shownPicture() {
        ImageView picture = (ImageView) ((ViewGroup) window.getChildAt(1)).getChildAt(0);
        // Null while the picture view has no drawable, which is what the idle waits poll for;
        // otherwise the drawable is read as a BitmapDrawable.
        return picture.getDrawable() == null ? null : ((BitmapDrawable) picture.getDrawable()).getBitmap();
    }

    private static View button(ViewGroup overlay, int drawable) {
        for (int i = 0; i < overlay.getChildCount(); i++) {
            View child = overlay.getChildAt(i);
            if (child instanceof ImageView && ((ImageView) child).getDrawable() != null
                    && shadowOf(((ImageView) child).getDrawable()).getCreatedFromResId() == drawable) {
                return child;
            }
        }
        throw new AssertionError("no view shows drawable " + drawable);
    }

    /** What the last callback told the page, checked to go to callbackId. */
    private JSONObject answer(int callbackId) throws Exception {
        String prefix = "window.uzCallback && uzCallback(" + callbackId + ",";
        String script = Page.lastScript(activity);
        // The script is the failure message, so a callback for the wrong id shows what the page
        // actually received.
        assertTrue(script, script.startsWith(prefix));
        // JSONTokener reads only the first JSON value after the prefix, so the closing parenthesis
        // of the call is never parsed.
        return (JSONObject) new JSONTokener(script.substring(prefix.length())).nextValue();
    }

    private JSONObject click(View button) throws Exception {
        button.performClick();
        // Every toolbar click reports through callback 1, the id of the showImage call that opened
        // the viewer.
        return answer(1);
    }

    @Test
    public void padViewerButtonsReportThroughTheFirstCallbackUntilDismissed() throws Exception {
        ViewGroup overlay = showImage("deviceType_pad", pictureFile());
        assertEquals("success", answer(1).getString("state"));
        assertTrue(overlay.getChildAt(0) instanceof ZoomImageView);
        // The shown bitmap keeps the file's 60-pixel width.
        assertEquals(60, shownPicture().getWidth());
        button(overlay, R.drawable.imagescale_rotatebg_pad); // the pad's toolbar is there
        // Toolbar heights are scaled per 1080 screen pixels. On a display 1920 pixels high,
        // rateHei is about 1.78 and the top bar is (int)(292 × 1.78) = 519 pixels.
        float rateHei = (float) activity.getResources().getDisplayMetrics().heightPixels / 1080;
        assertEquals((int) (292 * rateHei), button(overlay, R.drawable.imagescale_topbg).getLayoutParams().height);

        // A second showImage while the viewer is open answers fail on its own id and adds no
        // second overlay.
        call("showImage", "{\"deviceType\":\"deviceType_pad\",\"url\":\"" + pictureFile() + "\"}", 2);
        assertEquals("fail", answer(2).getString("state"));
        assertEquals(2, window.getChildCount());

        // Close and delete are checked only for the click id they report.
        assertEquals("clickID_close", click(button(overlay, R.drawable.imagescale_close)).getString("clickID"));
        assertEquals("clickID_delete", click(button(overlay, R.drawable.imagescale_delete)).getString("clickID"));
        JSONObject saved = click(button(overlay, R.drawable.imagescale_save));
        assertEquals("clickID_save", saved.getString("clickID"));
        // Save reports the path of the file it wrote, which must lie directly under external
        // storage.
        File jpeg = new File(saved.getString("imageSavePath"));
        assertEquals(Environment.getExternalStorageDirectory(), jpeg.getParentFile());
        Bitmap written = BitmapFactory.decodeFile(jpeg.getPath());
        assertEquals(60, written.getWidth());
        int pixel = written.getPixel(30, 20);
        // The centre pixel (30, 20) only has to be near pure red, not equal to it.
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);

        // dismissImage takes the viewer away and leaves only the page.
        call("dismissImage", "{}", 3);
        assertEquals(1, window.getChildCount());
        call("showImage", "{\"deviceType\":\"deviceType_pad\",\"url\":\"/no/such/picture.png\"}", 4);
        // The call's callback does not carry the error, so the test waits until a script mentions
        // errMsg and then checks that it went to callback 4.
        assertTrue(Page.idleUntil(() -> Page.lastScript(activity).contains("errMsg")));
        assertEquals("图片加载失败", answer(4).getString("errMsg"));
        // Rotating with no picture loaded must neither throw nor close the viewer.
        button((ViewGroup) window.getChildAt(1), R.drawable.imagescale_rotate).performClick(); // nothing to turn
        assertEquals(2, window.getChildCount());

        // Dismissed before its picture arrives: the load ends on the viewer it was started for.
        call("dismissImage", "{}", 5);
        // Moving the picture to a new name makes this showImage load a path that no earlier call
        // used.
        File late = new File(Environment.getExternalStorageDirectory(), "late.png");
        assertTrue(new File(pictureFile()).renameTo(late));
        ImageView[] started = new ImageView[1];
        // The viewer is removed again before the test could look it up by index, so its image view
        // is captured at the moment it is added.
        window.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            public void onChildViewAdded(View parent, View child) {
                started[0] = (ImageView) ((ViewGroup) child).getChildAt(0);
            }

            public void onChildViewRemoved(View parent, View child) {
            }
        });
        // Both calls are queued with no wait between them, so the dismissal is handled before the
        // test waits for any load.
        Page.bridge(activity).call("APIScaleImage", "showImage", "{\"deviceType\":\"deviceType_pad\",\"url\":\"" + late + "\"}", 6);
        Page.bridge(activity).call("APIScaleImage", "dismissImage", "{}", 7);
        // The captured image view still receives its drawable after the dismissal, and the window
        // is back to the page alone.
        assertTrue(Page.idleUntil(() -> started[0] != null && started[0].getDrawable() != null));
        assertEquals(1, window.getChildCount());
    }

    @Test
    public void phoneViewerRotatesThePictureAndPinchZoomsAndPans() throws Exception {
        ViewGroup overlay = showImage("deviceType_phone", pictureFile());
        // The phone toolbar has its own background drawable, while the top bar drawable is shared
        // with the pad.
        button(overlay, R.drawable.imagescale_rotatebg_phone); // the phone's toolbar is there
        button(overlay, R.drawable.imagescale_topbg);

        // One rotate click turns the 60x40 bitmap into a 40x60 one.
        button(overlay, R.drawable.imagescale_rotate).performClick();
        assertEquals(40, shownPicture().getWidth());
        assertEquals(60, shownPicture().getHeight());

        ZoomImageView zoom = (ZoomImageView) overlay.getChildAt(0);
        // The matrix is read only after layout has given the view a width, so fitted is the matrix
        // that fits the picture to the view.
        assertTrue(Page.idleUntil(() -> zoom.getWidth() > 0));
        float[] fitted = values(zoom.getImageMatrix());
        // Two fingers start 200 pixels apart at y 100 and 300. Five moves spread them 20 pixels
        // each way per step, to y 0 and 400. That doubles the gap, and the scale must grow past
        // 1.5 times the fitted one.
        touch(zoom, MotionEvent.ACTION_DOWN, 160, 100);
        touch(zoom, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, 160, 100, 160, 300);
        for (int step = 1; step <= 5; step++) {
            touch(zoom, MotionEvent.ACTION_MOVE, 160, 100 - 20 * step, 160, 300 + 20 * step);
        }
        // With no index bits set in the action, POINTER_UP names pointer index 0.
        touch(zoom, MotionEvent.ACTION_POINTER_UP, 160, 0, 160, 400); // the first finger is lifted
        float[] zoomed = values(zoom.getImageMatrix());
        assertTrue(zoomed[Matrix.MSCALE_X] > 1.5f * fitted[Matrix.MSCALE_X]);

        // The remaining finger, last at (160, 400), moves to (190, 420). The translation must
        // follow that drag of 30 right and 20 down within half a pixel.
        touch(zoom, MotionEvent.ACTION_MOVE, 190, 420);
        float[] panned = values(zoom.getImageMatrix());
        assertEquals(zoomed[Matrix.MTRANS_X] + 30, panned[Matrix.MTRANS_X], 0.5f);
        assertEquals(zoomed[Matrix.MTRANS_Y] + 20, panned[Matrix.MTRANS_Y], 0.5f);
    }

    /**
     * Gives the nine matrix entries, which the tests index with Matrix.MSCALE_X, MTRANS_X and
     * MTRANS_Y.
     */
    private static float[] values(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    /** One touch event with the fingers at the given x, y pairs. */
    private static void touch(View view, int action, float... xy) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids are the pair index, so an event with a single pair always names pointer
            // 0.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long time = SystemClock.uptimeMillis();
        // Down time and event time are the same current uptime. The trailing arguments set meta
        // state and button state to 0, both precisions to 1, and device, edge flags, source and
        // flags to 0.
        MotionEvent event = MotionEvent.obtain(time, time, action, properties.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        // recycle returns the event to MotionEvent's pool after dispatch has finished with it.
        event.recycle();
    }
}
