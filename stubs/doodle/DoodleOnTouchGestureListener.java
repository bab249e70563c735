/*
 * Replacement for the doodle library (outside code, not served): draws with the current pen, colour,
 * size and shape where the finger moves; with the text pen it drags the selected text.
 */
package doodle;

import doodle.core.IDoodle;
import doodle.core.IDoodleSelectableItem;

public class DoodleOnTouchGestureListener {

    public interface ISelectionListener {
        void onSelectedItem(IDoodle doodle, IDoodleSelectableItem selectableItem, boolean selected);

        void onCreateSelectableItem(IDoodle doodle, float x, float y);
    }

    private final DoodleView doodle;
    private final ISelectionListener selectionListener;
    private IDoodleSelectableItem selectedItem;
    private DoodlePath path;
    private boolean dragging;
    private float lastX;
    private float lastY;

    public DoodleOnTouchGestureListener(DoodleView doodle, ISelectionListener selectionListener) {
        this.doodle = doodle;
        this.selectionListener = selectionListener;
    }

    public void setSelectedItem(IDoodleSelectableItem item) {
        IDoodleSelectableItem old = selectedItem;
        selectedItem = item;
        if (old != null) {
            selectionListener.onSelectedItem(doodle, old, false);
        }
        if (item != null) {
            selectionListener.onSelectedItem(doodle, item, true);
        }
    }

    void onDown(float viewX, float viewY) {
        float[] p = doodle.toPicture(viewX, viewY);
        lastX = p[0];
        lastY = p[1];
        if (doodle.getPen() == DoodlePen.TEXT) {
            dragging = selectedItem != null && selectedItem.contains(p[0], p[1]);
            if (!dragging) {
                setSelectedItem(null);
                selectionListener.onCreateSelectableItem(doodle, p[0], p[1]);
            }
        } else {
            path = new DoodlePath(doodle.getShape(), doodle.getColor(), doodle.getSize(), p[0], p[1]);
            doodle.addItem(path);
        }
    }

    void onMove(float viewX, float viewY) {
        float[] p = doodle.toPicture(viewX, viewY);
        if (dragging) {
            selectedItem.moveBy(p[0] - lastX, p[1] - lastY);
        } else if (path != null) {
            path.lineTo(p[0], p[1]);
        }
        lastX = p[0];
        lastY = p[1];
        doodle.refresh();
    }

    void onUp() {
        path = null;
        dragging = false;
    }
}
