/*
 * Scheduled-job startup task that runs ScheduleJobReceiver's self-update check once and always
 * reports success.
 */
package com.tencent.tms.picture.app.init;

import com.tencent.component.utils.task.BaseTask;
import com.tencent.tms.picture.business.timer.ScheduleJobReceiver;

/**
 * 定时JOB
 * 
 */
public class ScheduleJobInitTask extends BaseTask {
    @Override
    public boolean execute() {

        ScheduleJobReceiver.checkSelfUpdate();

        return true;
    }
}
