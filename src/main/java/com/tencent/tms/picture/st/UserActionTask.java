/*
 * Deferred job posted by logAction, matching UserActionDataTask but without a byte payload.
 * buildAction gets null otherData, so an action of type 2 carries no otherData, and the fields
 * keep the call's arguments until run.
 */
package com.tencent.tms.picture.st;

import Image.StatUserAction;

import com.tencent.component.app.DLog;

import java.util.Map;

class UserActionTask implements Runnable {

    final UserActionManager owner;
    final int scene;
    final int sourceScene;
    final String slotId;
    final int action;
    final Map params;
    final byte type;
    UserActionTask(UserActionManager owner, int scene, int sourceScene,
            String slotId, int action, Map params, byte type) {
        this.owner = owner;
        this.scene = scene;
        this.sourceScene = sourceScene;
        this.slotId = slotId;
        this.action = action;
        this.params = params;
        this.type = type;
    }

    @Override
    public void run() {
        // With ten or more actions buffered, the buffer goes to the table before this one is
        // added, keeping the in-memory list at ten entries at most while saves succeed.
        if (owner.actions.size() > 9) {
            owner.flushToDb();
        }
        DLog.i("zisheng", "***** scene=" + scene + " sourceScene=" + sourceScene + " slotId=" + slotId + " action=" + action);
        DLog.i("zisheng", "***** para= " + params);
        DLog.d("zisheng", "***** createVia= " + StGlobals.getVia());
        DLog.d("zisheng", "***** businessLogs= " + owner.actions.size());
        // Time, identity and push id are taken when the handler runs this task.
        StatUserAction info = owner.buildAction(scene, sourceScene, slotId, action, type, params, null);
        owner.actions.add(info);
    }

}
