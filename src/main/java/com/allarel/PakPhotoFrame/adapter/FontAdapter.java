/*
 * For each name in fonts, inflates one item_font row, shows the name without its extension in the
 * typeface loaded from fonts/ in the assets, and passes a tap's position to onclickRecyclerView.
 */
package com.allarel.PakPhotoFrame.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allarel.PakPhotoFrame.R;
import com.allarel.PakPhotoFrame.listner.OnclickRecyclerView;

/**
 * Row of the fonts in assets fonts/, each name written in its own font. A tap reports the
 * position.
 */
public class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final String[] fonts;
    private final OnclickRecyclerView onclickRecyclerView;

    public FontAdapter(Context context, String[] fonts, OnclickRecyclerView onclickRecyclerView) {
        this.context = context;
        this.fonts = fonts;
        this.onclickRecyclerView = onclickRecyclerView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ViewHolder is abstract, so an empty anonymous subclass is enough; no child views are
        // looked up because the root is used directly.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_font, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // The root of item_font must be a TextView, or this cast throws ClassCastException.
        TextView textView = (TextView) holder.itemView;
        // Removes the last dot and whatever follows it: "Roboto-Bold.ttf" gives "Roboto-Bold",
        // "a.b.otf" gives "a.b", and a name with no dot stays as it is.
        textView.setText(fonts[position].replaceFirst("\\.[^.]*$", ""));
        // A new Typeface is loaded on every bind; a name with no file under fonts/ makes
        // createFromAsset throw a RuntimeException.
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/" + fonts[position]));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when the row was bound.
                onclickRecyclerView.onclick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return fonts.length;
    }
}
