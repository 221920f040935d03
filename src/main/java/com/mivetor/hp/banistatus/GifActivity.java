/*
 * Shows the GIF list. Every child under the "wif" database node is read into modelgif, a new
 * AdapterGifs is built on that list, and the progress bar is hidden once data or an error arrives.
 * Banner ads are loaded and an interstitial is prepared on create, and the interstitial is asked
 * for on back press. The value listener is kept in a field so onDestroy can remove that same
 * instance from the same "wif" reference, so the path must match in both places.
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

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class GifActivity extends AppCompatActivity {

    /**
     * Rows behind the adapter; cleared and refilled on each data change, and each new AdapterGifs
     * reads it directly.
     */
    private ArrayList<modelimage> modelgif;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Kept so onDestroy can detach exactly this listener; adding and removing must use the same
     * path.
     */
    private ValueEventListener listener;
    private AdapterGifs adapterview;
    private AdView adView;
    LinearLayoutManager linearLayoutManager;
    public View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so this line needs a
        // theme that provides one.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Gif Status");

        recyclerView = findViewById(R.id.recyclerView3);
        // Tells RecyclerView that changes to the items never resize the list view itself, so it
        // can skip a layout pass.
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        // Reverse layout with stack-from-end shows the newest children first.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        progressBar = findViewById(R.id.prognew);
        // Stays visible until the first data change or a cancel hides it.
        progressBar.setVisibility(View.VISIBLE);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        view = getWindow().getDecorView().getRootView();
        Admob.gfLoadBanner(getApplicationContext(), view);
        Admob.createLoadInterstitial(getApplicationContext(), null);
        adView = findViewById(R.id.gifadView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        modelgif = new ArrayList<>();

        // The listener stays active until onDestroy and fires once with the current data, then
        // again on every change under "wif".
        listener = FirebaseDatabase.getInstance().getReference("wif").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // Every change delivers the whole node again, not just what changed, so the old
                // rows are cleared first or they would pile up.
                modelgif.clear();

                // Children come in key order, and the list keeps that order for the reversed
                // layout.
                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {

                    modelimage value = dataSnapshot1.getValue(modelimage.class);
                    modelgif.add(value);
                }
                // A new adapter is built on each change instead of notifying the old one;
                // setAdapter then rebinds every row.
                adapterview = new AdapterGifs(GifActivity.this, modelgif);
                recyclerView.setAdapter(adapterview);
                progressBar.setVisibility(View.GONE);
            }

            // A cancelled read hides the progress bar and shows the error.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(GifActivity.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // super finishes the screen first; the interstitial is asked for after that.
        super.onBackPressed();
        Admob.showInterstitial();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops updates for this screen, so a closed or recreated one is not kept or refilled.
        FirebaseDatabase.getInstance().getReference("wif").removeEventListener(listener);
    }
}
