// Stands in for Appnext's OnAdClosed callback (com.appnext.core.callbacks).
package com.appnext.core.callbacks;

public interface OnAdClosed {

    void onAdClosed();
}
