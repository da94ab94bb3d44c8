/*
 * Keeps one background "timer" thread whose handler holds delayed job messages. schedule queues a
 * job keyed by its id, and cancel drops the queued messages that have that id.
 */
package com.tencent.tms.picture.business.timer;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

/**
 * 在后台HandlerThread上按getDelaySeconds延迟调度ScheduleJob。
 * 
 */
public class ScheduleJobManager {

    private static ScheduleJobManager instance;
    private Handler handler = null;


    private ScheduleJobManager() {
        HandlerThread ht = new HandlerThread("timer");
        ht.start();
        Looper looper = ht.getLooper();
        if (looper != null) {
            handler = new ScheduleHandler(this, looper);
        }
    }

    protected synchronized static ScheduleJobManager getInstance(){
		if (instance == null) {
			instance = new ScheduleJobManager();
		} 

		return instance;
    }

	public void schedule(ScheduleJob job) {
		// The message's what field is the job id, so cancel(jobId) can find it, and the job itself
		// travels as obj for ScheduleHandler.
		Message msg = handler.obtainMessage(job.getId(), 0, 0, job);
		handler.sendMessageDelayed(msg, job.getDelaySeconds() * 1000);
	}
	
	public void cancel(int jobId)
	{
		// Only queued messages are removed. A job that is running now is queued again by
		// ScheduleHandler when it finishes.
		handler.removeMessages(jobId);
	}
}
