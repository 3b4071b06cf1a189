/*
 * Represents a playlist with a name, an id, a thumbnail, counts and ordering values, handled
 * through getters, setters and a Parcel. writeToParcel and the Parcel constructor handle eight
 * fields in the same order. Position is not among them, so a copy rebuilt from a Parcel has
 * position 0 whatever the original held. getDisplayName returns the name with its HTML decoded,
 * while the name field keeps the raw text.
 */
package com.draronix.tube.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

public class PlaylistObject implements Parcelable {
    public String name = "";
    public String ytId = "";
    public String thumbnail = "";
    public int videoCount = 0;
    public String author = "";
    public String description = "";
    public long duration = 0;
    /**
     * This field lives only in memory: it is neither written to nor read from the Parcel.
     */
    public int position = 0;
    public int sortOrder=0;

    public PlaylistObject() {
    }

    public void setAuthor(String author) {
        this.author = author;
    }
    public String getThumbnail() {
        return thumbnail;
    }
    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        // Decodes HTML in the stored name to plain text. For example, "Tom &amp; Jerry" becomes
        // "Tom & Jerry".
        return Html.fromHtml(name).toString();
    }

    public int getPosition() {
        return position;
    }

    public String getYtId() {
        return ytId;
    }

    @Override
    public String toString() {
        // Only name and ytId appear, each on its own line.
        return "PlaylistObject{" + "\n" + "name='" + name + '\'' +
                "\n" + ", YtId='" + ytId + '\'' + "\n" + '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(ytId);
        dest.writeString(thumbnail);
        dest.writeInt(videoCount);
        dest.writeString(author);
        dest.writeString(description);
        // Duration is written as a long and sortOrder comes last, and the constructor reads them
        // back with readLong and readInt in that order.
        dest.writeLong(duration);
        dest.writeInt(sortOrder);
    }

    public int getVideoCount() {
        return videoCount;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
    public void setPosition(int position) {
        this.position = position;
    }

    public void setYtId(String ytId) {
        this.ytId = ytId;
    }

    public void setVideoCount(int videoCount) {
        this.videoCount = videoCount;
    }
    public void setSortOrder(int sortOrder) {
        this.sortOrder = sortOrder;
    }
    public int getSortOrder() {
        return sortOrder;
    }

    /**
     * Each field is read with the same type it was written with. Reading a long where an int was
     * written would shift every later value.
     */
    public PlaylistObject(Parcel in) {
        name = in.readString();
        ytId = in.readString();
        thumbnail = in.readString();
        videoCount = in.readInt();
        author = in.readString();
        description = in.readString();
        duration = in.readLong();
        sortOrder = in.readInt();
    }

    public static final Creator<PlaylistObject> CREATOR = new Creator<PlaylistObject>() {
        @Override
        public PlaylistObject createFromParcel(Parcel in) {
            return new PlaylistObject(in);
        }

        @Override
        public PlaylistObject[] newArray(int size) {
            return new PlaylistObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
