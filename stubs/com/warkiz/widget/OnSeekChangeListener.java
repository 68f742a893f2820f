/*
 * Stand-in for the IndicatorSeekBar library's listener, which no registry here serves: the three
 * callbacks this app overrides.
 */
package com.warkiz.widget;

public interface OnSeekChangeListener {
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
