// Stand-in for the Audience Network SDK (an ad service, not rebuilt): a banner that never fills;
// loadAd() always reports onError.
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd implements Ad {
    private NativeAdListener listener;

    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError("No fill: ads are not served by this build"));
        }
    }

    public boolean isAdInvalidated() {
        return true;
    }

    public void destroy() {
    }
}
