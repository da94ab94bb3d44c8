package com.tencent.tms.picture.business.timer;

/**
 * 下次任务在run()方法完成后的getDelaySeconds秒后被执行。
 * 
 */
public interface ScheduleJob extends TimerJob {
	/**
	 * 在run方法完成getDelaySeconds秒后被执行;
	 * 
	 * @return 延迟秒数
	 */
	int getDelaySeconds();
}
