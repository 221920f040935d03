/*
 * Binds ModelVideo rows with a Picasso thumbnail and a title, starts VideoPlay with the row's
 * video and title when tapped, and narrows rows by a case-insensitive title search. videoList is
 * the caller's list, and binding and the count read it; fullList is taken once in the constructor.
 * The filter matches against fullList and then rewrites videoList in place, so the caller's list
 * shrinks and grows with each query. Rows must already be in the list when the adapter is made, or
 * the next filter drops them.
 */
package com.mivetor.hp.banistatus;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Adapter for titled video rows that also filters rows by title; filtering rewrites the list it
 * was given from a copy of all its rows.
 */
public class AdapterVideo extends RecyclerView.Adapter<AdapterVideo.HolderVideo> implements Filterable {

    private Context context;
    private ArrayList<ModelVideo> videoList;
    /**
     * Never changed after construction, so clearing videoList while filtering loses no rows, and
     * an empty query restores all of them from here.
     */
    private ArrayList<ModelVideo> fullList;

    public AdapterVideo(Context context, ArrayList<ModelVideo> videoList) {
        this.context = context;
        this.videoList = videoList;
        this.fullList = new ArrayList<>(videoList);
    }

    @NonNull
    @Override
    public HolderVideo onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rowtitle, parent, false);
        return new HolderVideo(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final AdapterVideo.HolderVideo holder, int position) {
        ModelVideo modelVideo = videoList.get(position);
        final String image = modelVideo.getImage();
        final String title = modelVideo.getTitle();
        final String video = modelVideo.getVideo();

        // As in the other title adapter, a failure to start the load is printed and the row keeps
        // its title without a picture.
        try {
            Picasso.get().load(image).into(holder.imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder.textView.setText(title);
        // The title and video string are captured for each bind, so a reused holder starts
        // playback for the row it shows now.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoPlay.class);
                // VideoPlay gets the video string under "videoid" and the title under "vidtitle".
                intent.putExtra("videoid", video);
                intent.putExtra("vidtitle", title);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }

    class HolderVideo extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView textView;

        public HolderVideo(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.rImageView);
            textView = itemView.findViewById(R.id.rTitleTv);
        }
    }

    /**
     * Filtering works on the copy of all rows taken when the adapter was made, so each query is
     * matched against every row.
     */
    Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {

            // Android runs performFiltering on a worker thread, so it only builds a new list and
            // leaves videoList and the views alone.
            ArrayList<ModelVideo> filtered = new ArrayList<>();

            // An empty query keeps every row instead of matching them all against "".
            if (charSequence.toString().isEmpty()) {
                filtered.addAll(fullList);
            } else {
                for (ModelVideo temp : fullList) {
                    // Both sides are lowercased, so the query "RAIN" keeps a row titled "Morning
                    // rain" and drops one titled "Sunset".
                    if (temp.getTitle().toLowerCase().contains(charSequence.toString().toLowerCase())) {
                        filtered.add(temp);
                    }
                }
            }

            FilterResults results = new FilterResults();
            results.values = filtered;

            return results;
        }


        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // publishResults runs on the main thread; videoList is cleared and refilled in place
            // so the caller and the adapter keep one list, and notifyDataSetChanged then rebinds
            // every row.
            videoList.clear();
            videoList.addAll((ArrayList<ModelVideo>) filterResults.values);
            notifyDataSetChanged();
        }
    };

    @Override
    public Filter getFilter() {
        // The same Filter instance is returned on each call, so all searches go through one
        // object.
        return filter;
    }
}
