/*
 * Captures model, SDK level and screen size in pixels when constructed; the values are final, so a
 * later rotation or display change is not reflected.
 */
package com.talroro.arad.utils;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * The device the app runs on, read once at start.
 */
public class DeviceInformant {
    public final String model = Build.MODEL;
    public final int sdkVersion = Build.VERSION.SDK_INT;
    public final int screenWidth;
    public final int screenHeight;

    public DeviceInformant(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
