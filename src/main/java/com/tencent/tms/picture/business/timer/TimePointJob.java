package com.tencent.tms.picture.business.timer;

public interface TimePointJob extends TimerJob {
    /**
     * 任务在指定的时间点开始执行。时间点的格式：时*10000000 + 分*100000 + 秒*1000 + 毫秒
     * 
     * @return 时间点
     */
    int[] getTimePoints();
}
