package com.allarel.PakPhotoFrame.Utils;

import com.allarel.PakPhotoFrame.R;

/**
 * The frames offered on the start screen and in the editor, as drawable ids.
 */
public class FrameList {

    public static int[] framList() {
        return new int[]{R.drawable.frame_1, R.drawable.frame_2};
    }
}
