/*
 * Deferred job posted by logActionWithData. It logs its arguments, builds a StatUserAction that
 * includes the extra byte payload, and appends it to the manager's buffer. The fields keep the
 * call's arguments until run.
 */
package com.tencent.tms.picture.st;

import Image.StatUserAction;

import com.tencent.component.app.DLog;

import java.util.Map;

class UserActionDataTask implements Runnable {

    final UserActionManager owner;
    final int scene;
    final int sourceScene;
    final String slotId;
    final int action;
    final Map params;
    final byte[] otherData;
    final byte type;

    UserActionDataTask(UserActionManager owner, int scene, int sourceScene, String slotId, int action, Map params,
            byte[] otherData, byte type) {
        this.owner = owner;
        this.scene = scene;
        this.sourceScene = sourceScene;
        this.slotId = slotId;
        this.action = action;
        this.params = params;
        this.otherData = otherData;
        this.type = type;
    }

    @Override
    public void run() {
        // Flushes before adding once ten or more actions are buffered: with ten held, this call
        // writes those ten to the table and leaves only its own action.
        if (owner.actions.size() > 9) {
            owner.flushToDb();
        }
        DLog.i("zisheng", "***** scene=" + scene + " sourceScene=" + sourceScene + " slotId=" + slotId + " action=" + action);
        DLog.i("zisheng", "***** para= " + params);
        DLog.i("zisheng", "***** otherData= " + otherData);

        DLog.d("zisheng", "***** createVia= " + StGlobals.getVia());
        DLog.d("zisheng", "***** businessLogs= " + owner.actions.size());
        // Time, identity and push id are read here on the handler, not when the task was posted.
        StatUserAction info = owner.buildAction(scene, sourceScene, slotId, action, type, params, otherData);
        owner.actions.add(info);
    }

}
