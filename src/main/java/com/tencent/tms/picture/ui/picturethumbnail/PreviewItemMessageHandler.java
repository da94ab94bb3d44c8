/*
 * Delivers the item view's delayed start message on this Handler's thread. The view is held only
 * through a weak reference, so a queued delayed message does not keep a discarded row alive. When
 * the message fires after the view has been collected, or carries any other message code, nothing
 * happens.
 */
package com.tencent.tms.picture.ui.picturethumbnail;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class PreviewItemMessageHandler extends Handler {
    private WeakReference<PreviewListItemView> viewRef;

    public PreviewItemMessageHandler(PreviewListItemView view) {
        viewRef = new WeakReference<PreviewListItemView>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        PreviewListItemView view = viewRef.get();
        switch (msg.what) {
            // start the picture switching animation
            case PreviewListItemView.MSG_START_ANIMATION:
                if(view != null) {
                    view.startAnimationInner();
                }
                break;
            default:
                break;
        }
    }
}
