// Plain stand-in for Google Mobile Ads' AdRequest (the ad SDK is not served by Maven Central):
// it carries nothing, as no ad is ever fetched.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
