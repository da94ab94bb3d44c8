/*
 * Picture record that is both a database row (table PictureBean, version 5, keyed by _id) and a
 * Parcelable. PictureBeanCreator rebuilds it from a parcel, and praiseReview marks one review as
 * praised.
 */
package com.tencent.tms.picture.model.picture;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.component.db.annotation.Column;

import java.util.ArrayList;

/**
 * 图片应用的数据Bean类
 * 
 */
@com.tencent.component.db.annotation.Table(name = "PictureBean", version = 5)
public class PictureBean implements Parcelable {

    public static final String ID = "_id";

    public static final String SHOW_ID = "show_id";

    @com.tencent.component.db.annotation.Id(column = ID, strategy = 1)
    public long mId;
    
    @Column
    public long mGroupId;
    
    @Column
    public long mPublishTime;

    @Column
    public long mPraiseCount;

    @Column
    public long mReviewCount;
    
    @Column
    public String mSummary;
    
    @Column
    public String mThumbnailImgUrl;
    
    @Column
    public String mFullScreenImgUrl;
    
    @Column
    public String mWallpaperImgUrl;
    
    @Column
    public ArrayList<ReviewBean> mReviewList;
    
    @Column
    public ArrayList<Long> mPraiseReviewIdList;
    
    @Column(name=SHOW_ID)
    public int mShowIndex;

    public static final Parcelable.Creator<PictureBean> CREATOR = new PictureBeanCreator();
    
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the reads in PictureBeanCreator.createPictureBean; adding,
     * removing or reordering one write without the same change there shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mId);
        dest.writeLong(mGroupId);
        dest.writeLong(mPublishTime);
        dest.writeLong(mPraiseCount);
        dest.writeLong(mReviewCount);
        dest.writeString(mSummary);
        dest.writeString(mThumbnailImgUrl);
        dest.writeString(mFullScreenImgUrl);
        dest.writeString(mWallpaperImgUrl);
        dest.writeList(mReviewList);
        dest.writeList(mPraiseReviewIdList);
        dest.writeInt(mShowIndex);
    }
    
    /**
     * Marks the first review whose id equals reviewId and appends the id to mPraiseReviewIdList,
     * creating the list if it is null. With reviews 5 and 7, praiseReview(7) flags the second
     * review and the list becomes [7]; calling it again gives [7, 7]. No match, or no reviews,
     * changes nothing, and mPraiseCount is never touched.
     */
    public void praiseReview(long reviewId) {
        if (mReviewList != null && mReviewList.size() > 0) {
            for (ReviewBean bean : mReviewList) {
                if (bean.mReviewId == reviewId) {
                    bean.mIsPraised = true;
                    if (mPraiseReviewIdList == null) {
                        mPraiseReviewIdList = new ArrayList<Long>();
                    }
                    mPraiseReviewIdList.add(reviewId);
                    return;
                }
            }
        }
    }
    
}
