package com.evdavex.stable.ui;

import com.evdavex.stable.html5.FocusNavigator;

/**
 * A View that D-pad focus moves to through FocusNavigator.
 */
public interface FocusableView {
	/** The view's edge on the given Gravity side (TOP, BOTTOM, LEFT or RIGHT). */
	int getEdge(int gravity);

	/**
	 * True if the view took focus.
	 */
	boolean requestFocus();

	/** Where focus goes past this view's boundary, or null. */
	FocusNavigator getFocusNavigator();
}
