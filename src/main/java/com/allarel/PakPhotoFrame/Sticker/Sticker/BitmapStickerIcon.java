package com.allarel.PakPhotoFrame.Sticker.Sticker;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * An icon centred on one corner of the current sticker: position 0 is top-left, 1 top-right,
 * 2 bottom-left and 3 bottom-right. A touch that goes down on it runs its event.
 */
public class BitmapStickerIcon {
    private final Drawable drawable;
    private final int position;
    private StickerIconEvent iconEvent;

    public BitmapStickerIcon(Drawable drawable, int position) {
        this.drawable = drawable;
        this.position = position;
    }

    public void setIconEvent(StickerIconEvent iconEvent) {
        this.iconEvent = iconEvent;
    }

    StickerIconEvent getIconEvent() {
        return iconEvent;
    }

    int getPosition() {
        return position;
    }

    float getRadius() {
        return drawable.getIntrinsicWidth() / 2f;
    }

    void draw(Canvas canvas, float x, float y) {
        int radius = (int) getRadius();
        drawable.setBounds((int) x - radius, (int) y - radius, (int) x + radius, (int) y + radius);
        drawable.draw(canvas);
    }
}
