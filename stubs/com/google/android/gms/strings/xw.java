// Stands in for the Google Play services annotation com.google.android.gms.strings.xw that marks
// com.google.android.gms.ads.{h,VideoController,k}.
package com.google.android.gms.strings;

public @interface xw {
}
