// Stand-in for the Audience Network SDK (an ad service, not rebuilt): why no ad came.
package com.facebook.ads;

public class AdError {
    public final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
