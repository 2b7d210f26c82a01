// Stands in for Google Mobile Ads' InterstitialAd (com.google.android.gms.ads, shrunken name i):
// an ad counts as loaded once a load was asked; showing one shows nothing and posts the closed
// callback to the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class i {

    private a_2 listener;
    private boolean loaded;

    public i(Context context) {
    }

    /**
     * Ad unit id.
     */
    public void a(String adUnitId) {
    }

    /**
     * Ad listener.
     */
    public void a(a_2 listener) {
        this.listener = listener;
    }

    /**
     * Load.
     */
    public void a(c_2 request) {
        loaded = true;
    }

    /**
     * Is loaded.
     */
    public boolean a() {
        return loaded;
    }

    /**
     * Show.
     */
    public void b() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.c();
            }
        });
    }
}
