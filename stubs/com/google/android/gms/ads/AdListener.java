// Stands in for Google Mobile Ads' AdListener (com.google.android.gms.ads, shrunken name a_2);
// c() is onAdClosed.
package com.google.android.gms.ads;

public abstract class a_2 {

    public void c() {
    }
}
