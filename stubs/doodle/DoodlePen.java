/*
 * Replacement for the doodle library (outside code, not served): the pens.
 */
package doodle;

import doodle.core.IDoodlePen;

public enum DoodlePen implements IDoodlePen {
    BRUSH, COPY, ERASER, TEXT, BITMAP
}
