/*
 * Share parameters carried between components as a Parcelable, with ShareBaseModelCreator reading
 * them back.
 */
package com.tencent.tms.picture.model.share;

import android.os.Parcel;
import android.os.Parcelable;

public class ShareBaseModel extends ShareModel {

    public final static int SHARE_TYPE_USER_SELECT = 1;

    public final static int SHARE_TYPE_QZONE = 2;

    public final static int SHARE_TYPE_WX_TIMELINE = 3;

    public final static int SHARE_TYPE_WX = 4;

    public String mMessage;

    public String mTitle;

    public String mDescription;

    public String mIconUrl;

    public String mTargetUrl;

    public String mReason;// 显示的理由

    public int mType;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the title, description, icon URL, target URL and reason in the order
     * ShareBaseModelCreator reads them. mMessage and mType are not written, so they come back as
     * null and 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mTitle);
        dest.writeString(mDescription);
        dest.writeString(mIconUrl);
        dest.writeString(mTargetUrl);
        dest.writeString(mReason);

    }

    public static final Parcelable.Creator<ShareBaseModel> CREATOR = new ShareBaseModelCreator();
}
