/*
 * Lets the update views ask their host to close or report that an update started.
 */
package com.tencent.tms.picture.ui.selfupdate;

public interface UpdateListener {
    void onFinish();

    void onUpdateStart();
}
