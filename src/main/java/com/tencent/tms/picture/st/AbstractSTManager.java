/*
 * Base for statistics sources whose records are kept in the STInfo table. getSTStruct checks the
 * network policy and reads up to the configured number of rows of the subclass's type. It then
 * packs their payloads into one StatReportItem and returns it together with the row ids, so the
 * rows can be deleted once the report succeeds.
 */
package com.tencent.tms.picture.st;

import Image.StatReportItem;

import com.tencent.component.utils.NetworkUtil;
import com.tencent.tms.picture.business.config.AppSettings;
import com.tencent.tms.picture.model.st.STTableHelper;
import com.tencent.tms.picture.model.st.STTableHelper.DataWrapper;

public abstract class AbstractSTManager implements STListener{
    
    public final static byte ST_USER_ACTION = 1;

    public AbstractSTManager() {
    }
    
    /**
     * netType is a bitmask from settings: 1 allows 2G, 2 allows 3G and 4 allows Wi-Fi, while any
     * other connection is allowed. For example, netType 5 allows 2G and Wi-Fi but not 3G.
     */
    protected boolean isNetworkAllowed() {
        byte netType = AppSettings.getInstance().getReportNetType(getSTType());
        boolean isNetworkAllowed = true;
        if (NetworkUtil.is2G()) {
            isNetworkAllowed = ((netType & 0x01) == 1);
        }
        else if (NetworkUtil.is3G()) {
            isNetworkAllowed = ((netType & 0x02) == 2);
        }
        else if (NetworkUtil.isWifi()) {
            isNetworkAllowed = ((netType & 0x04) == 4);
        }
        return isNetworkAllowed;
    }
    
    protected long getVersion() {
        return 1;
    }
    
    protected int getCount() {
        return AppSettings.getInstance().getReportSize(getSTType());
    }

    @Override
    public StatReportEntry getSTStruct() {
        int count = getCount();
        // A negative configured size skips reading. Null results when reporting is disallowed, the
        // read fails, or no rows exist.
        if (isNetworkAllowed() && count >= 0) {
            DataWrapper wrap = STTableHelper.getInstance().getDatas(getSTType(), count);
            if (wrap != null && wrap.dataList != null && wrap.dataList.size() != 0) {
                StatReportItem item = new StatReportItem();
                item.type = getSTType();
                item.data = BytesPacker.pack(wrap.dataList);
                item.version = getVersion();
                StatReportEntry entry = new StatReportEntry();
                entry.item = item;
                entry.ids = wrap.idList;
                return entry;
            }
        }
        return null;
    }
    
    
}
