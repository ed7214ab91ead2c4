// Stand-in for the Google Mobile Ads SDK: the error every load answers with, as no ad server fills it.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    public LoadAdError(int code, String message) {
        super(code, message);
    }

    /**
     * Not in the SDK; here every ad load fails with this.
     */
    public static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill: no ad server is reached");
    }
}
