/*
 * Holds one channel's details as public fields and lets Android pass it between components through
 * a Parcel. writeToParcel and the private Parcel constructor must handle the same fields in the
 * same order, with the same types, or every later field is misread. CREATOR is the entry point
 * Android uses to rebuild instances.
 */
package com.draronix.tube.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelObject implements Parcelable
{
    public String channelId = "";
    public String channelTitle = "";
    public String channelImage = "";
    public long subscriberCount = 0;
    public int videoCount = 0;
    public String channelUrl = "";
    public String channelDescription = "";
    public String channelBanner = "";

    public ChannelObject() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The image is written before the title, unlike the field order above, and the reading
        // constructor follows the same order.
        try {
            parcel.writeString(channelId);
            parcel.writeString(channelImage);
            parcel.writeString(channelTitle);
            parcel.writeLong(subscriberCount);
            parcel.writeInt(videoCount);
            parcel.writeString(channelUrl);
            parcel.writeString(channelDescription);
            parcel.writeString(channelBanner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }


    private ChannelObject(Parcel parcel) {
        // If a read throws, the error is only printed, and any fields not yet read keep their
        // declared defaults.
        try {
            channelId = parcel.readString();
            channelImage = parcel.readString();
            channelTitle = parcel.readString();
            subscriberCount = parcel.readLong();
            videoCount = parcel.readInt();
            channelUrl = parcel.readString();
            channelDescription = parcel.readString();
            channelBanner = parcel.readString();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Creator<ChannelObject> CREATOR = new Creator() {
        public ChannelObject createFromParcel(Parcel in) {
            return new ChannelObject(in);
        }

        public ChannelObject[] newArray(int size) {
            return new ChannelObject[size];
        }
    };
}
