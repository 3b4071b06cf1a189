/*
 * Describes a playlist with a numeric id, a name, a description, an image and a count, handled
 * through getters, setters and a Parcel. The Parcel constructor reads back seven fields in exactly
 * the order writeToParcel writes them, with description before name, so the two methods must
 * change together. Unlike the other getters, getImage may change the stored image before returning
 * it.
 */
package com.draronix.tube.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class MyPlayListObject implements Parcelable {

    /**
     * Neither field-taking constructor sets this, so it stays 0 unless setAutoId is called or a
     * Parcel supplies it.
     */
    public int autoId;
    public int playlistId = 0;
    public String name = "";
    public String description = "";
    public String image = "";
    public int count = 0;
    public int position = 0;

    public void setImage(String image) {
        this.image = image;
    }

    public void setAutoId(int autoId) {
        this.autoId = autoId;
    }

    public String getName() {
        return name;
    }

    public int getPlaylistId() {
        return playlistId;
    }

    public String getDescription() {
        return description;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public String toString() {
        // Description and position are left out of this text.
        return "MyPlayListObject [id_auto=" + autoId + ",\n playlistId=" + playlistId + ",\n name=" + name + ",\n image=" + image + ",\n count=" + count
                + "]";
    }

    /**
     * With this constructor, autoId and position stay 0 and description stays empty.
     */
    public MyPlayListObject(int playlistId, String name, String image, int count) {
        this.playlistId = playlistId;
        this.name = name;
        this.image = image;
        this.count = count;
    }

    public MyPlayListObject() {

    }

    public int getCount() {
        return count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlaylistId(int playlistId) {
        this.playlistId = playlistId;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getImage() {
        // Fall back to a placeholder so image loaders never get an empty url
        if (TextUtils.isEmpty(image)) {
            // The placeholder is stored back into the field, so once this getter has run, toString
            // shows it and writeToParcel sends it.
            image = "abc.com";
        }
        return image;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(autoId);
        dest.writeInt(playlistId);
        dest.writeString(description);
        dest.writeString(name);
        dest.writeString(image);
        dest.writeInt(count);
        dest.writeInt(position);
    }

    /**
     * This constructor is public, so callers can build an instance directly from a Parcel
     * positioned at its data.
     */
    public MyPlayListObject(Parcel in) {
        autoId = in.readInt();
        playlistId = in.readInt();
        description = in.readString();
        name = in.readString();
        image = in.readString();
        count = in.readInt();
        position = in.readInt();
    }

    public static final Creator<MyPlayListObject> CREATOR = new Creator<MyPlayListObject>() {
        @Override
        public MyPlayListObject createFromParcel(Parcel in) {
            return new MyPlayListObject(in);
        }

        @Override
        public MyPlayListObject[] newArray(int size) {
            return new MyPlayListObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
