/*
 * Shows the list for the "Today" database node. Every child is read into modelgif as a ModelGif, a
 * new AdapterGif is built on that list, and that adapter opens PostDetail when a row is tapped.
 * The progress bar stays visible from create until the first data or a cancel arrives. Ads load on
 * create, and an interstitial is asked for on back press. The value listener is kept so onDestroy
 * can detach that same instance from the same "Today" reference.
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

public class Hukamnama extends AppCompatActivity {

    /**
     * Holds ModelGif rows despite its name; each new AdapterGif reads it directly, so clearing it
     * here empties the shown list too.
     */
    private ArrayList<ModelGif> modelgif;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Needed in onDestroy, because only the instance that was added can be removed.
     */
    private ValueEventListener listener;
    private AdapterGif adapterview;
    private AdView adView;
    LinearLayoutManager linearLayoutManager;
    public View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hukamnama);

        ActionBar actionBar = getSupportActionBar();
        // Needs a theme with an action bar, since getSupportActionBar returns null without one.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Hukamnama");

        recyclerView = findViewById(R.id.recyclerView2);
        // Item changes never resize the list view itself, so RecyclerView can skip a full layout
        // when rows change.
        recyclerView.setHasFixedSize(true);
        linearLayoutManager = new LinearLayoutManager(this);
        // Reverse layout with stack-from-end shows the newest children first.
        linearLayoutManager.setReverseLayout(true);
        linearLayoutManager.setStackFromEnd(true);
        recyclerView.setLayoutManager(linearLayoutManager);

        progressBar = findViewById(R.id.prognew);
        // Hidden again by whichever callback arrives first, data or cancel.
        progressBar.setVisibility(View.VISIBLE);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        view = getWindow().getDecorView().getRootView();
        Admob.hukamadd(getApplicationContext(), view);
        Admob.createLoadInterstitial(getApplicationContext(), null);
        adView = findViewById(R.id.hukamadds);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        modelgif = new ArrayList<>();

        // The listener stays registered until onDestroy removes it, so updates keep arriving while
        // the screen exists.
        listener = FirebaseDatabase.getInstance().getReference("Today").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                // The whole "Today" node comes with every change, so the old rows are dropped
                // first to avoid duplicates.
                modelgif.clear();

                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {

                    // Each child's fields are mapped onto ModelGif by name, in the key order the
                    // snapshot gives.
                    ModelGif value = dataSnapshot1.getValue(ModelGif.class);
                    modelgif.add(value);
                }
                // Replacing the adapter instead of notifying the old one makes RecyclerView rebind
                // every row on each change.
                adapterview = new AdapterGif(Hukamnama.this, modelgif);
                recyclerView.setAdapter(adapterview);
                progressBar.setVisibility(View.GONE);
            }

            // Called when the read is refused, for example by database rules; the bar is hidden so
            // the screen does not look stuck, and the error text is shown.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(Hukamnama.this, databaseError.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The interstitial is asked for after super has already finished the screen.
        Admob.showInterstitial();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops updates for this screen, so a closed or recreated one is not kept or refilled.
        FirebaseDatabase.getInstance().getReference("Today").removeEventListener(listener);
    }
}
