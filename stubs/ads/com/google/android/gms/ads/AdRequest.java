// Plain no-fill stand-in for Google Mobile Ads: an empty request. In the builder, b(String) is the
// obfuscated addTestDevice and a() the obfuscated build().
package com.google.android.gms.ads;

public final class AdRequest {
    public static class Builder {
        public Builder b(String testDevice) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }

        public AdRequest a() {
            return build();
        }
    }
}
