// Stands in for Google Mobile Ads' internal video controller (com.google.android.gms.ads.internal.client.c)
// that com.google.android.gms.ads.VideoController passes its callbacks to.
package com.google.android.gms.ads.internal.client;

import android.os.RemoteException;

public interface c {

    void a(q callbacks) throws RemoteException;
}
