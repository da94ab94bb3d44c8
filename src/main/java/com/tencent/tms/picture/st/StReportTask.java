/*
 * Runs on a temporary thread started by reportIfDue. It collects one entry from each listener in
 * list order and sends them in a single request. It then records all their row ids under the
 * request id, so a successful response can delete those rows.
 */
package com.tencent.tms.picture.st;

import Image.StatReportItem;

import com.tencent.component.app.DLog;
import com.tencent.tms.picture.app.AstApp;

import java.util.ArrayList;

class StReportTask implements Runnable {

    final StReporter reporter ;
    StReportTask(StReporter reporter) {
        this.reporter  = reporter;
    }

    @Override
    public void run() {
        DLog.d("zisheng", "**********************************  report isMainProcess= " + AstApp.isMainProcess() + " time=" + reporter.lastReportTime);
        ArrayList<StatReportItem> data = new ArrayList<StatReportItem>();
        ArrayList<Long> ids = new ArrayList<Long>();
        for (STListener listener : reporter.listeners) {
            StatReportEntry entry = listener.getSTStruct();
            // A null entry means the listener had nothing to send, its network type was
            // disallowed, or its read failed; that listener is skipped.
            if (entry != null) {
                data.add(entry.item);
                ids.addAll(entry.ids);
            }
        }
        // No request is sent when every listener returned null.
        if (data.size() > 0) {
            int id = reporter.sendRequest(data);
            reporter.pendingIdsByRequest.put(id, ids);
        }
    }
}
