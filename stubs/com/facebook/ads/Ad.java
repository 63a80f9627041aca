// Stand-in for the Audience Network SDK (an ad service, not rebuilt): an ad that never fills.
package com.facebook.ads;

public interface Ad {
    boolean isAdInvalidated();
}
