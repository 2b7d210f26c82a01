/*
 * Returns its private al field from a(). The class never assigns it.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.internal.client.al;
import com.google.android.gms.strings.xw;

@xw
public final class h {

    private al a;

    public al a() {
        return a;
    }
}
