/*
 * Runnable that calls SelfForceUpdateView.update; initView posts it 300 ms later when
 * update_force_downloading is true.
 */
package com.tencent.tms.picture.ui.selfupdate;

class DelayedUpdateTask implements Runnable {
    final SelfForceUpdateView view;
    DelayedUpdateTask(SelfForceUpdateView view) {
        this.view = view;
    }

    @Override
    public void run() {
        view.update();
    }
}
