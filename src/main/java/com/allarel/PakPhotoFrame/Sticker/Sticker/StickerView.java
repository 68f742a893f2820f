/*
 * Keeps an ordered list of stickers, draws them after the children, and runs one gesture at a time
 * through the mode field. onInterceptTouchEvent claims a down that hits an icon or a sticker,
 * onTouchDown picks ICON or DRAG and copies the sticker's matrix into downMatrix, and a second
 * finger turns DRAG into ZOOM_WITH_TWO_FINGER. Each move rebuilds the matrix from that copy. Icon
 * events call back into the package-private methods such as removeCurrentSticker and
 * zoomAndRotateCurrentSticker. The listener is called without a null check, so it must be set
 * before any sticker is added or the view is touched.
 */
package com.allarel.PakPhotoFrame.Sticker.Sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * A FrameLayout whose stickers are drawn over its children, in the order they were added. The
 * current sticker shows a border and the corner icons while toggled on. A touch that goes down on
 * a sticker, or on an icon of the current sticker, belongs to the stickers: one finger drags, two
 * scale and rotate. Any other touch clears the current sticker and goes on to the children.
 */
public class StickerView extends FrameLayout {
    private static final int NONE = 0, DRAG = 1, ZOOM_WITH_TWO_FINGER = 2, ICON = 3;

    /**
     * Drawing order: the last sticker is drawn on top and is the first one findStickerTouched
     * tests.
     */
    private final List<Sticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The current sticker's matrix when the gesture or its second finger began; moves rebuild from
     * it instead of adding small steps, so errors do not build up.
     */
    private final Matrix downMatrix = new Matrix();
    /**
     * An up that has moved less than this on both axes counts as a click rather than a drag.
     */
    private final int touchSlop;
    /**
     * Each icon's position picks the mapped corner it sits on.
     */
    private List<BitmapStickerIcon> icons = new ArrayList<>();
    private Sticker handlingSticker;
    private BitmapStickerIcon currentIcon;
    private OnStickerOperationListener onStickerOperationListener;
    private boolean locked, constrained;
    private boolean showIcons = true;
    private int mode = NONE;
    /**
     * downX and downY are the first finger's down point; oldDistance and oldRotation are the
     * zoom's starting distance and angle, measured about midPoint.
     */
    private float downX, downY, oldDistance, oldRotation;
    /**
     * The pivot for zooming: the midpoint between two fingers, or the sticker's centre when an
     * icon is dragged.
     */
    private PointF midPoint = new PointF();
    /**
     * Event time of the last click, compared with the next click to detect a double tap.
     */
    private long lastClickTime;

    public interface OnStickerOperationListener {
        void onStickerAdded(@NonNull Sticker sticker);

        void onStickerClicked(@NonNull Sticker sticker);

        void onStickerDeleted(@NonNull Sticker sticker);

        void onStickerDragFinished(@NonNull Sticker sticker);

        void onStickerTouchedDown(@NonNull Sticker sticker);

        void onStickerZoomFinished(@NonNull Sticker sticker);

        void onStickerFlipped(@NonNull Sticker sticker);

        void onStickerDoubleTapped(@NonNull Sticker sticker);

        void onStickerNotClicked();
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setColor(Color.DKGRAY);
        // Two density-independent pixels, for example 6 px at density 3.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setIcons(List<BitmapStickerIcon> icons) {
        // The list is kept as given, not copied, so later changes by the caller show at the next
        // draw.
        this.icons = icons;
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
        // Redraw because locking hides the border and icons in dispatchDraw.
        invalidate();
    }

    /**
     * When constrained, a dragged sticker's centre stays inside the view.
     */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    public void setOnStickerOperationListener(OnStickerOperationListener onStickerOperationListener) {
        this.onStickerOperationListener = onStickerOperationListener;
    }

    public Sticker getCurrentSticker() {
        return handlingSticker;
    }

    /**
     * Shows (true) or hides (false) the current sticker's border and icons.
     */
    public void Toggle(boolean show) {
        showIcons = show;
        invalidate();
    }

    /**
     * Adds the sticker in the middle, at most 80% of the view's size, and makes it current. A
     * sticker added before the view is laid out is placed once it has a size.
     */
    public void addSticker(Sticker sticker) {
        if (getWidth() > 0 && getHeight() > 0) {
            // Before layout the size is 0 and place() would scale to 0, so onSizeChanged places
            // the sticker later instead.
            place(sticker);
        }
        stickers.add(sticker);
        handlingSticker = sticker;
        // Requires setOnStickerOperationListener to have been called first.
        onStickerOperationListener.onStickerAdded(sticker);
        invalidate();
    }

    /**
     * Puts the sticker in the current one's place, with its matrix and flip, and makes it current.
     * Does nothing without a sticker or a current sticker.
     */
    public void replace(Sticker sticker) {
        if (sticker == null || handlingSticker == null) {
            return;
        }
        // The new sticker takes the old one's place, scale, rotation and flip; because it has its
        // own width and height, a different size looks larger or smaller under the same matrix.
        sticker.getMatrix().set(handlingSticker.getMatrix());
        sticker.setFlippedHorizontally(handlingSticker.isFlippedHorizontally());
        // Keeps the old slot, so the drawing order stays the same; no listener is told of the
        // swap.
        stickers.set(stickers.indexOf(handlingSticker), sticker);
        handlingSticker = sticker;
        invalidate();
    }

    void removeCurrentSticker() {
        Sticker sticker = handlingSticker;
        stickers.remove(sticker);
        // Clearing it removes the border and icons and stops findIconTouched from matching until
        // another sticker is touched or added.
        handlingSticker = null;
        onStickerOperationListener.onStickerDeleted(sticker);
        invalidate();
    }

    void flipCurrentSticker() {
        // Only the flag changes; Sticker.draw mirrors the content about its centre, so the corners
        // and icons stay where they are.
        handlingSticker.setFlippedHorizontally(!handlingSticker.isFlippedHorizontally());
        onStickerOperationListener.onStickerFlipped(handlingSticker);
        invalidate();
    }

    void zoomAndRotateCurrentSticker(MotionEvent event) {
        // Called by ZoomIconEvent in ICON mode, where midPoint is the sticker's centre: an icon
        // that went down 100 px from the centre and is now 150 px away scales the sticker by 1.5.
        zoomAndRotate(distance(midPoint.x, midPoint.y, event.getX(), event.getY()),
                rotation(midPoint.x, midPoint.y, event.getX(), event.getY()));
    }

    void zoomFinished() {
        onStickerOperationListener.onStickerZoomFinished(handlingSticker);
    }

    private void place(Sticker sticker) {
        // Example: in a 1000x800 view a 2000x500 sticker gets min(0.5, 1.6) × 0.8 = 0.4 and is
        // shown 800x200; a 100x100 sticker gets 6.4, capped at 1, and keeps its own size.
        float scale = Math.min(1f, 0.8f * Math.min(getWidth() / (float) sticker.getWidth(), getHeight() / (float) sticker.getHeight()));
        // Centres the content in the view first, so scaling about the view's centre keeps it
        // centred.
        sticker.getMatrix().setTranslate((getWidth() - sticker.getWidth()) / 2f, (getHeight() - sticker.getHeight()) / 2f);
        sticker.getMatrix().postScale(scale, scale, getWidth() / 2f, getHeight() / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first real size places the stickers; later resizes leave every matrix as it is.
        if (oldw == 0 || oldh == 0) {
            for (Sticker sticker : stickers) {
                place(sticker);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children first, so the stickers cover them.
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
        if (handlingSticker != null && showIcons && !locked) {
            float[] p = handlingSticker.getMappedBoundPoints();
            // The corners come as TL, TR, BL, BR pairs, so these four lines join TL-TR, TL-BL,
            // TR-BR and BL-BR, never the diagonals.
            canvas.drawLine(p[0], p[1], p[2], p[3], borderPaint);
            canvas.drawLine(p[0], p[1], p[4], p[5], borderPaint);
            canvas.drawLine(p[2], p[3], p[6], p[7], borderPaint);
            canvas.drawLine(p[4], p[5], p[6], p[7], borderPaint);
            for (BitmapStickerIcon icon : icons) {
                // Position 1, for example, reads p[2], p[3]: the top-right corner.
                icon.draw(canvas, p[2 * icon.getPosition()], p[2 * icon.getPosition() + 1]);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only the down decides; once this view has taken a gesture, its later events come to
        // onTouchEvent.
        if (locked || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        if (findIconTouched(event.getX(), event.getY()) != null || findStickerTouched(event.getX(), event.getY()) != null) {
            return true;
        }
        // A down that misses every icon and sticker deselects and goes on to the children.
        handlingSticker = null;
        onStickerOperationListener.onStickerNotClicked();
        invalidate();
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for a miss lets the rest of the gesture go elsewhere.
                return !locked && onTouchDown(event);
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a one-finger drag turns into a zoom; a third finger during a zoom is
                // ignored.
                if (mode == DRAG) {
                    oldDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    oldRotation = rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    midPoint = new PointF((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    // The matrix at this moment already holds the drag so far, so the zoom goes on
                    // from there.
                    downMatrix.set(handlingSticker.getMatrix());
                    mode = ZOOM_WITH_TWO_FINGER;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                onTouchMove(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == ZOOM_WITH_TWO_FINGER) {
                    zoomFinished();
                }
                // Lifting any finger ends the gesture: the remaining finger moves nothing, and an
                // icon gesture ended this way never reaches its icon's onActionUp.
                mode = NONE;
                break;
            case MotionEvent.ACTION_UP:
                onTouchUp(event);
                break;
        }
        return true;
    }

    private boolean onTouchDown(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        // Icons are tested first because they stick out past the sticker's corners and may lie
        // over other stickers.
        currentIcon = findIconTouched(downX, downY);
        if (currentIcon != null) {
            mode = ICON;
            midPoint = handlingSticker.getMappedCenterPoint();
            oldDistance = distance(midPoint.x, midPoint.y, downX, downY);
            oldRotation = rotation(midPoint.x, midPoint.y, downX, downY);
            downMatrix.set(handlingSticker.getMatrix());
            currentIcon.getIconEvent().onActionDown(this, event);
            return true;
        }
        // The topmost sticker under the finger becomes current, even when another one was.
        handlingSticker = findStickerTouched(downX, downY);
        if (handlingSticker == null) {
            mode = NONE;
            return false;
        }
        mode = DRAG;
        downMatrix.set(handlingSticker.getMatrix());
        onStickerOperationListener.onStickerTouchedDown(handlingSticker);
        invalidate();
        return true;
    }

    private void onTouchMove(MotionEvent event) {
        if (mode == DRAG) {
            handlingSticker.getMatrix().set(downMatrix);
            // The offset is measured from the down point, not from the last move, because the
            // matrix was just reset to downMatrix.
            handlingSticker.getMatrix().postTranslate(event.getX() - downX, event.getY() - downY);
            if (constrained) {
                PointF center = handlingSticker.getMappedCenterPoint();
                // Clamps the centre into the view: in a 1000 px wide view a centre at x = -30 is
                // moved by +30, one at 1040 by -40.
                handlingSticker.getMatrix().postTranslate(Math.min(Math.max(center.x, 0), getWidth()) - center.x,
                        Math.min(Math.max(center.y, 0), getHeight()) - center.y);
            }
            invalidate();
        } else if (mode == ZOOM_WITH_TWO_FINGER && event.getPointerCount() > 1) {
            zoomAndRotate(distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1)),
                    rotation(event.getX(0), event.getY(0), event.getX(1), event.getY(1)));
        } else if (mode == ICON) {
            currentIcon.getIconEvent().onActionMove(this, event);
        }
    }

    private void onTouchUp(MotionEvent event) {
        if (mode == ICON) {
            currentIcon.getIconEvent().onActionUp(this, event);
        } else if (mode == DRAG) {
            // Only the final position is compared, so a path that wanders and returns still counts
            // as a click.
            if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop) {
                onStickerOperationListener.onStickerClicked(handlingSticker);
                // The second quick click reports both clicked and double-tapped; since
                // lastClickTime is updated on every click, a third quick click also counts as a
                // double tap.
                if (event.getEventTime() - lastClickTime < ViewConfiguration.getDoubleTapTimeout()) {
                    onStickerOperationListener.onStickerDoubleTapped(handlingSticker);
                }
                lastClickTime = event.getEventTime();
            } else {
                onStickerOperationListener.onStickerDragFinished(handlingSticker);
            }
        }
        // After a two-finger zoom the mode is already NONE, so lifting the last finger reports
        // neither a click nor a drag.
        mode = NONE;
    }

    /**
     * Scales and rotates the current sticker from its matrix at touch down, about midPoint, by the
     * change of the distance and angle measured from midPoint.
     */
    private void zoomAndRotate(float distance, float rotation) {
        // A zero start distance (a finger down exactly on the pivot) would divide by zero, so
        // nothing changes.
        if (handlingSticker == null || oldDistance == 0) {
            return;
        }
        Matrix matrix = handlingSticker.getMatrix();
        matrix.set(downMatrix);
        // Example: oldDistance 100 and distance 150 give a scale of 1.5; oldRotation 30 and
        // rotation 75 then turn the sticker 45 degrees clockwise on screen, because y points down.
        matrix.postScale(distance / oldDistance, distance / oldDistance, midPoint.x, midPoint.y);
        matrix.postRotate(rotation - oldRotation, midPoint.x, midPoint.y);
        invalidate();
    }

    private BitmapStickerIcon findIconTouched(float x, float y) {
        // Locking is not tested here; onInterceptTouchEvent and onTouchEvent test it before
        // calling this.
        if (handlingSticker == null || !showIcons) {
            return null;
        }
        float[] p = handlingSticker.getMappedBoundPoints();
        for (BitmapStickerIcon icon : icons) {
            // A hit is within half the icon's intrinsic width of its corner; the first matching
            // icon in list order wins.
            if (distance(p[2 * icon.getPosition()], p[2 * icon.getPosition() + 1], x, y) <= icon.getRadius()) {
                return icon;
            }
        }
        return null;
    }

    /**
     * The topmost sticker under the point, or null.
     */
    private Sticker findStickerTouched(float x, float y) {
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private static float distance(float x1, float y1, float x2, float y2) {
        return (float) Math.hypot(x2 - x1, y2 - y1);
    }

    private static float rotation(float x1, float y1, float x2, float y2) {
        // Gives degrees from -180 to 180; a move from 170 to -170 gives -340, which turns the
        // sticker the same way as +20.
        return (float) Math.toDegrees(Math.atan2(y2 - y1, x2 - x1));
    }
}
