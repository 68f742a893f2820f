/*
 * Binds an array of drawable resource ids to image cells and, on a tap, stores the tapped id in
 * the static MainActivity.FRAM_ID, the state it shares with the editor. The where flag picks the
 * route. Inside the editor the adapter writes straight to MainActivity's static frame view and
 * panel, so those must already be set. Elsewhere it only starts MainActivity, and the new editor
 * learns the frame from the static field, since the intent carries no extra.
 */
package com.allarel.PakPhotoFrame.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allarel.PakPhotoFrame.MainActivity;
import com.allarel.PakPhotoFrame.R;

/**
 * Grid of frames. A tap makes the frame MainActivity.FRAM_ID; in the editor (where == 0) it is
 * shown at once and the panel closes, elsewhere the editor opens with it.
 */
public class FramesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final int[] frames;
    /**
     * 0 when the grid sits inside the editor; any other value starts the editor instead.
     */
    private final int where;

    public FramesAdapter(Context context, int[] frames, int where) {
        this.context = context;
        this.frames = frames;
        this.where = where;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ((ImageView) holder.itemView).setImageResource(frames[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.FRAM_ID = frames[position];
                if (where == 0) {
                    MainActivity.imgFrame.setImageResource(MainActivity.FRAM_ID);
                    MainActivity.stickersLayout.setVisibility(View.GONE);
                } else {
                    context.startActivity(new Intent(context, MainActivity.class));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return frames.length;
    }
}
