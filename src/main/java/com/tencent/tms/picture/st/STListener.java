/*
 * Statistics source contract: type byte, flush buffered data, build report batch.
 */
package com.tencent.tms.picture.st;

public interface STListener {
    
    byte getSTType();

    void flush();
    
    StatReportEntry getSTStruct();

}
