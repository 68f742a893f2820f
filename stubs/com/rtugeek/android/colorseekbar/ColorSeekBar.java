/*
 * Stand-in for the ColorSeekBar library, which no registry here serves. Written for this app from
 * its callers, with only the members it calls: a slider over a spread of hues that reports the
 * colour at the thumb's position.
 */
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class ColorSeekBar extends SeekBar {
    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // One step a degree of hue, drawn over a bar of the same hues.
        setMax(360);
        setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, HUES));
    }

    /**
     * The listener gets the position, 255 for the alpha (this bar has no alpha part) and the
     * opaque colour of that hue.
     */
    public void setOnColorChangeListener(final OnColorChangeListener listener) {
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                listener.onColorChangeListener(progress, 255, Color.HSVToColor(new float[]{progress, 1f, 1f}));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }
}
