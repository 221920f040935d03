/*
 * Plays one video from the URL passed in the launching intent and lets the user save it to a DCIM
 * subfolder and then share it. onCreate reads the "videoid" and "vidtitle" extras, starts an
 * ExoPlayer stream and ties a progress bar to the player's loading and buffering events. Both
 * buttons run the same permission check. Once write-storage permission is held, saveVideo creates
 * the folder and starts DownloadTask: onPreExecute picks the file name, doInBackground copies the
 * HTTP body into that file, and onPostExecute scans and shares it. The lifecycle methods pause the
 * player on stop and release it on destroy.
 */
package com.mivetor.hp.banistatus;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class VideoPlay extends AppCompatActivity {

    SimpleExoPlayerView exoPlayerView;
    String videoURL;
    ProgressBar progressBar;
    String title;
    SimpleExoPlayer exoPlayer;
    ProgressDialog mProgressDialog;
    Button shareButton;
    String file_name;
    Button downloadButton;
    AdView mAdView;
    public View view;
    /**
     * Content length in bytes reported by the server; it is set on the download thread and read by
     * onProgressUpdate to show megabytes.
     */
    double file_size = 0.00;
    Bitmap bitmap;
    /**
     * Passed with the permission request and matched again in onRequestPermissionsResult, so that
     * only this request triggers a save.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        //actionbar
        ActionBar actionBar = getSupportActionBar();

        //set actionbar title
        actionBar.setTitle("Save Share");
        //set back button
        actionBar.setDisplayHomeAsUpEnabled(true);

        exoPlayerView = findViewById(R.id.exo_player_view);
        progressBar = findViewById(R.id.prog);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        view = getWindow().getDecorView().getRootView();
        Admob.playvidBanner(getApplicationContext(), view);
        mAdView = findViewById(R.id.playvid);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // INTENT CODE
        videoURL = getIntent().getStringExtra("videoid");
        title = getIntent().getStringExtra("vidtitle");

        // PLAYER CODE

        try {
            // Adaptive track selection uses the bandwidth meter's estimates to choose among the
            // available track variants.
            BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
            TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);

            //Creating a simple ExoPlayer instance
            exoPlayer = ExoPlayerFactory.newSimpleInstance(this, trackSelector);

            Uri video = Uri.parse(videoURL);


            // The string is the user agent sent with the HTTP requests for the stream.
            DefaultHttpDataSourceFactory httpDataSourceFactory = new DefaultHttpDataSourceFactory("exoplayer_video");
            DefaultExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();


            //Creating media source
            ExtractorMediaSource mediaSource = new ExtractorMediaSource(video, httpDataSourceFactory, extractorsFactory, null, null);

            //prepare exoplayer
            exoPlayerView.setPlayer(exoPlayer);
            // prepare starts loading the source. Because play-when-ready is set, playback begins
            // as soon as enough is buffered, with no tap needed.
            exoPlayer.prepare(mediaSource);
            exoPlayer.setPlayWhenReady(true);
        } catch (Exception e) {
            // Setup errors are only logged, and the screen stays open.
            Log.e("Simple", " exoplayer error " + e.toString());
        }
        // The listener only drives the spinner; every other callback is left empty.
        exoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                // The spinner is shown while the player is fetching media data.
                if (isLoading) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                else {
                    progressBar.setVisibility(View.GONE);

                }

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // The spinner is also shown in the buffering state, and READY, ENDED and IDLE hide
                // it. Both callbacks set the same bar, so whichever fires last decides what is
                // shown.
                if (playbackState == Player.STATE_BUFFERING) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);

                }

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });

            // The download and share buttons run the same check-then-save path, so every download
            // ends by opening the share chooser.
            downloadButton = findViewById(R.id.getvideo);
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without permission, the save waits for onRequestPermissionsResult, which
                    // calls saveVideo if access is granted, so a single tap still leads to a
                    // download.
                    if (checkPermission()) {
                        saveVideo();
                    } else {
                        requestPermission();
                    }
                }
            });


            shareButton = findViewById(R.id.svd);
            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkPermission()) {
                        saveVideo();
                    } else {
                        requestPermission();
                    }
                }
            });


        }

    /**
     * Shares the file that DownloadTask wrote.
     */
    private void shareVideo(File file) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The authority passed here must match a FileProvider declared for the app. getUriForFile
        // throws IllegalArgumentException if the file lies outside that provider's configured
        // paths.
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), "com.mivetor.hp.banistatus", file));
        String message = "https://play.google.com/store/apps/details?id=" + "com.mivetor.hp.banistatus" ;
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);

        shareIntent.setType("video/*");
        // createChooser shows the app picker every time instead of using a remembered default app.
        startActivity(Intent.createChooser(shareIntent, "Share video"));
    }



    private void saveVideo() {

        // This is the same DCIM/GurbaniStatus/ path that DownloadTask writes to, deletes from on
        // Cancel, and scans.
        File direct = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) +"/GurbaniStatus/");

        try {
            // mkdir creates only this last folder level and returns false if the folder exists or
            // cannot be made. If the folder is missing, FileOutputStream fails later and its error
            // text reaches onPostExecute.
            direct.mkdir();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Cannot create folder", Toast.LENGTH_SHORT).show();
        }

   // A new task is created on every call, since an AsyncTask instance can execute only once.
   DownloadTask downloadTask = new DownloadTask();
      downloadTask.execute(videoURL);

    }


    private boolean checkPermission() {
        int check = ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE);
        return check == PackageManager.PERMISSION_GRANTED;
    }


    private void requestPermission() {

        ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // grantResults is empty when the request is interrupted, so the length check
                // avoids reading index 0 of an empty array.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveVideo();

                } else {
                    Toast.makeText(this, "Allow Storage To Save Video", Toast.LENGTH_SHORT).show();
                    // Notify the user
                }
                break;
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // stop halts playback and loading at once, whereas onStop would only pause the player.
        exoPlayer.stop();
        Admob.showInterstitial();

    }

    /**
     * The result is null on success or cancellation, and any other value is an error message.
     * Progress values are percentages from 0 to 100.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        // Chosen once in onPreExecute, so the download, Cancel, scan and share use one name.
        String videoName;

        @Override
        protected String doInBackground(String... sUrl) {
            // Keeps the text after the last slash, so a URL ending in /v/clip.mp4 gives clip.mp4.
            file_name = sUrl[0].substring(sUrl[0].lastIndexOf("/") + 1);

            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;

            try {
                // connect url and setting up the file to be downloaded
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // A non-200 reply returns text such as "Server returned HTTP404Not Found", with no
                // separators, and onPostExecute shows it after "Error".
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
                    return "Server returned HTTP" + connection.getResponseCode()
                            + connection.getResponseMessage();
                // getting file length
                int lengthOfFile = connection.getContentLength();
                // getContentLength returns -1 when the server sends no length. No progress is then
                // published, so the dialog stays indeterminate and shows 0 MB.
                file_size = lengthOfFile;
                // input stream to read file
                input = connection.getInputStream();

                // Output stream to write file

                output = new FileOutputStream(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) +"/GurbaniStatus/" + videoName);

                // The copy runs in 4096-byte chunks, and cancellation is checked once per chunk.
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        // For a cancelled task, AsyncTask calls onCancelled instead of
                        // onPostExecute, so a cancelled download is never scanned or shared.
                        return null;
                    }

                    total = total + count;
                    // total is a long, so total * 100 cannot overflow for files larger than about
                    // 21 MB. For example, 1,024,000 of 4,096,000 bytes gives 25.
                    if (lengthOfFile > 0) {
                        // publishing the progress....
                        publishProgress((int) (total * 100 / lengthOfFile));
                    }
                    output.write(data, 0, count);
                }

            } catch (Exception e) {
                // Any exception, such as a malformed URL, an IO failure or a missing folder,
                // becomes the error result, and the finally block still runs.
                return e.toString();
            } finally {
                // Runs on every return path, including the early HTTP-error and cancel returns, so
                // the streams and connection are closed each time.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (connection != null)
                    connection.disconnect();
            }

            return null;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // doInBackground writes to this name, so Cancel deletes the file being written.
            String timestamp = new SimpleDateFormat("yyyyMMdd_HH", Locale.getDefault()).format(System.currentTimeMillis());
            // The name only changes every hour, so saving the same title twice within one hour
            // reuses it and FileOutputStream overwrites the earlier file. For example, title
            // "Path" gives "Path", then the yyyyMMdd_HH stamp, then ".mp4".
            videoName = title + timestamp + ".mp4";

            // Create progress dialog
            mProgressDialog = new ProgressDialog(VideoPlay.this);

            // Set your progress dialog Title
            mProgressDialog.setTitle("downloading...");
            // Set your progress dialog Message
            mProgressDialog.setMessage("file size: " + 0 + " MB");
            // The dialog stays indeterminate until the first onProgressUpdate, which only happens
            // when the length is known.
            mProgressDialog.setIndeterminate(true);
            // Show progress dialog in horizontal style
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Back and outside touches do not close the dialog, so Cancel is the only way to stop
            // a running download.
            mProgressDialog.setCancelable(false);
            // Set Cancel button
            mProgressDialog.setButton("Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Toast.makeText(VideoPlay.this, "Download cancelled!", Toast.LENGTH_SHORT).show();
                    // cancel(true) makes isCancelled true for the copy loop and may interrupt a
                    // blocked read.
                    DownloadTask.this.cancel(true);
                    File direct = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) +"/GurbaniStatus/");
                    File file = new File(direct, videoName);
                    // remove the partly downloaded file
                    try {
                        file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            mProgressDialog.show();
        }


        // Switches the dialog to determinate progress and shows the file size
        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            mProgressDialog.setIndeterminate(false);
            // A maximum of 100 matches the percentage computed in doInBackground.
            mProgressDialog.setMax(100);

            mProgressDialog.setProgress(progress[0]);

            // file_size is in bytes, so dividing by 1E06 gives decimal megabytes; for example,
            // 4,096,000 bytes is shown as "4.1" with the "##.##" pattern.
            mProgressDialog.setMessage("File size:" + new DecimalFormat("##.##").format(file_size / 1E06) + "MB");

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The dialog is dismissed for both the error and the success outcomes.
            mProgressDialog.dismiss();


            // A non-null result is the error text from doInBackground; the file is then missing or
            // partial, so it is neither scanned nor shared.
            if (result != null) {
                Toast.makeText(VideoPlay.this, "Error" + result, Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(VideoPlay.this, "Downloaded In Gurbani Status Folder", Toast.LENGTH_SHORT).show();
            // The path is rebuilt from the same videoName, so the file that is scanned and shared
            // is the one that was written.
            String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/GurbaniStatus/"+ videoName;

           File file = new File(path);
            // The media scanner broadcast adds the new file to the media store, where gallery apps
            // can find it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            shareVideo(file);




        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        // Pausing keeps the prepared player, so it can play again when the user comes back.
        exoPlayer.setPlayWhenReady(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The screen is gone for good, so the player's resources are freed.
        exoPlayer.release();
    }
}
