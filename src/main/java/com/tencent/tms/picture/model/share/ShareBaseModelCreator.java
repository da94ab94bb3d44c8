/*
 * Creator behind ShareBaseModel.CREATOR that rebuilds a model from the five strings ShareBaseModel
 * writes, in the same order.
 */
package com.tencent.tms.picture.model.share;

import android.os.Parcel;
import android.os.Parcelable;

final class ShareBaseModelCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(Parcel in) {
        return createShareBaseModel(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newShareBaseModelArray(size);
    }

    /**
     * Reading in any order other than the one writeToParcel uses would put each string in the
     * wrong field; fields that are not read stay at their defaults.
     */
    public ShareBaseModel createShareBaseModel(Parcel in) {
        ShareBaseModel model = new ShareBaseModel();
        model.mTitle = in.readString();
        model.mDescription = in.readString();
        model.mIconUrl = in.readString();
        model.mTargetUrl = in.readString();
        model.mReason = in.readString();
        return model;
    }

    public ShareBaseModel[] newShareBaseModelArray(int size) {
        return new ShareBaseModel[size];
    }
}
