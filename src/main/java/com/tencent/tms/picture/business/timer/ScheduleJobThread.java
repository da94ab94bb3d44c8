/*
 * A daemon thread, started by its own constructor, that drains a queue of job class names. enqueue
 * adds a name and wakes the thread. run then executes every queued name while holding the lock,
 * and clears the queue. Each name is loaded by reflection and run only if it is a TimerJob whose
 * shouldRun returns true.
 */
package com.tencent.tms.picture.business.timer;

import java.util.LinkedList;

public class ScheduleJobThread extends Thread
{
	private LinkedList<String> pendingJobs = new LinkedList<String>();
	private Object lock = new Object();
	
	public ScheduleJobThread() {
		this.setDaemon(true);
		this.start();
	}
	
	@Override
	public void run() {
		while (true) {
			synchronized (lock) {
				while (pendingJobs.size() == 0) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				
				// Jobs run while the lock is held, so an enqueue call from another thread waits
				// until the whole batch ends.
				for (String className: this.pendingJobs) {
					this.runJobClass(className);
				}
				
				pendingJobs.clear();
			}
			
		}
	}
	
	public void enqueue(String className) {
		synchronized (lock) {
			pendingJobs.add(className);
			lock.notify();
		}
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
    private void runJobClass(String className) {
        try {
            Class clz = Class.forName(className, false, ScheduleJobThread.class.getClassLoader());
            if (TimerJob.class.isAssignableFrom(clz)) {
				// The class needs an accessible no-argument constructor. A BaseTimePointJob that
				// shouldRun skips arms no next alarm.
				TimerJob job = (TimerJob) clz.newInstance();
                if (job != null && job.shouldRun()) {
				    job.run();
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            // Also an Error of the job, so the one job thread of the process lives on.
            e.printStackTrace();
        }

    }
}
