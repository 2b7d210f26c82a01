// Stands in for Google Mobile Ads' internal wrapper of VideoLifecycleCallbacks
// (com.google.android.gms.ads.internal.client.q) used by com.google.android.gms.ads.j.
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.ads.j;

public class q {

    public q(j.VideoLifecycleCallbacks callbacks) {
    }
}
