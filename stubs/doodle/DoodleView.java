/*
 * Replacement for the doodle library (outside code, not served): shows the picture fitted to the view and
 * the items drawn on it, in picture pixels; save renders both at the picture's size.
 */
package doodle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import doodle.core.IDoodle;
import doodle.core.IDoodleColor;
import doodle.core.IDoodleItem;
import doodle.core.IDoodlePen;
import doodle.core.IDoodleShape;

/**
 * Fits the picture into the view, centred, at one scale: a 1000x500 picture in a 500x500 view gets
 * scale 0.5 and sits 125 down. Items stay in picture pixels, and touches are mapped back through
 * the inverse. The first size change reports the view ready. New items empty the redo list. save
 * draws the picture and items at the picture's size and passes a null callback.
 */
public class DoodleView extends View implements IDoodle {
    private final Bitmap bitmap;
    private final IDoodleListener listener;
    private final List<IDoodleItem> items = new ArrayList<>();
    private final List<IDoodleItem> undone = new ArrayList<>();
    private final Matrix toView = new Matrix();
    private float scale = 1f;
    private float size = 1f;
    private IDoodleColor color = new DoodleColor(Color.BLACK);
    private IDoodlePen pen = DoodlePen.BRUSH;
    private IDoodleShape shape = DoodleShape.HAND_WRITE;
    private DoodleTouchDetector touchDetector;
    private boolean ready;

    public DoodleView(Context context, Bitmap bitmap, IDoodleListener listener) {
        super(context);
        this.bitmap = bitmap;
        this.listener = listener;
        setFocusable(true);
    }

    public void setDefaultTouchDetector(DoodleTouchDetector detector) {
        touchDetector = detector;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        scale = Math.min((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        toView.setScale(scale, scale);
        toView.postTranslate((w - bitmap.getWidth() * scale) / 2, (h - bitmap.getHeight() * scale) / 2);
        if (!ready) {
            ready = true;
            listener.onReady(this);
        }
    }

    /** The picture point under a view point. */
    float[] toPicture(float x, float y) {
        Matrix inverse = new Matrix();
        toView.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(toView);
        drawPicture(canvas);
        canvas.restore();
    }

    private void drawPicture(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, 0, null);
        for (IDoodleItem item : items) {
            item.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return touchDetector != null && touchDetector.onTouchEvent(event);
    }

    @Override
    public float getUnitSize() {
        return getResources().getDisplayMetrics().density / scale;
    }

    @Override
    public void setSize(float size) {
        this.size = size;
    }

    @Override
    public float getSize() {
        return size;
    }

    @Override
    public void setColor(IDoodleColor color) {
        this.color = color;
    }

    @Override
    public IDoodleColor getColor() {
        return color;
    }

    @Override
    public void setPen(IDoodlePen pen) {
        this.pen = pen;
    }

    @Override
    public IDoodlePen getPen() {
        return pen;
    }

    @Override
    public void setShape(IDoodleShape shape) {
        this.shape = shape;
    }

    @Override
    public IDoodleShape getShape() {
        return shape;
    }

    @Override
    public void setZoomerScale(float scale) {
        // This replacement has no magnifier.
    }

    @Override
    public void addItem(IDoodleItem item) {
        items.add(item);
        undone.clear();
        refresh();
    }

    @Override
    public void refresh() {
        invalidate();
    }

    @Override
    public void undo() {
        if (!items.isEmpty()) {
            undone.add(items.remove(items.size() - 1));
        }
    }

    @Override
    public void redo() {
        if (!undone.isEmpty()) {
            items.add(undone.remove(undone.size() - 1));
        }
    }

    @Override
    public void clear() {
        items.clear();
        undone.clear();
        refresh();
    }

    @Override
    public void save() {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        drawPicture(new Canvas(result));
        listener.onSaved(this, result, null);
    }
}
