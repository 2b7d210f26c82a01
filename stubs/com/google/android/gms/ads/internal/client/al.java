// Stands in for a Google Mobile Ads internal class (com.google.android.gms.ads.internal.client.al)
// that com.google.android.gms.ads.h holds.
package com.google.android.gms.ads.internal.client;

public class al {
}
