package com.tencent.tms.picture.st;

/**
 * The process-wide StReporter: batch reports, real-time reports and the flush on exit all go
 * through this one instance.
 */
public class StatReportManager extends StReporter {

    private static StatReportManager instance;

    public synchronized static StatReportManager getInstance() {
        if (instance == null) {
            instance = new StatReportManager();
        }
        return instance;
    }

    private StatReportManager() {
        super();
    }
}
