/*
 * Runs each job message on the handler's looper and then gives the job back to the manager. As a
 * result, runs repeat getDelaySeconds after each one finishes.
 */
package com.tencent.tms.picture.business.timer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ScheduleHandler extends Handler {
    final ScheduleJobManager manager;

    ScheduleHandler(ScheduleJobManager manager, final Looper thisLp) {
        super(thisLp);
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        ScheduleJob job = (ScheduleJob) msg.obj;
        job.run();
        manager.schedule(job);
    }
}
