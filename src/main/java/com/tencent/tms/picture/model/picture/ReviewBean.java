/*
 * One review on a picture, built from a ReviewInfo or from a parcel, and written back in the order
 * the Parcel constructor reads.
 */
package com.tencent.tms.picture.model.picture;

import Image.ReviewInfo;
import Image.UserInfo;

import android.os.Parcel;
import android.os.Parcelable;

public class ReviewBean implements Parcelable {

    public long mReviewId = 0;
    
    public String mContent = "";
    
    public int mReviewTime = 0;
    
    public UserInfo mUser = null;
    
    public boolean mIsPraised = false;
    
    public ReviewBean() {
    }
    
    /**
     * Copies the four fields from the ReviewInfo; mIsPraised keeps its false default.
     */
    public ReviewBean(ReviewInfo reviewInfo) {
        mReviewId = reviewInfo.reviewId;
        mContent = reviewInfo.content;
        mReviewTime = reviewInfo.reviewTime;
        mUser = reviewInfo.user;
    }
    
    protected ReviewBean(Parcel in) {
        mReviewId = in.readLong();
        mContent = in.readString();
        mReviewTime = in.readInt();
        mUser = (UserInfo) in.readSerializable();
        // The flag travels as an int: 1 reads back as true, and any other value reads back as
        // false.
        mIsPraised = (in.readInt()==1)?true:false;
    }
    
    public static final Parcelable.Creator<ReviewBean> CREATOR = new ReviewBeanCreator();
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(mReviewId);
        dest.writeString(mContent);
        dest.writeInt(mReviewTime);
        // The user goes through Java serialization rather than being written as a Parcelable.
        dest.writeSerializable(mUser);
        dest.writeInt(mIsPraised?1:0);
    }
    
}
