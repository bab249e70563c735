/*
 * Picks the next focusable view for a D-pad key. The container's focus search is tried first. If
 * that finds nothing, the given candidate is used when it lies further along the key's direction.
 * When the candidate is the current view, a search starts from that view's navigator rectangle.
 */
package com.evdavex.stable.html5;

import android.graphics.Rect;
import android.view.FocusFinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.evdavex.stable.ui.FocusableView;

public class FocusNavigator {

	public String name;

	/**
	 * Edges of the rectangle from which FocusFinder searches when the candidate sits at a
	 * boundary.
	 */
	public int left;
	public int top;
	public int right;
	public int bottom;

	public FocusNavigator(String name) {
		this.name = name;
	}

	public static FocusableView findNextFocus(FocusableView last, FocusableView next,
			ViewGroup container, int eventCode) {
		if (null == next) {
			return null;
		}
		// An unknown key code leaves the direction at -1 and lastFirst false.
		int realDirection = -1;
		boolean lastFirst = false;
		switch (eventCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			realDirection = View.FOCUS_UP;
			// lastFirst is true when the candidate reaches further in the key's direction: for UP,
			// last top 200 and next top 100 give true.
			lastFirst = last.getEdge(Gravity.TOP) > next.getEdge(Gravity.TOP);
			break;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			realDirection = View.FOCUS_DOWN;
			lastFirst = last.getEdge(Gravity.BOTTOM) < next.getEdge(Gravity.BOTTOM);
			break;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			realDirection = View.FOCUS_LEFT;
			lastFirst = last.getEdge(Gravity.LEFT) > next.getEdge(Gravity.LEFT);
			break;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
			realDirection = View.FOCUS_RIGHT;
			lastFirst = last.getEdge(Gravity.RIGHT) < next.getEdge(Gravity.RIGHT);
			break;
		}

		View v = container.focusSearch((View) last, realDirection);
		if (null != v && v instanceof FocusableView) {
			FocusableView fv = (FocusableView) v;
			fv.requestFocus();
			return fv;
		}
		// The candidate is used only when it differs from last and lies further along; when last
		// and next are the same view, focus is at a boundary.
		if (last != next) {
			if (lastFirst) {
				next.requestFocus();
				return next;
			}
		} else {
			// boundary
			FocusNavigator nav = next.getFocusNavigator();
			if (null != nav) {
				Rect targetRect = new Rect(nav.left, nav.top, nav.right, nav.bottom);
				v = FocusFinder.getInstance().findNextFocusFromRect(container, targetRect,
						realDirection);
				if (null != v && v instanceof FocusableView) {
					FocusableView fv = (FocusableView) v;
					fv.requestFocus();
					return fv;
				}
			}
		}
		return null;
	}
}
