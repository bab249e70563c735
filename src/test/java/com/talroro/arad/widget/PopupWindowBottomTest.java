/*
 * Checks under Robolectric that PopupWindowBottom inflates the layout it is given and passes that
 * view to its onViewCreated hook by the time getPopupWindow returns. It then checks that the
 * window spans the full width with the bottom animation style, that show places it at the bottom
 * centre of the given view, and that hide closes it.
 */
package com.talroro.arad.widget;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talroro.arad.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PopupWindowBottomTest {

    @Test
    public void showsTheCallersLayoutFullWidthAtTheBottomAndHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final View[] created = new View[1];
        // The anonymous subclass keeps the inflated view in a one-element array, because a local
        // read inside an inner class must be effectively final.
        PopupWindowBottom popup = new PopupWindowBottom(activity, cn.com.k12.os.R.layout.new_dialog_item_text) {
            @Override
            public void onViewCreated(View view) {
                created[0] = view;
            }
        };
        PopupWindow window = popup.getPopupWindow();
        assertTrue(created[0] instanceof TextView);
        assertSame(created[0], window.getContentView());
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, window.getWidth());
        assertEquals(R.style.AnimBottomDialog, window.getAnimationStyle());

        popup.show(activity.getWindow().getDecorView());
        assertTrue(window.isShowing());
        // Once the popup is shown, its placement is read from the layout params of the content's
        // root view, which are WindowManager.LayoutParams.
        WindowManager.LayoutParams placed = (WindowManager.LayoutParams) window.getContentView().getRootView().getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, placed.gravity);
        popup.hide();
        assertFalse(window.isShowing());
        // A second hide on a popup that is already hidden must not throw.
        popup.hide();
    }
}
