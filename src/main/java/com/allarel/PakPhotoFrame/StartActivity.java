/*
 * Builds a three-column grid of the drawable ids from FrameList.framList() and hands them, with
 * this activity as context and the constant 1, to FramesAdapter.
 */
package com.allarel.PakPhotoFrame;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allarel.PakPhotoFrame.Utils.FrameList;
import com.allarel.PakPhotoFrame.adapter.FramesAdapter;

/**
 * Launcher screen: a grid of the frames. Tapping one opens the editor with that frame.
 */
public class StartActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        RecyclerView recyclerView = findViewById(R.id.recyclerViewStart);
        // FrameList.framList() returns two ids, so the grid shows one row of two cells with the
        // third column empty.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new FramesAdapter(this, FrameList.framList(), 1));
    }
}
