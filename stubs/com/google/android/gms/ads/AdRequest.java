// Stand-in for the Google Mobile Ads SDK: a request carries nothing, since no ad server answers it.
package com.google.android.gms.ads;

public final class AdRequest {
    private AdRequest() {}

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
