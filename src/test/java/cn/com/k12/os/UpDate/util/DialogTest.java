/*
 * Exercises the dialog helpers in Dialog and CustomDialog.Builder on a plain activity: message and
 * button dialogs, list and single-choice dialogs, a custom content view and a wheel picker. Every
 * listener writes into the shared clicks list, buttons and items adding their int, the wheel
 * adding "old>new", so each test checks the order of callbacks with one list comparison. Keys and
 * drags are sent as raw event sequences, as a device delivers them.
 */
package cn.com.k12.os.UpDate.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.k12.os.R;
import cn.com.k12.os.UpDate.util.wheelview.ArrayWheelAdapter;
import cn.com.k12.os.UpDate.util.wheelview.OnWheelChangedListener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {
    /**
     * Holds ints and strings together, hence Object; JUnit makes a new instance per test, so it
     * starts empty each time.
     */
    private final List<Object> clicks = new ArrayList<>();
    private final DialogInterface.OnClickListener record = (dialog, which) -> clicks.add(which);
    private final OnWheelChangedListener recordWheel = (wheel, oldValue, newValue) -> clicks.add(oldValue + ">" + newValue);
    private Activity activity;

    @Before
    public void startActivity() {
        // A bare Activity gives the dialogs a window and theme without running app code.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void buttonsCallTheirListenersAndCloseAndHtmlIsRendered() {
        // The message is parsed as HTML, so the bold tags vanish and only "x" is left as text.
        CustomDialog dialog = Dialog.showCustomDialog(activity, R.string.update, "<b>x</b>", true);
        assertEquals("x", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        // A fresh dialog for each button, since a click closes the dialog it was on.
        for (int button : new int[]{R.id.positiveButton, R.id.negativeButton}) {
            dialog = Dialog.showCustomDialog(activity, R.string.update, "remark", R.string.toUpate,
                    R.string.nextTime, record, record, true);
            dialog.findViewById(button).performClick();
            assertFalse(dialog.isShowing());
        }
        // Both buttons share one listener; the which argument tells them apart.
        assertEquals(Arrays.asList(DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), clicks);
    }

    @Test
    public void onlyBackClosesAndOnlyACancelableDialog() {
        // Not cancelable, so the back key below must leave it open.
        CustomDialog dialog = Dialog.showCustomDialog(activity, R.string.update, R.string.update, false);
        press(dialog, KeyEvent.KEYCODE_BACK);
        assertTrue(dialog.isShowing());
        dialog = Dialog.showCustomDialog(activity, R.string.update, R.string.update, true);
        // Keys other than back must not close even a cancelable dialog.
        press(dialog, KeyEvent.KEYCODE_DPAD_DOWN);
        press(dialog, KeyEvent.KEYCODE_VOLUME_UP);
        assertTrue(dialog.isShowing());
        press(dialog, KeyEvent.KEYCODE_BACK);
        assertFalse(dialog.isShowing());
    }

    private static void press(CustomDialog dialog, int keyCode) {
        // Down then up, since Android's Dialog acts on back only when an up follows a tracked
        // down.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    @Test
    public void itemsReportTheTappedIndexAndClose() {
        CustomDialog dialog = Dialog.showCustomDialog(activity, R.string.update, new String[]{"a", "b"}, record);
        ((ListView) dialog.findViewById(R.id.items)).performItemClick(null, 1, 1);
        assertFalse(dialog.isShowing());
        // The adapter overload must report positions the same way as the array one.
        dialog = Dialog.showCustomDialog(activity, R.string.update,
                new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new String[]{"c", "d", "e"}), record);
        ((ListView) dialog.findViewById(R.id.items)).performItemClick(null, 2, 2);
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList(1, 2), clicks);
    }

    @Test
    public void singleChoiceListShowsTheCheckedItem() {
        CustomDialog dialog = new CustomDialog.Builder(activity).setSingleChoiceItems(new String[]{"a", "b"}, 1, record).show();
        ListView list = dialog.findViewById(R.id.items);
        // Idling lets the ListView lay out its rows; without it getChildAt(1) would be null.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ListView.CHOICE_MODE_SINGLE, list.getChoiceMode());
        assertEquals(1, list.getCheckedItemPosition());
        View row = list.getChildAt(1);
        // The checked row is activated, and its state-dependent background resolves to a drawable.
        assertTrue(row.isActivated());
        assertNotNull(row.getBackground().getCurrent());
    }

    @Test
    public void contentViewIsShownWithTheDialog() {
        View content = new View(activity);
        CustomDialog dialog = new CustomDialog.Builder(activity).setTitle("t").setContentView(content).show();
        shadowOf(Looper.getMainLooper()).idle();
        // Both the given view and the title are in the window, so a content view does not replace
        // the title.
        assertTrue(content.isAttachedToWindow());
        assertTrue(dialog.findViewById(R.id.title).isAttachedToWindow());
    }

    @Test
    public void wheelReportsDragsWithOldAndNewIndex() {
        String[] items = {"a", "b", "c"};
        // The adapter and array overloads of setWheelItems must report the same move.
        drag(new CustomDialog.Builder(activity).setWheelItems(new ArrayWheelAdapter(items), recordWheel).show(), -1000);
        CustomDialog dialog = new CustomDialog.Builder(activity).setWheelItems(items, recordWheel).show();
        // 1000 px upward carries past all three items; the wheel settles on the last index 2,
        // giving "0>2".
        drag(dialog, -1000);
        // The same distance back returns to index 0, giving "2>0".
        drag(dialog, 1000);
        assertEquals(Arrays.asList("0>2", "0>2", "2>0"), clicks);
    }

    /** Drags the dialog's wheel by dy pixels (negative: upwards, to the next items). */
    private static void drag(CustomDialog dialog, float dy) {
        // Events share downTime 0 with times 0, 10 and 20 ms at x 10; starting at y 1100 keeps a
        // -1000 drag at y 100, still positive.
        View wheel = dialog.findViewById(R.id.wheel_view);
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 1100, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 1100 + dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 1100 + dy, 0));
    }
}
