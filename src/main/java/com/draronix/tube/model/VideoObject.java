/*
 * Carries one video's id, title, thumbnail, author, counts, channel, ordering values and quality,
 * mostly through getters and setters, and moves it between components as a Parcel. writeToParcel
 * and the private Parcel constructor list fifteen fields in one shared order, with quality last
 * even though it is declared earlier, so adding or moving a field means editing both in step.
 * PlaylistArrayVideoObject relies on CREATOR to rebuild these entries inside its typed list.
 */
package com.draronix.tube.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable video entry.
 */
public class VideoObject implements Parcelable
{
    public String videoId = "";
    public String title = "";
    public String thumbnail = "";
    public String author = "";
    public long viewCount = 0;
    /**
     * This is an int, while viewCount is a long, and the parcel code writes and reads each with
     * the matching width.
     */
    public int duration = 0;
    public String channelId = "";
    public int favoriteOrder = 0;
    public int historyOrder = 0;
    public int position = 0;
    public String publishedAt = "";
    /**
     * Both quality and extra3 start as the string "none" rather than empty, so a freshly built
     * object already parcels that value.
     */
    public String quality = "none";
    /**
     * extra1 to extra3 have no accessors here. They are only set directly and carried through the
     * Parcel.
     */
    public String extra1 = "";
    public String extra2 = "";
    public String extra3 = "none";

    public VideoObject()
    {
    }

    public void setAuthor(String author)
    {
        this.author = author;
    }

    public String getAuthor()
    {
        return author;
    }

    public void setPublishedAt(String publishedAt)
    {
        this.publishedAt = publishedAt;
    }

    public String getPublishedAt()
    {
        return publishedAt;
    }
    public void setChannelId(String channelId)
    {
        this.channelId = channelId;
    }

    public int getDuration() {
        return duration;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public int getHistoryOrder() {
        return historyOrder;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getQuality() {
        return quality;
    }

    public void setViewCount(long viewCount) {
        this.viewCount = viewCount;
    }

    public void setFavoriteOrder(int favoriteOrder) {
        this.favoriteOrder = favoriteOrder;
    }

    public void setHistoryOrder(int historyOrder) {
        this.historyOrder = historyOrder;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order is the wire format: videoId through position, then extra1 to extra3, then
        // quality.
        try {
            parcel.writeString(videoId);
            parcel.writeString(title);
            parcel.writeString(thumbnail);
            parcel.writeString(author);
            parcel.writeLong(viewCount);
            parcel.writeInt(duration);
            parcel.writeString(channelId);
            parcel.writeString(publishedAt);
            parcel.writeInt(favoriteOrder);
            parcel.writeInt(historyOrder);
            parcel.writeInt(position);
            parcel.writeString(extra1);
            parcel.writeString(extra2);
            parcel.writeString(extra3);
            parcel.writeString(quality);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }


    private VideoObject(Parcel parcel) {
        // A failed read is printed and swallowed, so the fields from that point on keep their
        // declared defaults instead of failing the whole unparcel.
        try {
            videoId = parcel.readString();
            title = parcel.readString();
            thumbnail = parcel.readString();
            author = parcel.readString();
            viewCount = parcel.readLong();
            duration = parcel.readInt();
            channelId = parcel.readString();
            publishedAt = parcel.readString();
            favoriteOrder = parcel.readInt();
            historyOrder = parcel.readInt();
            position = parcel.readInt();
            extra1 = parcel.readString();
            extra2 = parcel.readString();
            extra3 = parcel.readString();
            quality = parcel.readString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Android calls createFromParcel for each entry it rebuilds and newArray when it needs an
     * array of entries.
     */
    public static final Creator<VideoObject> CREATOR = new Creator() {
        public VideoObject createFromParcel(Parcel in) {
            return new VideoObject(in);
        }

        public VideoObject[] newArray(int size) {
            return new VideoObject[size];
        }
    };

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getFavoriteOrder() {
        return favoriteOrder;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public long getViewCount() {
        return viewCount;
    }

    /**
     * This position is parcelled, unlike the position in PlaylistObject.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
