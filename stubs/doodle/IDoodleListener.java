/*
 * Replacement for the doodle library (outside code, not served): what a DoodleView tells its owner.
 */
package doodle;

import android.graphics.Bitmap;

import doodle.core.IDoodle;

public interface IDoodleListener {
    void onSaved(IDoodle doodle, Bitmap doodleBitmap, Runnable callback);

    /** The view has its size; pens and colours may be set now. */
    void onReady(IDoodle doodle);
}
