/*
 * Lists the children of the "Videos" database node newest first and narrows them by typed text.
 * The value listener refills modelvideos and builds a fresh AdapterVideo on each change, storing
 * it in a field. The search field's watcher reads that field and passes the whole current text to
 * the adapter's filter on every edit. onCreate registers the listener, and onDestroy removes the
 * same object, kept in listener.
 */
package com.mivetor.hp.banistatus;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
 * Screen that lists the videos under the "Videos" database node, with a search field that keeps
 * only the rows whose title holds the typed text.
 */
public class VideoActivity extends AppCompatActivity {

    /**
     * Refilled in place on each change and handed to every new AdapterVideo.
     */
    private ArrayList<ModelVideo> modelvideos;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private ValueEventListener listener;
    /**
     * Null until the first snapshot, then replaced on each change, so the watcher always filters
     * the newest adapter.
     */
    private AdapterVideo adapterVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Videos");

        recyclerView = findViewById(R.id.videoRecycler);
        recyclerView.setHasFixedSize(true);
        // Reverse layout with stack-from-end shows the newest children first.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        progressBar = findViewById(R.id.prognew);
        progressBar.setVisibility(View.VISIBLE);

        modelvideos = new ArrayList<>();

        listener = FirebaseDatabase.getInstance().getReference("Videos").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Clearing first makes each snapshot replace the rows rather than add to them.
                modelvideos.clear();
                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                    modelvideos.add(dataSnapshot1.getValue(ModelVideo.class));
                }
                // Text already in the search field is not re-applied to this new adapter here;
                // only the next edit filters it.
                adapterVideo = new AdapterVideo(VideoActivity.this, modelvideos);
                recyclerView.setAdapter(adapterVideo);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // When this comes first, no adapter is set on this path, so the search watcher
                // stays inert.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(VideoActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

        EditText search = findViewById(R.id.videoSearch);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Edits before the first snapshot have no adapter to filter and are dropped, not
                // queued.
                if (adapterVideo != null) {
                    // Android's Filter works off the main thread, so the shown rows change a
                    // moment after the edit. The text passed is the full field, e.g. "ja", not
                    // only the character just typed.
                    adapterVideo.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops updates for this screen, so a closed or recreated one is not kept or refilled.
        FirebaseDatabase.getInstance().getReference("Videos").removeEventListener(listener);
    }
}
