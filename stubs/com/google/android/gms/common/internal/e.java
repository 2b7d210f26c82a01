// Stands in for Google Play services' internal precondition check (com.google.android.gms.common.internal.e)
// used by com.google.android.gms.ads.VideoController; it returns its first argument.
package com.google.android.gms.common.internal;

public final class e {

    public static <T> T a(T reference, Object message) {
        return reference;
    }
}
