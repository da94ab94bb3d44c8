/*
 * A callback for update-check results, which receives the request's sequence number, the result
 * code and the update info.
 */
package com.tencent.tms.picture.business.selfupdate;

import com.tencent.tms.picture.business.selfupdate.SelfUpdateManager.SelfUpdateInfo;

public interface SelfUpdateListener {
    public void onUpdateResult(int seqno, int resultCode, SelfUpdateInfo info);
}
