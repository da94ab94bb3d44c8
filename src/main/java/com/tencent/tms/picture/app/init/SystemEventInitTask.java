/*
 * Startup task that initializes the SystemEventManager singleton with the application instance;
 * execute always returns true.
 */
package com.tencent.tms.picture.app.init;

import com.tencent.component.app.SystemEventManager;
import com.tencent.component.utils.task.BaseTask;
import com.tencent.tms.picture.app.AstApp;

/**
 * 系统事件初始化
 * 
 */
public class SystemEventInitTask extends BaseTask {
    @Override
    public boolean execute() {
        SystemEventManager.getInstance().init(AstApp.getInstance());

        return true;
    }

}
