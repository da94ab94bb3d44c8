/*
 * Defines what every timer job provides: an id, a check before running, and the work itself.
 */
package com.tencent.tms.picture.business.timer;

import java.io.Serializable;

public interface TimerJob extends Serializable {
    /**
     * 任务的id，job的唯一标识
     */
    int getId();

	/**
	 * 任务运行前调用
	 * 
	 * @return 是否运行run()方法
	 */
	boolean shouldRun();
	
	/**
	 * 执行任务
	 */
	void run();
}
