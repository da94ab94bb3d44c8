package com.tencent.tms.picture.business.notification;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.component.app.DLog;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.app.EventDispatcherEnum;

/**
 * The status bar (notification) of Android varies significantly between
 * different versions (OSes) and even different vendors (OEMs). It is hard to
 * control (change) the text's size and color.
 * 
 * NotificationTextProbe tries to interrupt the UI creating of notification, and
 * record necessary information for further usage.
 * 
 */
public class NotificationTextProbe {
	
	private static final String TAG = NotificationTextProbe.class.getSimpleName();
	
	/**
	 * A null color means that text has not been found yet. Sizes start at 14 and 16 sp and are
	 * replaced by the found sizes in sp.
	 */
	protected Integer textColor = null;
	protected float textSize = 14;
	protected Integer titleColor = null;
	protected float titleSize = 16;
	protected int iconSize = 0;
	/**
	 * Marker strings placed in a throwaway notification, so the matching TextViews can be found by
	 * their text.
	 */
	protected final String textKey = "SearchForText";
	protected final String titleKey = "SearchForTitle";
	protected DisplayMetrics metrics = new DisplayMetrics();

	Object lock = new Object();
	/** Set under lock by TextProbeHandler once message 14 has run the probe. */
	boolean probed = false;
	private Handler handler = null;



	/**
	 * Probes immediately. With onMainThread false, the calling thread blocks until the main looper
	 * has run the probe, so that mode must not be used on the main thread.
	 */
	public NotificationTextProbe(Context context, boolean onMainThread) {
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		probe(AstApp.getInstance(), onMainThread);
	}

	/**
	 * Depth-first search that stops at the first TextView showing titleKey. Pixels become sp by
	 * dividing by scaledDensity, e.g. 48 px at 3.0 gives 16.
	 */
	protected boolean findTitle(ViewGroup root, ViewGroup ignores) {
		int count = root.getChildCount();
		for (int i = 0; i < count; i++) {
			if (root.getChildAt(i) instanceof TextView) {
				TextView textView = (TextView) root.getChildAt(i);
				if (titleKey.equals(textView.getText().toString())) {
					titleColor = textView.getTextColors().getDefaultColor();
					titleSize = textView.getTextSize();
					titleSize /= metrics.scaledDensity;
					return true;
				}
			} else if (root.getChildAt(i) instanceof ViewGroup) {
				if (findTitle((ViewGroup) root.getChildAt(i), ignores)) {
					return true;
				}
			}
		}
		return false;		
	}

	/**
	 * Takes the first ImageView found. Its layout width may be pixels or a negative LayoutParams
	 * constant, and 0 means it has no layout params.
	 */
	protected boolean findIcon(ViewGroup root, ViewGroup ignores) {
		int count = root.getChildCount();
		for (int i = 0; i < count; i++) {
			if (root.getChildAt(i) instanceof ImageView) {
				ImageView imageView = (ImageView) root.getChildAt(i);
				iconSize = imageView.getLayoutParams() == null ? 0
						: imageView.getLayoutParams().width;
				DLog.i(TAG, "mIconSize = " + iconSize);
				return true;
			} else if (root.getChildAt(i) instanceof ViewGroup) {
				if (findIcon((ViewGroup) root.getChildAt(i), ignores)) {
					return true;
				}
			}
		}
		return false;
	}

	protected boolean findText(ViewGroup root) {
		int count = root.getChildCount();
		for (int i = 0; i < count; i++) {
			if (root.getChildAt(i) instanceof TextView) {
				TextView textView = (TextView) root.getChildAt(i);
				if (textKey.equals(textView.getText().toString())) {
					textColor = textView.getTextColors().getDefaultColor();
					textSize = textView.getTextSize();
					textSize /= metrics.scaledDensity;
					return true;
				}
			} else if (root.getChildAt(i) instanceof ViewGroup) {
				if (findText((ViewGroup) root.getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Runs only while either color is missing. Any exception from the legacy notification API
	 * leaves the defaults in place.
	 */
	protected void probe(Context context, boolean onMainThread) {
		if (null == textColor || null == titleColor) {
			if (onMainThread) {
				try {
					Notification notification = new Notification();
					notification.setLatestEventInfo(
							AstApp.getInstance(), titleKey, textKey,
							null);
					ViewGroup contentView = (ViewGroup) notification.contentView
							.apply(
									context,
									null);
					findTitle(contentView, contentView);
					findText(contentView);
					findIcon(contentView, contentView);
				} catch (Exception e) {
				}
			} else {
				// let the main looper run the probe and wait for it
				waitForProbe();
			}

			// Cleared so that a later probe creates a fresh handler.
			handler = null;
		}		
	}

	/**
	 * Posts message 14 to the main looper and blocks until TextProbeHandler has set probed, even
	 * when the message runs before the wait begins. An interrupt ends the wait silently.
	 */
	protected void waitForProbe() {
		if (null == handler) {
			handler = createHandler();
		}

		probed = false;
		handler.sendEmptyMessage(EventDispatcherEnum.UI_EVENT_NOTIFICATION_STYLE_NEED_HELP_TO_MAIN_THREAD);
		try {
			synchronized (lock) {
				while (!probed) {
					lock.wait();
				}
			}
		} catch (InterruptedException e) {
		}
	}

	private Handler createHandler() {
		return new TextProbeHandler(this, AstApp.getInstance()
				.getMainLooper());
	}
}
