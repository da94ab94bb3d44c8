package com.tencent.component.utils.task;

/**
 * A start-up step: run() executes it and drops the result.
 */
public abstract class BaseTask implements Runnable {
    /**
     * @return true if the step succeeded
     */
    public abstract boolean execute();

    @Override
    public void run() {
        execute();
    }
}
