// Stands in for Google Mobile Ads' internal wrapper of VideoLifecycleCallbacks
// (com.google.android.gms.ads.internal.client.q) used by com.google.android.gms.ads.VideoController.
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.ads.VideoController;

public class q {

    public q(VideoController.VideoLifecycleCallbacks callbacks) {
    }
}
