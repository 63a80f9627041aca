// Stand-in for the Audience Network SDK (an ad service, not rebuilt): renders an empty view, as
// no banner ever loads.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeBannerAdView {
    public enum Type {
        HEIGHT_50, HEIGHT_100, HEIGHT_120
    }

    public static View render(Context context, NativeBannerAd ad, Type type) {
        return new View(context);
    }
}
