/*
 * Replacement for the doodle library (outside code, not served): what a pen paints with.
 */
package doodle.core;

import android.graphics.Paint;

public interface IDoodleColor {
    void config(Paint paint);

    IDoodleColor copy();
}
