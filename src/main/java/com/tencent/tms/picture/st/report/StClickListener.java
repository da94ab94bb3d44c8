package com.tencent.tms.picture.st.report;

import com.tencent.tms.picture.st.STConst;

/**
 * A reporting click listener without a slot of its own: it reports the default slot "-1".
 */
public abstract class StClickListener extends ReportingClickListener {

    @Override
    public String getActionName() {
        return STConst.ST_DEFAULT_SLOT;
    }
}
