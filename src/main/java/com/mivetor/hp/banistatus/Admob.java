/*
 * Starts ad loading for the app's screens. Each public banner method picks one AdView id and
 * passes it to loadBanner. The interstitial lives in one static field that createLoadInterstitial
 * fills and showInterstitial reads, so creation has to come first or showing does nothing.
 */
package com.mivetor.hp.banistatus;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Loads the banner of each screen and the one interstitial that is shown when leaving a screen.
 */
public class Admob {

    /**
     * Null until the first createLoadInterstitial call. Each later call replaces it with a new ad
     * that is not yet loaded.
     */
    private static InterstitialAd interstitialAd;

    public static void gfLoadBanner(Context context, View view) {
        loadBanner(view, R.id.gifadView);
    }

    public static void gifdetail(Context context, View view) {
        loadBanner(view, R.id.gifdetailasd);
    }

    public static void hukamadd(Context context, View view) {
        loadBanner(view, R.id.hukamadds);
    }

    public static void playvidBanner(Context context, View view) {
        loadBanner(view, R.id.playvid);
    }

    private static void loadBanner(View view, int adViewId) {
        // The AdView must be inside the given view. A missing id gives null, and loadAd then
        // throws.
        AdView adView = view.findViewById(adViewId);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void createLoadInterstitial(Context context, View view) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Shows the interstitial only once it has loaded; otherwise nothing happens.
     */
    public static void showInterstitial() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
