/*
 * Launcher screen whose opens helper ties each of the four buttons to a click listener that starts
 * its list screen with an explicit Intent.
 */
package com.mivetor.hp.banistatus;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher screen: one button for each list screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        opens(R.id.gifBtn, GifActivity.class);
        opens(R.id.hukamnamaBtn, Hukamnama.class);
        opens(R.id.imagesBtn, ImageActivity.class);
        opens(R.id.videosBtn, VideoActivity.class);
    }

    /**
     * screen is captured by the anonymous listener, so each button keeps its own target class.
     */
    private void opens(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, screen));
            }
        });
    }
}
