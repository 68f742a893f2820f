package com.allarel.PakPhotoFrame.listner;

/**
 * Called with the position of the tapped item of a list.
 */
public interface OnclickRecyclerView {
    void onclick(int position);
}
