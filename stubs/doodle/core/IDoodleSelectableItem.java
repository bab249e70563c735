/*
 * Replacement for the doodle library (outside code, not served): an item that can be selected and moved.
 */
package doodle.core;

public interface IDoodleSelectableItem extends IDoodleItem {
    IDoodleColor getColor();

    float getSize();

    void moveBy(float dx, float dy);

    boolean contains(float x, float y);
}
