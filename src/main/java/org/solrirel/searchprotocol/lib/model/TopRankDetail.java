/*
 * Parcelable model of one ranking entry: an integer id and rank plus title, summary and link
 * strings. It is written and read inside TopRankCategory's detail list through CREATOR.
 */
package org.solrirel.searchprotocol.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 热榜详细信息
 */
public class TopRankDetail implements Parcelable {
    /**
     * Defaults to 0 when never set, as rank does.
     */
    private int id;                 // 热榜ID
    private int rank;               // 排名
    private String title;          // 标题
    private String summary;        // 描述
    private String imageUrl;        // 图片链接
    private String targetUrl;       // 网页链接

    /**
     * No-argument constructor for building an entry field by field through the setters.
     */
    public TopRankDetail() {
    }

    public int getId() {
        return id;
    }

    /**
     * 设置热榜ID
     */
    public void setId(int id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getTitle() {
        return title;
    }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setTargetUrl(String targetUrl) { this.targetUrl = targetUrl;}

    public String getTargetUrl() { return targetUrl;}

    /**
     * Reads two ints and then four strings in the order writeToParcel writes them. A change to one
     * side has to be mirrored in the other, or the later fields shift and read wrong.
     */
    protected TopRankDetail(Parcel in) {
        id = in.readInt();
        rank = in.readInt();
        title = in.readString();
        summary = in.readString();
        imageUrl = in.readString();
        targetUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(rank);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(imageUrl);
        dest.writeString(targetUrl);
    }

    /**
     * TopRankCategory's createTypedArrayList uses this to rebuild each list entry; newArray only
     * allocates an array of nulls.
     */
    public static final Creator<TopRankDetail> CREATOR = new Creator<TopRankDetail>() {
        @Override
        public TopRankDetail createFromParcel(Parcel in) {
            return new TopRankDetail(in);
        }

        @Override
        public TopRankDetail[] newArray(int size) {
            return new TopRankDetail[size];
        }
    };
}
