/*
 * Decodes each asset named in names from the sticker/ folder into its grid cell at bind time. On a
 * tap it passes the cell's position, not the name, to MainActivity.addStiket, so the context must
 * be the MainActivity itself, because the click casts it.
 */
package com.allarel.PakPhotoFrame.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allarel.PakPhotoFrame.MainActivity;
import com.allarel.PakPhotoFrame.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Grid of the images in assets sticker/. A tap adds that sticker to the editor.
 */
public class StickersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final String[] names;

    public StickersAdapter(Context context, String[] names) {
        this.context = context;
        this.names = names;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ImageView imageView = (ImageView) holder.itemView;
        // The asset is opened and decoded on every bind; try-with-resources closes the stream even
        // when decoding fails.
        try (InputStream stream = context.getAssets().open("sticker/" + names[position])) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(stream));
        } catch (IOException e) {
            // Clearing the image keeps a recycled cell from showing the sticker it held before
            // when this asset cannot be opened.
            imageView.setImageDrawable(null);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) context).addStiket(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }
}
