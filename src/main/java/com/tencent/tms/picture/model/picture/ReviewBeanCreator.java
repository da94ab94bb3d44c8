/*
 * Creator behind ReviewBean.CREATOR. createFromParcel hands the parcel to ReviewBean's protected
 * constructor, which it can reach because both classes share a package, and newArray returns a
 * typed ReviewBean array.
 */
package com.tencent.tms.picture.model.picture;

import android.os.Parcel;
import android.os.Parcelable;

final class ReviewBeanCreator implements Parcelable.Creator {
    
    @Override
    public Object createFromParcel(Parcel in) {
        return createReviewBean(in);
    }
    
    @Override
    public Object[] newArray(int size) {
        return newReviewBeanArray(size);
    }
    
    public ReviewBean createReviewBean(Parcel in) {
        return new ReviewBean(in);
    }
    
    public ReviewBean[] newReviewBeanArray(int size) {
        return new ReviewBean[size];
    }
    
}
