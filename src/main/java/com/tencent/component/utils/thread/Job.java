package com.tencent.component.utils.thread;

/**
 * A unit of work run by a ThreadPool. The job should poll jc.isCancelled() and stop early.
 */
public interface Job<T> {
    T run(JobContext jc);
}
