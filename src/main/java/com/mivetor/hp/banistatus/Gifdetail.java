/*
 * Shows one GIF whose address arrives in the "gifid" extra and lets the user save a copy to a
 * folder under public DCIM and then share it. Both buttons take the same path: on Android 6 and up
 * the write permission is checked or requested, and once it is held saveit asks Glide to download
 * the original file into an anonymous target. When that file is ready, storeImage copies it to a
 * new time-stamped file, asks the media scanner to index it and passes it to shareImage.
 * shareImage opens a chooser with a FileProvider content URI.
 */
package com.mivetor.hp.banistatus;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Gifdetail extends AppCompatActivity {

    AdView adView;
    private Context context;
    ImageView mImageIv;
    Button mSaveBtn, mShareBtn;
    TextView mTitleTv;
    Bitmap bitmap;
    public View view;
    /**
     * Links requestPermissions to the check in onRequestPermissionsResult; results that carry any
     * other code are ignored there.
     */
    private static final int WRITE_EXTERNAL_STORAGE_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gifdetail);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("Gif");

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        view = getWindow().getDecorView().getRootView();
        Admob.createLoadInterstitial(getApplicationContext(), null);
        Admob.gifdetail(getApplicationContext(), view);
        adView = findViewById(R.id.gifdetailasd);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Null if the screen was started without the extra; saveit reads the same key again.
        final String image =  getIntent().getStringExtra("gifid");

        mImageIv = findViewById(R.id.gifdimageView);
        mSaveBtn = findViewById(R.id.gifsaveBtn);
        mShareBtn = findViewById(R.id.gifshareBtn);

        Glide.with(this).load(image).into(mImageIv);

        View.OnClickListener saveAndShare = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below Android 6 the permission is granted at install, so saving goes ahead with
                // no check.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
                        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        // The result comes to onRequestPermissionsResult, which saves and then
                        // shares.
                        requestPermissions(permissions, WRITE_EXTERNAL_STORAGE_CODE);
                    } else {
                        // saveit runs in the background and shares once the file is stored.
                        saveit();
                    }
                }else{
                    saveit();
                }
            }
        };
        mSaveBtn.setOnClickListener(saveAndShare);
        // Sharing saves first, so it takes the same permission path as the save button.
        mShareBtn.setOnClickListener(saveAndShare);
    }

    private void saveit() {
        // Read from the intent again, not from a field, so the download matches what onCreate
        // displayed.
        final String image =  getIntent().getStringExtra("gifid");
                // asFile makes Glide hand back the source file from its disk cache instead of a
                // decoded image, so the copy keeps the GIF's original bytes and all of its frames.
                Glide.with(Gifdetail.this)
                        .asFile()
                        .load(image)
                        .apply(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888).override(Target.SIZE_ORIGINAL))
                        .into(new Target<File>() {
                            @Override
                            public void onStart() {

                            }

                            @Override
                            public void onStop() {

                            }

                            @Override
                            public void onDestroy() {

                            }

                            @Override
                            public void onLoadStarted(@Nullable Drawable placeholder) {

                            }

                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {

                            }

                            // storeImage is the only step that writes the copy, and shares it
                            // after; a failed load ends in onLoadFailed and saves nothing.
                            @Override
                            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {                             storeImage(resource);
                            }

                            @Override
                            public void onLoadCleared(@Nullable Drawable placeholder) {

                            }
                            @Override
                            public void getSize(@NonNull SizeReadyCallback cb) {

                            }

                            @Override
                            public void removeCallback(@NonNull SizeReadyCallback cb) {

                            }

                            @Override
                            public com.bumptech.glide.request.Request getRequest() {
                                return null;
                            }

                            @Override
                            public void setRequest(@Nullable com.bumptech.glide.request.Request request) {

                            }
                        });
    }

    //share image to another app. it either only share the image but in some apps it can also share the description and image
    private void shareImage(File filepath) {

        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // The authority must match a FileProvider declared for this package whose paths cover
            // the DCIM folder; otherwise getUriForFile throws and the catch shows the message.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), "com.mivetor.hp.banistatus",filepath));
            intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.mivetor.hp.banistatus");
            // A wildcard image type lets any app that accepts images appear in the chooser.
            intent.setType("image/*");
            startActivity(Intent.createChooser(intent, "Share image"));

        } catch (Exception e){
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }


    //store image into your directory progmatically
    private void storeImage(File image) {
        // shareImage is handed this same file once it is written.
        File pictureFile = getOutputMediaFile();
        if (pictureFile == null) {
            return;
        }
        try {
            // Opening this stream creates the file, or empties an existing file with the same
            // name.
            FileOutputStream fos = new FileOutputStream(pictureFile);
            FileInputStream fin = new FileInputStream(image);
            FileChannel src = fin.getChannel();
            FileChannel dest = fos.getChannel();
            // Copies the whole cached file, from position 0 to its size, straight from channel to
            // channel. This runs inside onResourceReady, which Glide calls on the main thread, so
            // the UI waits while the copy runs.
            src.transferTo(0, src.size(), dest);
            fos.close();
            fin.close();
            // Reached only after both streams are closed, so the toast confirms a complete copy.
            Toast.makeText(this, "Downloaded In DCIM/ Gurbani Status ", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        // Only a finished copy is indexed by the media scanner and shared.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(pictureFile)));
        shareImage(pictureFile);
    }
    private File getOutputMediaFile() {
        // The subfolder is appended to the shared DCIM directory as a plain path string.
        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DCIM) + "/GurbaniStatus");
        // mkdirs failure is not checked; opening the output stream then throws and is shown.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The stamp goes down to the second, so GIFs saved in the same hour keep their own files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(System.currentTimeMillis());
        // Two saves in the same second get the same name, and the second replaces the first.
        String fileName = "Gurbani_Images"+timeStamp+".gif";

        String picturePath = folder.getPath() + File.separator+fileName;
        return new File(picturePath);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request made by the button listener is handled; grantResults holds a single
        // entry because only one permission was asked for.
        if(requestCode == WRITE_EXTERNAL_STORAGE_CODE){
            // Android returns an empty result when the request is interrupted, and that case is
            // treated the same as a denial.
            if(grantResults.length>0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                // saveit runs the whole save-then-share path, so a grant after either button ends
                // the same way.
                saveit();
            }else{
                Toast.makeText(this, "enable permission to save image", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super has finished the screen, so the interstitial appears as the user
        // leaves.
        Admob.showInterstitial();
    }
}
