/*
 * Shows a list of ModelGif rows in a RecyclerView, each with a title and a Picasso-loaded image,
 * and opens PostDetail with the row's image string when a row is tapped. The adapter reads the
 * caller's list directly on every bind and count, so both share one list.
 */
package com.mivetor.hp.banistatus;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterGif extends RecyclerView.Adapter<AdapterGif.HolderGif> {

    private Context context;
    /**
     * Held by reference, not copied, so the caller's changes show up once the adapter is notified
     * or replaced.
     */
    private ArrayList<ModelGif> imageList;

    public AdapterGif(Context context, ArrayList<ModelGif> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @NonNull
    @Override
    public AdapterGif.HolderGif onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rowtitle, parent, false);
        return new HolderGif(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterGif.HolderGif holder, int position) {
        ModelGif model = imageList.get(position);

        final String image = model.getImage();
        final String title = model.getTitle();

        holder.textView.setText(title);

        // Any exception thrown while starting the load is printed and dropped, so one bad image
        // string leaves that row without a picture instead of stopping the bind.
        try {
            Picasso.get().load(image).into(holder.imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A fresh listener is set on every bind because holders are reused, and the captured image
        // string must belong to the current position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PostDetail.class);
                intent.putExtra("imageid", image);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageList.size();
    }

    class HolderGif extends RecyclerView.ViewHolder{

        private ImageView imageView;
        private TextView textView;

        public HolderGif(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.rImageView);
            textView = itemView.findViewById(R.id.rTitleTv);
        }
    }
}
