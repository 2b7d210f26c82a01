// Stands in for Google Mobile Ads' AdRequest (com.google.android.gms.ads, shrunken name c_2) and
// its Builder (c_2.a, whose a() is build()).
package com.google.android.gms.ads;

public final class c_2 {

    public static final class a {

        public c_2 a() {
            return new c_2();
        }
    }
}
