/*
 * Rebuilds PictureBean objects from a parcel for PictureBean.CREATOR, reading the fields in the
 * same order that writeToParcel writes them. The untyped Creator methods delegate to typed
 * helpers.
 */
package com.tencent.tms.picture.model.picture;

import android.os.Parcel;
import android.os.Parcelable;

final class PictureBeanCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return createPictureBean(in);
    }
    
    @Override
    public Object[] newArray(int size) {
        return newPictureBeanArray(size);
    }
    
    public PictureBean createPictureBean(Parcel in) {
        PictureBean bean = new PictureBean();
        bean.mId = in.readLong();
        bean.mGroupId = in.readLong();
        bean.mPublishTime = in.readLong();
        bean.mPraiseCount = in.readLong();
        bean.mReviewCount = in.readLong();
        bean.mSummary = in.readString();
        bean.mThumbnailImgUrl = in.readString();
        bean.mFullScreenImgUrl = in.readString();
        bean.mWallpaperImgUrl = in.readString();
        // The class loader lets the parcel resolve ReviewBean elements by class name. The list is
        // unchecked, so its elements are whatever types the parcel held.
        bean.mReviewList = in.readArrayList(this.getClass().getClassLoader());
        bean.mPraiseReviewIdList = in.readArrayList(this.getClass().getClassLoader());
        bean.mShowIndex = in.readInt();
        return bean;
    }
    
    public PictureBean[] newPictureBeanArray(int size) {
        return new PictureBean[size];
    }
    
}
