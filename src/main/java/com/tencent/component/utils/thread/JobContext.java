package com.tencent.component.utils.thread;

/**
 * The running job's view of its own future.
 */
public interface JobContext extends TaskContext {
    /**
     * Switches the resource the job holds: 0 none, 1 cpu, 2 network. Blocks while the pool has
     * no free slot of that kind; returns false if the job was cancelled while waiting.
     */
    boolean setMode(int mode);
}
