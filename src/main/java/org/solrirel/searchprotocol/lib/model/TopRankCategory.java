/*
 * Parcelable model of one ranking category, holding its own text fields and a list of
 * TopRankDetail entries. The Parcel constructor reads the fields in the same order writeToParcel
 * writes them. CREATOR uses that constructor to rebuild instances on the receiving side.
 */
package org.solrirel.searchprotocol.lib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 分类热榜信息
 */
public class TopRankCategory implements Parcelable {
    private String id;                  // 分类ID
    private String name;                // 分类名称
    private String summary;             // 分类描述
    private String imageUrl;            // 分类图片链接
    private String targetUrl;           // 分类网页链接
    private List<TopRankDetail> details;// 排行榜详情

    public TopRankCategory() {
    }

    public String getId() {
        return id;
    }

    /**
     * 设置分类ID
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setDetails(List<TopRankDetail> details) {
        this.details = details;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<TopRankDetail> getDetails() {
        return details;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    public void setTargetUrl(String targetUrl) { this.targetUrl = targetUrl; }

    protected TopRankCategory(Parcel in) {
        id = in.readString();
        name = in.readString();
        summary = in.readString();
        imageUrl = in.readString();
        targetUrl = in.readString();
        // The read order has to match writeToParcel exactly: id, name, summary, imageUrl,
        // targetUrl, then the details list. Swapping two reads silently mixes up fields, because
        // all five are strings.
        details = in.createTypedArrayList(TopRankDetail.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(summary);
        dest.writeString(imageUrl);
        dest.writeString(targetUrl);
        // writeTypedList writes each TopRankDetail through its own writeToParcel, and
        // createTypedArrayList pairs with TopRankDetail.CREATOR on read.
        dest.writeTypedList(details);
    }

    public static final Creator<TopRankCategory> CREATOR = new Creator<TopRankCategory>() {
        @Override
        public TopRankCategory createFromParcel(Parcel in) {
            return new TopRankCategory(in);
        }

        @Override
        public TopRankCategory[] newArray(int size) {
            return new TopRankCategory[size];
        }
    };

    @Override
    public String toString() {
        // Leaves out details, so the list never shows in this text.
        return "id:" + id + "==name:" + name + "==summary:" + summary + "==imageUrl:" + imageUrl
          + "==targetUrl:" + targetUrl;
    }
}
