/*
 * Immutable holder of one boolean. It is built through the nested builder a: a(boolean) sets the
 * flag, which defaults to false, a() creates the k, and k.a() reads the flag.
 */
package com.google.android.gms.ads;

import com.google.android.gms.strings.xw;

@xw
public final class k {

    private final boolean a_4;

    public static final class a {

        private boolean a = false;

        public a a(boolean value) {
            this.a = value;
            return this;
        }

        public k a() {
            return new k(this);
        }
    }

    private k(a builder) {
        this.a_4 = builder.a;
    }

    public boolean a() {
        return this.a_4;
    }
}
