// Plain no-fill stand-in for the Facebook Audience Network SDK: test devices are ignored.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceHash) {
    }
}
