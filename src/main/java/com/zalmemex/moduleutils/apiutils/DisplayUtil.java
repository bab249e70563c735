package com.zalmemex.moduleutils.apiutils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DisplayUtil {

    public static DisplayMetrics getDisplay(Context context) {
        // Read from the context on each call; AutoLayoutConifg keeps its own sizes from
        // initScreen.
        return context.getResources().getDisplayMetrics();
    }

    /** Screen width per design pixel, from AutoLayoutConifg.initScreen. */
    public static float getRateWid() {
        return AutoLayoutConifg.getInstance().getRateWid();
    }

    /** Screen height per design pixel, from AutoLayoutConifg.initScreen. */
    public static float getRateHei() {
        return AutoLayoutConifg.getInstance().getRateHei();
    }
}
