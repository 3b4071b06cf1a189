/*
 * Groups a titled, identified list of VideoObject entries so the whole group can travel through a
 * Parcel as one value. The list is written as a typed list and rebuilt with VideoObject.CREATOR,
 * so each entry goes through VideoObject's own parceling.
 */
package com.draronix.tube.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PlaylistArrayVideoObject implements Parcelable {
    public String title;
    public String id;
    /**
     * This may be null on an instance built with the no-argument constructor. After unparceling it
     * is a new list, unless reading fails before the list is created.
     */
    public ArrayList<VideoObject> videos;

    public PlaylistArrayVideoObject() {
    }

    @Override
    public String toString() {
        // The video list is not included in this text.
        return "PlaylistArrayVideoObject [title=" + title + ", id=" + id + "]";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        try {
            parcel.writeString(title);
            parcel.writeString(id);
            parcel.writeTypedList(videos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }


    private PlaylistArrayVideoObject(Parcel parcel) {
        try {
            title = parcel.readString();
            id = parcel.readString();
            // readTypedList fills an existing list, so one has to be there first
            videos = new ArrayList<>();
            parcel.readTypedList(videos, VideoObject.CREATOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static final Creator<PlaylistArrayVideoObject> CREATOR = new Creator() {
        public PlaylistArrayVideoObject createFromParcel(Parcel in) {
            return new PlaylistArrayVideoObject(in);
        }

        public PlaylistArrayVideoObject[] newArray(int size) {
            return new PlaylistArrayVideoObject[size];
        }
    };
}
