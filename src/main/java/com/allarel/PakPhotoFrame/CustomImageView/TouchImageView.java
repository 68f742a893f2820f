package com.allarel.PakPhotoFrame.CustomImageView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The photo under the frame. MultiTouchListener moves and scales it.
 */
public class TouchImageView extends AppCompatImageView {

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
