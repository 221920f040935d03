/*
 * Sets a back-enabled "Image" title, then hands the extra's location to Picasso, which loads it
 * off the main thread and fills the view when done. A missing extra gives a null path, which
 * Picasso accepts without making a request.
 */
package com.mivetor.hp.banistatus;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;

/**
 * Shows the image whose location comes in the "imageid" extra.
 */
public class PostDetail extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_detail);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Image");

        ImageView imageView = findViewById(R.id.postImageView);
        Picasso.get().load(getIntent().getStringExtra("imageid")).into(imageView);
    }
}
