package com.allarel.PakPhotoFrame.Sticker.Sticker;

import android.view.MotionEvent;

/**
 * What an icon does with a touch that went down on it.
 */
public interface StickerIconEvent {
    void onActionDown(StickerView stickerView, MotionEvent event);

    void onActionMove(StickerView stickerView, MotionEvent event);

    void onActionUp(StickerView stickerView, MotionEvent event);
}
