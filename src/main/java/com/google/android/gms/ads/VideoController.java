/*
 * Holds one b and one set of video lifecycle callbacks, and either may arrive first. Both setters
 * store their value under the lock in a. Whenever both values are present, the callbacks are
 * wrapped in a q and handed to b, so whichever setter runs last makes the hand-off.
 */
package com.google.android.gms.ads;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.c;
import com.google.android.gms.ads.internal.client.q;
import com.google.android.gms.ads.internal.util.client.d;
import com.google.android.gms.strings.xw;
import com.google.android.gms.common.internal.e;

@xw
public final class VideoController {

    /**
     * Subclasses override a(); the base version does nothing.
     */
    public static abstract class VideoLifecycleCallbacks {

        public void a() {}

    }

    /**
     * Lock shared by every read and write of b and c.
     */
    private final Object a = new Object();
    /**
     * Null until a(c) stores one; a() returns it under the lock.
     */
    private c b;
    private VideoLifecycleCallbacks c;

    public c a() {
        synchronized (this.a) {
            return this.b;
        }
    }

    /**
     * Storing a controller re-applies any callbacks set earlier, so their order of arrival does
     * not matter.
     */
    public void a(c controller) {
        synchronized (this.a) {
            this.b = controller;
            if (this.c != null) {
                // The lock is already held here; taking it again in setVideoLifecycleCallbacks
                // works because Java monitors are reentrant.
                setVideoLifecycleCallbacks(this.c);
            }
        }
    }

    /**
     * Callbacks must not be null. They are stored, and are passed on at once if a controller is
     * already set. A RemoteException is logged and not thrown.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        e.a(callbacks, "VideoLifecycleCallbacks may not be null.");
        synchronized (this.a) {
            this.c = callbacks;
            if (this.b != null) {
                try {
                    this.b.a(new q(callbacks));
                } catch (RemoteException e) {
                    // The callbacks stay stored after the failure, so a later a(c) passes them on
                    // again.
                    d.b("Unable to call setVideoLifecycleCallbacks on video controller.", e);
                }
            }
        }
    }
}
