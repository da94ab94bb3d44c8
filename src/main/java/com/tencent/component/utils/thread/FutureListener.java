package com.tencent.component.utils.thread;

/**
 * Both calls are made on the pool thread: onFutureBegin before the job runs, onFutureDone after
 * it has ended or was cancelled (the result is then available through get()).
 */
public interface FutureListener<T> {
    void onFutureBegin(JobFuture<T> future);

    void onFutureDone(JobFuture<T> future);
}
