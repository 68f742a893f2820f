package com.allarel.PakPhotoFrame.Sticker.Sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * A block of text drawn over its background drawable. Bold, italic and underline toggle; each
 * style change lays the text out again, so it shows at the next draw. resizeText() sizes the
 * sticker and its drawable to the text with a margin around it.
 */
public class TextSticker extends Sticker {
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();
    private final int padding;
    private Drawable drawable;
    private String text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_CENTER;
    private StaticLayout staticLayout;
    private Typeface typeface;
    private boolean bold, italic, underLine, background;

    public TextSticker(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32, metrics));
        textPaint.setColor(Color.BLACK);
        padding = (int) (8 * metrics.density);
        resizeText();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    /**
     * A null typeface means the default one.
     */
    public void setTypeface(Typeface typeface) {
        this.typeface = typeface;
        resizeText();
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold() {
        bold = !bold;
        resizeText();
    }

    public boolean isItalic() {
        return italic;
    }

    public void setItalic() {
        italic = !italic;
        resizeText();
    }

    public boolean isUnderLine() {
        return underLine;
    }

    public void setUnderLine() {
        underLine = !underLine;
        resizeText();
    }

    public int getTextColor() {
        return textPaint.getColor();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
    }

    /**
     * Whether the user has given this text a background colour.
     */
    public boolean isBackground() {
        return background;
    }

    public void setBackground(boolean background) {
        this.background = background;
    }

    @Override
    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * The drawable is mutated, so later changes to drawables from the same resource leave this
     * sticker's background as it is.
     */
    public void setDrawable(Drawable drawable) {
        this.drawable = drawable.mutate();
        this.drawable.setBounds(bounds);
    }

    public void resizeText() {
        textPaint.setTypeface(Typeface.create(typeface, (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0)));
        textPaint.setUnderlineText(underLine);
        int width = Math.max(1, (int) Math.ceil(StaticLayout.getDesiredWidth(text, textPaint)));
        staticLayout = new StaticLayout(text, textPaint, width, alignment, 1f, 0f, false);
        bounds.set(0, 0, width + 2 * padding, staticLayout.getHeight() + 2 * padding);
        if (drawable != null) {
            drawable.setBounds(bounds);
        }
    }

    @Override
    public int getWidth() {
        return bounds.width();
    }

    @Override
    public int getHeight() {
        return bounds.height();
    }

    @Override
    protected void drawContent(Canvas canvas) {
        if (drawable != null) {
            drawable.draw(canvas);
        }
        canvas.translate(padding, padding);
        staticLayout.draw(canvas);
    }
}
