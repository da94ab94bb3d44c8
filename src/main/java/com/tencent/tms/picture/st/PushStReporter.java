/*
 * Maps a push statistic to a user action report: the STInfo's six string fields go into a new map
 * under STConst keys, and the scene, source scene, slot and action ids go straight to the
 * UserActionManager singleton; any type other than ST_USER_ACTION falls to default and reports
 * nothing.
 */
package com.tencent.tms.picture.st;

import com.tencent.tms.picture.model.notification.STInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports push statistics. Type 1 (AbstractSTManager.ST_USER_ACTION) hands the STInfo to
 * UserActionManager: sent at once when isImmediately, otherwise buffered like any other action.
 */
public class PushStReporter {

    public static void report(int type, STInfo info) {
        switch (type) {
        case AbstractSTManager.ST_USER_ACTION:
            Map<String, String> params = new HashMap<String, String>();
            params.put(STConst.KEY_TMA_ST_EXTRADATA, info.extraData);
            params.put(STConst.KEY_TMA_ST_CFRFROM, info.cfr);
            params.put(STConst.KEY_TMA_ST_VIA, info.via);
            params.put(STConst.KEY_TMA_ST_EXPATIATION, info.expatiation);
            params.put(STConst.KEY_TMA_ST_UIN, info.uin);
            params.put(STConst.KEY_TMA_ST_HOST_VERSIONCODE, info.hostVersionCode);
            if (info.isImmediately) {
                // Only the immediate path passes pushId, with a null final argument; the buffered
                // call carries no push id.
                UserActionManager.getInstance().logImmediately(info.scene, info.sourceScene, info.slotId,
                        info.actionId, info.pushId, STConst.ST_USER_ACTION_EXTRADATA_TYPE_DEFAULT, params, null);
            } else {
                UserActionManager.getInstance().logAction(info.scene, info.sourceScene, info.slotId,
                        info.actionId, STConst.ST_USER_ACTION_EXTRADATA_TYPE_DEFAULT, params);
            }
            break;
        default:
            break;
        }
    }
}
