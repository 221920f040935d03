/*
 * Shows a list of modelimage items as RecyclerView rows, and each row loads its image string into
 * its ImageView with Picasso. Tapping a row starts PostDetail with that same string in the
 * "imageid" extra. The adapter keeps the caller's own ArrayList reference, so the caller must
 * notify the adapter after changing the list.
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

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class adapterimage extends RecyclerView.Adapter<adapterimage.HolderImages> {

    private Context context;
    private ArrayList<modelimage> imagelist;

    public adapterimage(Context context, ArrayList<modelimage> imagelist) {
        this.context = context;
        this.imagelist = imagelist;
    }

    @NonNull
            @Override
            public HolderImages onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                View view = LayoutInflater.from(context).inflate(R.layout.rowimage, viewGroup, false);
                return new HolderImages(view);
            }

            @Override
            public void onBindViewHolder(@NonNull HolderImages holder, int position) {
                // Final so the click listener below can capture it. The listener is set again on
                // every bind, so a recycled row opens the item it currently shows.
                final String image = imagelist.get(position).getImage();

                try {
                    // Picasso loads into the view asynchronously, so this catch only covers
                    // exceptions thrown while starting the request, not later load failures.
                    Picasso.get()
                            .load(image).into(holder.imageView);
                }catch (Exception e) {
                    e.printStackTrace();
                }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PostDetail.class);
                intent.putExtra("imageid", image);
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

        public HolderImages(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.rImageView);
        }
    }
}
