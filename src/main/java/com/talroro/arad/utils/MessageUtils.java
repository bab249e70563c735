/*
 * Shows a short toast; as with any Toast, call it from a thread with a Looper, normally the main
 * one.
 */
package com.talroro.arad.utils;

import android.content.Context;
import android.widget.Toast;

public class MessageUtils {
    public static void showShortToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
