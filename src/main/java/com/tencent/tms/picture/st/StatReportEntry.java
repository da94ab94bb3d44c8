package com.tencent.tms.picture.st;

import Image.StatReportItem;

import java.util.List;

/**
 * One item of a report. Batch items carry the st table row ids to delete once the report
 * succeeds; reported marks a real-time item, which is stored if its report fails.
 */
public class StatReportEntry {

    public StatReportItem item;
    public List<Long> ids;
    public boolean reported;
}
