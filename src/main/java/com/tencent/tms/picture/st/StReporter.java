/*
 * Sends statistics to the server and tracks each request until it finishes. Batches come from
 * StReportTask, which registers table row ids under the request id; on success those rows are
 * deleted, and on failure they stay in the table for a later batch. Real-time records go out
 * through logRealTime and wait in pendingItems; if that request fails, the record is marked as
 * cached and saved to the table. StEventListener also triggers a flush and a report attempt when
 * the app goes to the background.
 */
package com.tencent.tms.picture.st;

import Image.StatReportItem;
import Image.StatUserAction;

import com.tencent.component.app.DLog;
import com.tencent.component.event.ui.UIEventListener;
import com.tencent.component.protocol.ProtocolRequest;
import com.tencent.component.protocol.ProtocolRequestListener;
import com.tencent.component.protocol.ProtocolResponse;
import com.tencent.component.utils.TemporaryThreadManager;
import com.tencent.component.utils.WupTools;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.app.EventDispatcherEnum;
import com.tencent.tms.picture.model.st.STTableHelper;
import com.tencent.tms.picture.protocol.ImageProtocolManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StReporter implements ProtocolRequestListener {

    /**
     * Row ids for each batch request in flight, removed from this map and deleted from the table
     * when that request succeeds.
     */
    Map<Integer, List<Long>> pendingIdsByRequest = null;
    private Map<Integer, StatReportEntry> pendingItems = new HashMap<Integer, StatReportEntry>();
    /**
     * Start time of the last batch report in milliseconds; the initial 0 makes the first
     * reportIfDue call always run.
     */
    long lastReportTime = 0;

    List<STListener> listeners;
    private UIEventListener eventListener = new StEventListener(this);

    protected StReporter() {
        pendingIdsByRequest = new HashMap<Integer, List<Long>>();
        AstApp.getInstance().getEventController().addUIEventListener(EventDispatcherEnum.UI_EVENT_APP_GOBACKGROUND, eventListener);
        listeners = new ArrayList<STListener>();

        // UserActionManager is added before initListeners, so subclass listeners come after it in
        // report order; the constructor then makes an immediate report attempt.
        listeners.add(UserActionManager.getInstance());
        initListeners(listeners);

        reportIfDue();
    }

    protected void initListeners(List<STListener> listeners) {
    }

    public void reportIfDue() {
        // Allows at most one batch per 2 * 60 * 1000 = 120000 ms; a call 90 s after the last
        // report does nothing. The timestamp is updated before the task starts, so a quick second
        // call is skipped even while the first task is still running.
        if (System.currentTimeMillis() - lastReportTime >= 2 * 60 * 1000) {
            lastReportTime = System.currentTimeMillis();
            TemporaryThreadManager.get().start(new StReportTask(this));
        }
    }

    /**
     * Returns the id from ImageProtocolManager.send. The completion callbacks look up pending
     * entries by request.getSeqNo(), so this id is expected to equal it.
     */
    int sendRequest(ArrayList<StatReportItem> items) {
        StatReportRequest request = new StatReportRequest(null, items);
        request.setProtocolRequestListener(this);
        return ImageProtocolManager.getInstance().send(request);
    }

    /**
     * 实时上报的数据，如果上报失败会记入本地缓存
     * 
     * @return 始终返回false
     */
    public boolean logRealTime(byte type, byte[] data) {
        // The data is sent as given. onRequestFailed strips its first four bytes before caching,
        // which matches the length prefix that UserActionManager.send adds.
        StatReportItem item = new StatReportItem();
        item.type = type;
        item.data = data;
        item.version = 1;

        ArrayList<StatReportItem> items = new ArrayList<StatReportItem>();
        items.add(item);
        DLog.d("zisheng", "&&&&&&&&&&&&&&&&&&&  realTimeLog");
        int id = sendRequest(items);
        if (pendingItems != null) {
            StatReportEntry entry = new StatReportEntry();
            entry.item = item;
            entry.reported = true;
            pendingItems.put(id, entry);
        }

        return false;
    }

    public void flushListeners() {
        // Iterates a copy, so a listener added or removed during a flush does not disturb the
        // loop.
        ArrayList<STListener> listenersDuplicate = new ArrayList<STListener>(this.listeners);
        for (int index = 0; index < listenersDuplicate.size(); index++) {
            STListener listener = listenersDuplicate.get(index);
            listener.flush();
        }
    }

    @Override
    public void onRequestSucessed(int seqNo, ProtocolRequest request, ProtocolResponse response) {
        // A sequence number belongs either to a real-time item or to a batch, so both maps are
        // cleared for it.
        if (pendingItems.containsKey(request.getSeqNo())) {
            pendingItems.remove(request.getSeqNo());
        }

        List<Long> ids = pendingIdsByRequest.remove(request.getSeqNo());
        if (ids != null && ids.size() != 0) {
            STTableHelper.getInstance().delete(ids);
        }
    }

    @Override
    public void onRequestFailed(int seqNo, ProtocolRequest request, ProtocolResponse response) {
        // Only real-time items are handled here; a failed batch's rows were never deleted and
        // remain in the table.
        StatReportEntry entry = pendingItems.get(request.getSeqNo());
        if (entry != null) {
            if (entry.reported) {
                // Drops the 4-byte prefix and, for user actions, marks the record as cached before
                // saving; a 24-byte item becomes a 20-byte record.
                byte[] bytes = convertForCache(stripPrefix(entry.item.data, 4), entry.item.type);
                if (bytes != null && bytes.length > 0) {
                    STTableHelper.getInstance().save(entry.item.type, bytes);
                }
            }
            pendingItems.remove(request.getSeqNo());
        }
    }
    
    /**
     * Data no longer than the prefix is returned unchanged, e.g. a 4-byte array stays 4 bytes.
     */
    private byte[] stripPrefix(byte[] data, int prefix){
        if(data.length > prefix){
            byte[] result = new byte[data.length - prefix];
            System.arraycopy(data, prefix, result, 0, result.length);
            return result;
        }
        return data;
    }

    /**
     * Only user-action payloads are decoded and re-encoded with isCache set to 1; other types, or
     * a payload that decodes to null, are returned as they are.
     */
    private byte[] convertForCache(byte[] data, byte type) {
        switch (type) {
        case AbstractSTManager.ST_USER_ACTION:
            StatUserAction action = WupTools.decodeWup(StatUserAction.class, data);
            if (action != null) {
                action.isCache = 1;
                data = WupTools.encodeWup(action);
            }
            break;
        default:
            break;
        }
        return data;
    }
}
