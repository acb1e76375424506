// Stand-in for Google Mobile Ads: video of a native ad (no ad ever carries one here).
package com.google.android.gms.ads;

public abstract class VideoController {
    public abstract boolean hasVideoContent();

    public abstract void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks);

    /**
     * Only onVideoEnd; Google's callbacks also cover start, play and pause.
     */
    public abstract static class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
