/*
 * Lists the children of the "Images" database node. onCreate sets up a newest-first RecyclerView
 * and shows a spinner, then registers a value listener. Every onDataChange refills the shared
 * modelimages list and installs a fresh adapterimage over it, while onCancelled hides the spinner
 * and toasts the error. The listener is kept in a field so that onDestroy can remove exactly that
 * registration.
 */
package com.mivetor.hp.banistatus;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * Screen that lists the images under the "Images" database node and keeps the list in step with
 * changes there.
 */
public class ImageActivity extends AppCompatActivity {

    /**
     * Owned by this screen, refilled in place on each change and handed to every new adapter.
     */
    private ArrayList<modelimage> modelimages;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar gives null when the theme has no action bar, so this needs a theme
        // that supplies one.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Images");

        recyclerView = findViewById(R.id.imageRecycler);
        recyclerView.setHasFixedSize(true);
        // Reverse layout with stack-from-end shows the newest children first.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        progressBar = findViewById(R.id.prognew);
        // Stays visible until the first onDataChange or onCancelled hides it.
        progressBar.setVisibility(View.VISIBLE);

        modelimages = new ArrayList<>();

        listener = FirebaseDatabase.getInstance().getReference("Images").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Clearing first makes each snapshot replace the rows: a node of 2 children that
                // gains one yields 3 rows, not 5.
                modelimages.clear();
                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                    // Maps each child onto modelimage by property name. A child lacking a key
                    // leaves that property null.
                    modelimages.add(dataSnapshot1.getValue(modelimage.class));
                }
                recyclerView.setAdapter(new adapterimage(ImageActivity.this, modelimages));
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // If this comes before any data, no adapter is set and the list stays empty.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ImageActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops updates for this screen, so a closed or recreated one is not kept or refilled.
        FirebaseDatabase.getInstance().getReference("Images").removeEventListener(listener);
    }
}
