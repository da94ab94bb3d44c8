/*
 * Handles the app-to-background UI event for a StReporter: it writes buffered statistics to the
 * database and then tries a report.
 */
package com.tencent.tms.picture.st;

import android.os.Message;

import com.tencent.component.event.ui.UIEventListener;
import com.tencent.tms.picture.app.EventDispatcherEnum;

class StEventListener implements UIEventListener {

    StEventListener(StReporter reporter) {

        this.reporter  = reporter;
    }

    final StReporter reporter;
    @Override
    public void handleUIEvent(Message msg) {
        switch (msg.what) {
        // 写入db，并尝试上报
        case EventDispatcherEnum.UI_EVENT_APP_GOBACKGROUND: {

            // Flushing first puts buffered actions into the table, so the report task that
            // reportIfDue may start can read them.
            reporter.flushListeners();
            reporter.reportIfDue();
            break;
        }
        }
    }

}
