/*
 * Drives the DravoVan drawing module through the page bridge and checks its answers, the
 * DoodleView it puts over the page and the PNG that save writes. Setup writes a 240x360 picture,
 * yellow above row 180 and blue below, to external storage. addView loads it at that same size, so
 * touch points and saved pixels share coordinates. Strokes are drawn with synthetic touch events.
 * Each saved file is then compared pixel by pixel with the in-memory picture to find the box of
 * pixels that changed.
 */
package dravovan;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import cn.com.k12.os.H5Activity;
import cn.com.k12.os.Page;

import doodle.DoodlePen;
import doodle.DoodleShape;
import doodle.DoodleView;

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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The page calls DravoVan: drawing on a loaded picture and saving it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DravoVanTest {
    private H5Activity activity;
    private ViewGroup window;
    /** 240x360 (sizes from the page count per 720 picture pixels: here 2 for 1): yellow over blue. */
    private Bitmap picture;
    private String pictureFile;
    private DoodleView doodleView;

    @Before
    public void start() throws Exception {
        activity = Robolectric.buildActivity(H5Activity.class).setup().get();
        window = (ViewGroup) Page.webView(activity).getParent();
        picture = Bitmap.createBitmap(240, 360, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.YELLOW);
        // The blue half starts at row 180, so a point such as (120, 180) sits on the colour
        // border.
        for (int y = 180; y < 360; y++) {
            for (int x = 0; x < 240; x++) {
                picture.setPixel(x, y, Color.BLUE);
            }
        }
        // The file is written again before each test because save deletes the picture it started
        // from.
        File file = new File(Environment.getExternalStorageDirectory(), "picture.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pictureFile = file.getAbsolutePath();
    }

    private JSONObject call(String method, String params, int callbackId) throws Exception {
        Page.bridge(activity).call("DravoVan", method, params, callbackId);
        String prefix = "window.uzCallback && uzCallback(" + callbackId + ",";
        // The method name is the failure message. startsWith needs the last script to be exactly
        // this id's callback.
        assertTrue(method, Page.idleUntil(() -> String.valueOf(Page.lastScript(activity)).startsWith(prefix)));
        // JSONTokener stops after the first JSON value, so the call's closing parenthesis is
        // ignored.
        return (JSONObject) new JSONTokener(Page.lastScript(activity).substring(prefix.length())).nextValue();
    }

    /** The view over the page at the picture's size, so view and picture points are the same. */
    private void addView() throws Exception {
        JSONObject answer = call("addView", "{\"url\":\"" + pictureFile + "\",\"w\":240,\"h\":360}", 1);
        assertEquals("success", answer.getString("state"));
        // The doodle view is the window's second child, above the page.
        doodleView = (DoodleView) window.getChildAt(1);
        assertEquals(240, doodleView.getWidth());
    }

    /** A finger down at the first point, moved through the others, then lifted. */
    private void draw(float... xy) {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is the ACTION_DOWN point and later pairs are ACTION_MOVE points, all
            // with one shared timestamp.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            doodleView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, xy[i], xy[i + 1], 0));
        }
        // The lift repeats the last point, so a call with two points drags from the first point to
        // the second.
        doodleView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
    }

    /** Saves through the page: the PNG written under external storage, at the picture's size. */
    private Bitmap save() throws Exception {
        String path = call("save", "{}", 9).getString("path");
        assertTrue(path, path.startsWith(Environment.getExternalStorageDirectory().getPath()));
        Bitmap saved = BitmapFactory.decodeFile(path);
        assertEquals(240, saved.getWidth());
        assertEquals(360, saved.getHeight());
        return saved;
    }

    private boolean differs(Bitmap saved, int x, int y) {
        int a = saved.getPixel(x, y);
        int b = picture.getPixel(x, y);
        // Pixels differ when the summed absolute red, green and blue differences exceed 24. A
        // change of 10 in each channel (30) counts, but 8 in each (24) does not.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b)) > 24;
    }

    /** The bounds (edges included) of the pixels that differ from the picture; null when none. */
    private Rect changed(Bitmap saved) {
        Rect changed = null;
        for (int y = 0; y < 360; y++) {
            for (int x = 0; x < 240; x++) {
                if (differs(saved, x, y)) {
                    if (changed == null) {
                        // Starting from Rect(x, y, x, y), union grows the box to include each
                        // differing pixel, so right and bottom are the last differing column and
                        // row, not one past them.
                        changed = new Rect(x, y, x, y);
                    }
                    changed.union(x, y);
                }
            }
        }
        return changed;
    }

    private static void assertBounds(Rect changed, int left, int top, int right, int bottom) {
        String message = "about " + new Rect(left, top, right, bottom) + " but was " + changed;
        // Each edge may be off by up to 2 pixels; changed must not be null here.
        assertTrue(message, Math.abs(changed.left - left) <= 2 && Math.abs(changed.top - top) <= 2
                && Math.abs(changed.right - right) <= 2 && Math.abs(changed.bottom - bottom) <= 2);
    }

    @Test
    public void addViewShowsTheLoadedPictureOnceAndRemoveViewTakesItAway() throws Exception {
        // An empty url is refused with an error message and adds no view.
        assertEquals("图片地址不能为空", call("addView", "{\"url\":\"\"}", 2).getString("errMsg"));
        assertEquals(1, window.getChildCount());
        addView();
        // A second addView while a view is shown answers fail and adds nothing.
        assertEquals("fail", call("addView", "{\"url\":\"" + pictureFile + "\"}", 3).getString("state"));
        assertEquals(2, window.getChildCount());

        // removeView takes the view away, after which addView succeeds again.
        assertEquals("success", call("removeView", "{}", 4).getString("state"));
        assertEquals(1, window.getChildCount());
        addView();
    }

    @Test
    public void setStateChoosesPenAndShapeAndTheSettersRefuseBadValues() throws Exception {
        addView();
        // Each row is a state number with the pen and shape it must select: states 1 to 4 give the
        // brush with hand-writing, line, hollow circle and hollow rectangle, 5 gives the eraser
        // and 6 gives text.
        Object[][] states = {{1, DoodlePen.BRUSH, DoodleShape.HAND_WRITE}, {2, DoodlePen.BRUSH, DoodleShape.LINE},
                {3, DoodlePen.BRUSH, DoodleShape.HOLLOW_CIRCLE}, {4, DoodlePen.BRUSH, DoodleShape.HOLLOW_RECT},
                {5, DoodlePen.ERASER, DoodleShape.HAND_WRITE}, {6, DoodlePen.TEXT, DoodleShape.HAND_WRITE}};
        for (Object[] state : states) {
            call("setState", "{\"state\":" + state[0] + ",\"b\":\"text\"}", 2);
            assertSame(state[1], doodleView.getPen());
            assertSame(state[2], doodleView.getShape());
        }
        // In eraser state setColor is refused with its own message.
        call("setState", "{\"state\":5}", 2);
        assertEquals("橡皮不能设置颜色", call("setColor", "{\"color\":\"#ff0000\"}", 3).getString("errMsg"));
        call("setState", "{\"state\":4}", 2);
        // A colour without the leading # and a width of 0 each answer fail.
        assertEquals("fail", call("setColor", "{\"color\":\"ff0000\"}", 3).getString("state"));
        assertEquals("fail", call("setWidth", "{\"width\":0}", 4).getString("state"));

        call("clear", "{}", 5);
        call("setWidth", "{\"width\":8}", 4);
        // With state 4 (hollow rectangle) in force, the drag from (40, 60) to (200, 300) outlines
        // a rectangle, and the changed box is its corners widened by about 2 pixels.
        draw(40, 60, 200, 300);
        Bitmap saved = save();
        assertBounds(changed(saved), 38, 58, 202, 302);
        // (40, 180) lies on the rectangle's left edge, while (120, 180) lies inside the hollow
        // shape and still matches the picture.
        assertTrue(differs(saved, 40, 180));
        assertFalse(differs(saved, 120, 180));
    }

    @Test
    public void aStrokeIsSavedOnThePictureAndUndoRedoTheEraserAndClearTakeItAway() throws Exception {
        addView();
        call("setColor", "{\"color\":\"#ff0000\"}", 2);
        call("setWidth", "{\"width\":20}", 3);
        // A red stroke 20 wide runs down column 120 from y 40 to 320 and crosses the yellow-blue
        // border at row 180.
        draw(120, 40, 120, 100, 120, 200, 120, 320);
        Bitmap saved = save();
        // On the stroke's centre line the saved pixel is exactly red.
        assertEquals(Color.RED, saved.getPixel(120, 180));
        Rect stroke = changed(saved);
        // The expected box reaches 5 pixels past the line's ends and 5 either side of column 120.
        assertBounds(stroke, 115, 35, 125, 325);
        assertFalse(new File(pictureFile).exists()); // save deletes the picture it started from

        // Undo makes the save match the picture everywhere, and redo brings back exactly the same
        // box.
        call("undo", "{}", 4);
        assertNull(changed(save()));
        call("redo", "{}", 5);
        assertEquals(stroke, changed(save()));
        // State 5 is the eraser, here with width 40. Erasing along the stroke's path gives back
        // the picture beneath it.
        call("setState", "{\"state\":5,\"width\":40}", 6);
        draw(120, 40, 120, 100, 120, 200, 120, 320);
        assertNull(changed(save()));
        // Undoing the erasure brings the stroke back.
        call("undo", "{}", 4);
        assertEquals(stroke, changed(save()));
        call("clear", "{}", 7);
        // This save is decoded directly, without the size checks in save().
        String path = call("save", "{}", 9).getString("path");
        assertNull(changed(BitmapFactory.decodeFile(path)));

        // The second delete of the same path fails with an error message, and so does a call with
        // no filePath.
        assertEquals("success", call("deleteFile", "{\"filePath\":\"" + path + "\"}", 8).getString("state"));
        assertFalse(new File(path).exists());
        assertEquals("删除失败", call("deleteFile", "{\"filePath\":\"" + path + "\"}", 8).getString("errMsg"));
        assertEquals("删除文件不能为空", call("deleteFile", "{}", 8).getString("errMsg"));
    }
}
