/*
 * Builds a simple push notification from the title and content held by the base class. It uses the
 * small and large app icons, puts the content in both the text and the ticker, and stamps it with
 * the current time. The notification plays the default sound, vibration and lights, and it
 * dismisses itself when tapped.
 */
package com.tencent.tms.picture.business.notification;

import android.app.Notification;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.NotificationCompat;

import com.tencent.tms.picture.R;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.model.notification.PushInfo;

/**
 * 消息推送--展示简单通知栏
 */
public class PushNotification extends BasePushNotification {

    public PushNotification(int notifyId, PushInfo info, byte[] extraData) {
        super(notifyId, info, extraData);
    }

    @Override
    protected boolean buildNotification() {

        // The cast needs ic_launcher to resolve to a bitmap image; any other drawable type makes
        // it throw ClassCastException.
        notification = new NotificationCompat.Builder(AstApp.getInstance()).setSmallIcon(R.drawable.logo32).setContentTitle(title)
                .setLargeIcon(((BitmapDrawable) AstApp.getInstance().getResources().getDrawable(R.drawable.ic_launcher)).getBitmap())
                .setContentText(content).setWhen(System.currentTimeMillis()).setTicker(content).build();

        // Setting defaults after build() replaces whatever the builder set, so DEFAULT_ALL turns
        // on sound, vibration and lights together.
        notification.defaults = Notification.DEFAULT_ALL;
        // Plain assignment replaces any flags build() set, so auto-cancel is the only flag left.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        return true;
    }

    /**
     * This notification has no image, so the image callback does nothing.
     */
    @Override
    protected void onImageReady(boolean isImageReady, String imagePath) {
    }

}
