package com.allarel.PakPhotoFrame;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * Shows the pictures saved by the editor, newest first. They lie in BWPhotoFram under the part of
 * the app's external files path before "/Android", where MainActivity writes them.
 */
public class MyAlbumActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_album);
        LinearLayout albumList = findViewById(R.id.albumList);
        String base = getExternalFilesDir(null).getAbsolutePath();
        File[] files = new File(base.substring(0, base.indexOf("/Android")) + "/BWPhotoFram").listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, Collections.reverseOrder());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Quarter-size previews keep a long album within memory.
        options.inSampleSize = 4;
        for (File file : files) {
            ImageView imageView = new ImageView(this);
            imageView.setAdjustViewBounds(true);
            imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath(), options));
            albumList.addView(imageView);
        }
    }
}
