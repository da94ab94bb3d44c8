/*
 * Callback that JobFuture.cancel runs once, outside the future's lock.
 */
package com.tencent.component.utils.thread;

public interface CancelListener {
    void onCancel();
}
