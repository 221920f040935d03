/*
 * Plain stand-in for Google Mobile Ads (see MobileAds): a request that is never answered.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
