/*
 * Parcelable base for share parameters that writes nothing itself. Subclasses such as
 * ShareBaseModel override writeToParcel and supply their own CREATOR.
 */
package com.tencent.tms.picture.model.share;

import android.os.Parcel;
import android.os.Parcelable;

/***
 * 分享参数
 *
 */
public class ShareModel implements Parcelable {

    public ShareModel() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
