package com.allarel.PakPhotoFrame.Sticker.Sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

/**
 * Something drawn over a StickerView's children. Its content lies in (0, 0, width, height) and its
 * matrix places, scales and rotates it. A horizontal flip mirrors the content only, so the
 * corners, and the icons drawn on them, keep their places.
 */
public abstract class Sticker {
    private final Matrix matrix = new Matrix();
    private boolean flippedHorizontally;
    private int alpha = 255;

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract Drawable getDrawable();

    protected abstract void drawContent(Canvas canvas);

    public Matrix getMatrix() {
        return matrix;
    }

    public boolean isFlippedHorizontally() {
        return flippedHorizontally;
    }

    public void setFlippedHorizontally(boolean flippedHorizontally) {
        this.flippedHorizontally = flippedHorizontally;
    }

    /**
     * Sets the opacity of the whole sticker, from 0 (unseen) to 255.
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void draw(Canvas canvas) {
        int count = canvas.save();
        canvas.concat(matrix);
        if (flippedHorizontally) {
            canvas.scale(-1, 1, getWidth() / 2f, getHeight() / 2f);
        }
        if (alpha < 255) {
            canvas.saveLayerAlpha(0, 0, getWidth(), getHeight(), alpha);
        }
        drawContent(canvas);
        canvas.restoreToCount(count);
    }

    /**
     * The corners as the matrix places them, as x, y pairs: top-left, top-right, bottom-left,
     * bottom-right.
     */
    public float[] getMappedBoundPoints() {
        float[] points = {0, 0, getWidth(), 0, 0, getHeight(), getWidth(), getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    public PointF getMappedCenterPoint() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return new PointF(point[0], point[1]);
    }

    /**
     * Whether the point, in the StickerView's coordinates, falls on the sticker as placed.
     */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}
