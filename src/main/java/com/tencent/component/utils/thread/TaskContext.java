package com.tencent.component.utils.thread;

/**
 * What a running task can ask about itself. Every JobContext is one, so a pool job can hand its
 * context to code written against this type.
 */
public interface TaskContext {
    boolean isCancelled();
}
