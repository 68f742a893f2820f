package com.allarel.PakPhotoFrame.Sticker.Sticker;

import android.view.MotionEvent;

/**
 * Removes the current sticker when the touch on the icon ends.
 */
public class DeleteIconEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.removeCurrentSticker();
    }
}
