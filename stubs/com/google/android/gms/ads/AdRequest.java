// Stand-in for the Google Mobile Ads SDK (19.x API): a request carries nothing here.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * Takes no settings; the SDK's builder also accepts keywords and network extras.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
