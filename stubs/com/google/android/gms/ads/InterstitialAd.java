// Stands in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads): an ad counts as
// loaded once a load was asked; showing one shows nothing and posts the closed callback to the
// main looper. Not final (the real class is) so that a test can subclass it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Unlike Google Mobile Ads, which shows nothing unless an ad loaded, this always reports a
     * close.
     */
    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onAdClosed();
            }
        });
    }
}
