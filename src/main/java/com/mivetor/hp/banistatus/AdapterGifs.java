/*
 * Shows modelimage rows as images alone, loaded with Glide, and opens Gifdetail with the row's
 * image string when a row is tapped. The adapter reads the caller's list directly, so the list
 * GifActivity fills is the one counted and bound here.
 */
package com.mivetor.hp.banistatus;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class AdapterGifs extends RecyclerView.Adapter<AdapterGifs.HolderImages> {

    private Context context;
    private ArrayList<modelimage> imagelist;

    public AdapterGifs(Context context, ArrayList<modelimage> imagelist) {
        this.context = context;
        this.imagelist = imagelist;
    }

    @NonNull
    @Override
    public AdapterGifs.HolderImages onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rowimage, parent, false);
        return new HolderImages(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterGifs.HolderImages holder, int position) {

        modelimage modelimage = imagelist.get(position);
        final String image = modelimage.getImage();

        // Unlike the Picasso rows, this load has no try block; Glide replaces any earlier request
        // on a reused view, so a recycled row does not show its old image.
        Glide.with(context).load(image).into(holder.imageView);

        // Set again on each bind so a reused holder opens the GIF for its current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Gifdetail.class);
                // The "gifid" key is the one Gifdetail reads, both in onCreate to show the GIF and
                // in saveit to download it.
                intent.putExtra("gifid", image);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return imagelist.size();
    }

    class HolderImages extends RecyclerView.ViewHolder {
        private ImageView imageView;

        public HolderImages(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.rImageView);
        }
    }
}
