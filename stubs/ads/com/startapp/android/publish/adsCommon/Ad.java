// Plain no-fill stand-in for the StartApp SDK: the ad type the listeners receive.
package com.startapp.android.publish.adsCommon;

public abstract class Ad {
}
