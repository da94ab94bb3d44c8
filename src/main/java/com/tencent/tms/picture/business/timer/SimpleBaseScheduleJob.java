/*
 * Gives schedule jobs a class-name id and a first run on the caller's thread. Later runs happen on
 * ScheduleJobManager's timer thread until cancel is called.
 */
package com.tencent.tms.picture.business.timer;

public abstract class SimpleBaseScheduleJob implements ScheduleJob
{

    @Override
    public final int getId()
    {
        return this.getClass().getSimpleName().hashCode();
    }

    @Override
    public boolean shouldRun() {
        return true;
    }
    
    public void runAndReschedule() {
    	this.run();
    	ScheduleJobManager.getInstance().schedule(this);
    }
    
    public void cancel()
    {
    	ScheduleJobManager.getInstance().cancel(this.getId());
    }
    
}
