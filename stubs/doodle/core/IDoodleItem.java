/*
 * Replacement for the doodle library (outside code, not served): one thing drawn on the picture, in picture pixels.
 */
package doodle.core;

import android.graphics.Canvas;

public interface IDoodleItem {
    void draw(Canvas canvas);
}
