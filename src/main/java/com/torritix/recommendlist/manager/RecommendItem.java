package com.torritix.recommendlist.manager;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One game of the "more games" list: its name, a line of info, an icon URL and the store link.
 * Parcelable, so the list travels to SplashListViewActivity in its intent ("data").
 */
public class RecommendItem implements Parcelable {
    public String name = "";
    public String info = "";
    public String icon = "";
    public String url = "";

    public RecommendItem() {
    }

    protected RecommendItem(Parcel in) {
        name = in.readString();
        info = in.readString();
        icon = in.readString();
        url = in.readString();
    }

    public static final Creator<RecommendItem> CREATOR = new Creator<RecommendItem>() {
        @Override
        public RecommendItem createFromParcel(Parcel in) {
            return new RecommendItem(in);
        }

        @Override
        public RecommendItem[] newArray(int size) {
            return new RecommendItem[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public String getIcon() {
        return icon;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(info);
        dest.writeString(icon);
        dest.writeString(url);
    }
}
