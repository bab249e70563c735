/*
 * Checks FocusNavigator.findNextFocus on two focusable 200x100 Items stacked in a vertical
 * LinearLayout, starting with focus on the top one. Given a real neighbour and an arrow key, it
 * returns that neighbour and focuses it; given the current view as its own candidate, the outcome
 * depends on the FocusNavigator that view returns.
 */
package com.evdavex.stable.html5;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.evdavex.stable.ui.FocusableView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FocusNavigatorTest {
    private LinearLayout column;
    private Item top;
    private Item bottom;

    /**
     * getEdge gives the view's coordinate in its parent for the asked gravity; any gravity other
     * than TOP, BOTTOM or LEFT yields the right edge.
     */
    static class Item extends View implements FocusableView {
        /**
         * Null until a test sets it, so getFocusNavigator can report no navigator.
         */
        FocusNavigator navigator;

        Item(Context context) {
            super(context);
            setFocusable(true);
        }

        @Override
        public int getEdge(int gravity) {
            return gravity == Gravity.TOP ? getTop() : gravity == Gravity.BOTTOM ? getBottom()
                    : gravity == Gravity.LEFT ? getLeft() : getRight();
        }

        @Override
        public FocusNavigator getFocusNavigator() {
            return navigator;
        }
    }

    @Before
    public void twoItemsInAColumn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        top = new Item(activity);
        bottom = new Item(activity);
        column.addView(top, new LinearLayout.LayoutParams(200, 100));
        column.addView(bottom, new LinearLayout.LayoutParams(200, 100));
        activity.setContentView(column);
        // Idling runs layout, so top spans y 0 to 100 and bottom y 100 to 200; before it every
        // edge is 0.
        shadowOf(Looper.getMainLooper()).idle();
        top.requestFocus();
    }

    @Test
    public void dpadMovesFocusToTheNeighbour() {
        assertSame(bottom, FocusNavigator.findNextFocus(top, bottom, column, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(bottom.isFocused());
        assertSame(top, FocusNavigator.findNextFocus(bottom, top, column, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(top.isFocused());
    }

    @Test
    public void atTheBoundaryTheNavigatorRectDecides() {
        // With no navigator the result is null and focus stays on top.
        assertNull("no navigator: focus stays", FocusNavigator.findNextFocus(top, top, column, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(top.isFocused());

        // A rect 200 wide at y 400 to 500, below both items.
        FocusNavigator below = new FocusNavigator("below");
        below.left = 0;
        below.right = 200;
        below.top = 400;
        below.bottom = 500;
        top.navigator = below;
        // With that rect on top, the up key at the boundary yields bottom and moves focus to it.
        assertSame(bottom, FocusNavigator.findNextFocus(top, top, column, KeyEvent.KEYCODE_DPAD_UP));
        assertTrue(bottom.isFocused());
    }
}
