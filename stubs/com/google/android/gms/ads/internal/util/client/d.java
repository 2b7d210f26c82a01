// Stands in for Google Mobile Ads' internal logger (com.google.android.gms.ads.internal.util.client.d)
// used by com.google.android.gms.ads.VideoController.
package com.google.android.gms.ads.internal.util.client;

import android.util.Log;

public final class d {

    public static void b(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
