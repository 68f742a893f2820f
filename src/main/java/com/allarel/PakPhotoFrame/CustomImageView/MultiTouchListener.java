package com.allarel.PakPhotoFrame.CustomImageView;

import android.view.MotionEvent;
import android.view.View;

/**
 * Drags the touched view with one finger and pinches it larger or smaller with two. Touch points
 * are read in the view's own coordinates, where a finger that the view follows stays put: a drag
 * moves the view by the finger's offset from where it went down, and a pinch scales the view by
 * the ratio of the fingers' span to their span when the second finger went down.
 */
public class MultiTouchListener implements View.OnTouchListener {
    private float downX, downY, downSpan;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                downSpan = span(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays becomes the drag anchor.
                int index = event.getActionIndex() == 0 ? 1 : 0;
                downX = event.getX(index);
                downY = event.getY(index);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    if (downSpan > 0) {
                        float scale = view.getScaleX() * span(event) / downSpan;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else {
                    view.setTranslationX(view.getTranslationX() + (event.getX() - downX) * view.getScaleX());
                    view.setTranslationY(view.getTranslationY() + (event.getY() - downY) * view.getScaleY());
                }
                break;
        }
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
