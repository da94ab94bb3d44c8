package com.tencent.component.utils.thread;

public interface JobFuture<T> extends Future<T> {
    /**
     * The listener is called once, from cancel(). If the future is already cancelled it is called
     * at once.
     */
    void setCancelListener(CancelListener listener);
}
