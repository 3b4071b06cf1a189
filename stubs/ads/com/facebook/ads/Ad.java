// Plain no-fill stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not rebuilt: the ad type the listeners receive.
package com.facebook.ads;

public interface Ad {
}
