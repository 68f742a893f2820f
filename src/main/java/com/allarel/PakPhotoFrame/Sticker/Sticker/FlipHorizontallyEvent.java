package com.allarel.PakPhotoFrame.Sticker.Sticker;

import android.view.MotionEvent;

/**
 * Mirrors the current sticker left to right when the touch on the icon ends.
 */
public class FlipHorizontallyEvent implements StickerIconEvent {
    @Override
    public void onActionUp(StickerView stickerView, MotionEvent event) {
        stickerView.flipCurrentSticker();
    }
}
