package com.tencent.component.utils.system;

import com.tencent.component.utils.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the start-up tasks that set up system event handling and runs them, in order of
 * registration, when started.
 */
public class SystemEventManager {
    private static final SystemEventManager instance = new SystemEventManager();

    private final List<BaseTask> tasks = new ArrayList<BaseTask>();

    private SystemEventManager() {
    }

    public static SystemEventManager getInstance() {
        return instance;
    }

    public synchronized void register(BaseTask task) {
        tasks.add(task);
    }

    /**
     * Runs every registered task on the calling thread; each runs once.
     */
    public void start() {
        List<BaseTask> pending;
        synchronized (this) {
            pending = new ArrayList<BaseTask>(tasks);
            tasks.clear();
        }
        for (BaseTask task : pending) {
            task.run();
        }
    }
}
