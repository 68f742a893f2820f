/*
 * Stand-in for the IndicatorSeekBar library's SeekParams, which no registry here serves: the
 * progress that this app reads.
 */
package com.warkiz.widget;

public class SeekParams {
    public int progress;

    SeekParams(int progress) {
        this.progress = progress;
    }
}
