package com.allarel.PakPhotoFrame.Sticker.Sticker;

import android.view.MotionEvent;

/**
 * What an icon does with a touch that went down on it. Down and move do nothing unless an event
 * needs them.
 */
public interface StickerIconEvent {
    default void onActionDown(StickerView stickerView, MotionEvent event) {
    }

    default void onActionMove(StickerView stickerView, MotionEvent event) {
    }

    void onActionUp(StickerView stickerView, MotionEvent event);
}
