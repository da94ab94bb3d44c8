package com.tencent.component.utils.thread;

/**
 * The result of a submitted job. Unlike java.util.concurrent.Future, get() throws no checked
 * exception: it waits for the job and returns null if the job failed or was skipped.
 */
public interface Future<T> {
    void cancel();

    boolean isCancelled();

    boolean isDone();

    T get();
}
