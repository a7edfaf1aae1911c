// STAND-IN for Google Mobile Ads' ad request (no ad network here): carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    /** What a load reports when no ad was served. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
