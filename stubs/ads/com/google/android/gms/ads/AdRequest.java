// Plain no-fill stand-in for Google Mobile Ads: an empty request; test devices are ignored.
package com.google.android.gms.ads;

public final class AdRequest {
    public static class Builder {
        public Builder addTestDevice(String testDevice) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
