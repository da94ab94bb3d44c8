package com.tencent.tms.picture.ui.share;

import android.util.SparseArray;

import com.tencent.tms.picture.app.BaseActivity;
import com.tencent.tms.picture.business.share.WeChatShare;

/**
 * Base for pages that share. One share session is kept per scene (page tag): the event controller
 * holds a session's listeners for events 18 to 20 weakly, so this strong reference keeps the
 * session alive until WeChat answers.
 */
public class ShareBaseActivity extends BaseActivity {

    private static final SparseArray<WeChatShare> sessions = new SparseArray<WeChatShare>();

    public static synchronized WeChatShare obtainSession(int scene) {
        WeChatShare session = sessions.get(scene);
        if (session == null) {
            session = new WeChatShare(scene);
            sessions.put(scene, session);
        }
        return session;
    }
}
