/*
 * Shows one picture's full-screen image in an AsyncImageView, with a blur layer used while the
 * page is shrunk. setModel binds a picture and loadImage starts the download; on failure, a retry
 * is posted 500 ms later on the TaskRunner handler. startBuildBlurImg captures the preview's
 * drawing cache and posts blur creation to a handler on TaskRunner's looper, and recyleBlurBitmap
 * removes that pending work before freeing the blur bitmap. The shrink and enlarge animations set
 * the flag that callers read through isShrinkState.
 */
package com.tencent.tms.picture.ui.picturedetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.component.ui.widget.drawable.ImageDrawable;
import com.tencent.component.ui.widget.image.AsyncImage;
import com.tencent.component.ui.widget.image.AsyncImageListener;
import com.tencent.component.ui.widget.image.AsyncImageView;
import com.tencent.component.utils.thread.TaskRunner;
import com.tencent.tms.picture.R;
import com.tencent.tms.picture.model.picture.PictureBean;

public class PictureDetailPage extends RelativeLayout implements AsyncImageListener {
	AsyncImageView mPreView;
	PictureBean mModel = null;
	ImageView mBlurView;
	// 失败尝试的最大次数
	final int RETRY_TIME = 3;
	// 加载失败时当前的重试次数
	int mRetryTime = 0;

	// 动画框是否处于缩小态
	private boolean mIsShrinkState = false;

	private Handler mBlurHandler;
	private Runnable mCreateBlurImgRunnable;
	Bitmap mDrawingCache;

	/**
	 * Both constructors build the same retry runnable, blur handler and blur runnable, so changes
	 * to one must be made in both.
	 */
	public PictureDetailPage(Context context) {
		super(context);
		mRetryRunnable = new RetryLoadImageRunnable(this);
		mBlurHandler = new Handler(TaskRunner.getLooper());
		mCreateBlurImgRunnable = new PageBlurRunnable(this);
	}

	public PictureDetailPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		mRetryRunnable = new RetryLoadImageRunnable(this);

		mBlurHandler = new Handler(TaskRunner.getLooper());
		mCreateBlurImgRunnable = new PageBlurRunnable(this);
	}

	/**
	 * The child views are found only after inflation, so setModel and loadImage need a page
	 * inflated from the layout.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mPreView = (AsyncImageView) findViewById(R.id.preview);
        mPreView.setAsyncImageListener(this);
		mBlurView = (ImageView) findViewById(R.id.blur);
	}

	/**
	 * Null is ignored, and a model with the same id as the current one is not taken, so the old
	 * object stays; only a new id swaps the model and shows the default image.
	 */
	public void setModel(PictureBean model) {
		if (model == null) {
			return;
		}
		if ((mModel == null || mModel.mId != model.mId)) {
			mModel = model;
			mPreView.setAsyncDefaultImage(R.drawable.default_wallpaper);
		}
	}

	public PictureBean getModel() {
		return mModel;
	}

	/**
	 * Drops any pending retry before loading and resets the retry count; mModel must already be
	 * set.
	 */
	public void loadImage() {
		TaskRunner.getHandler().removeCallbacks(mRetryRunnable);
        mPreView.setAsyncImageUrl(mModel.mFullScreenImgUrl);

        mRetryTime = 0;
	}

	/**
	 * Recycles the preview bitmap only for an ImageDrawable whose bitmap exists and is not yet
	 * recycled, then frees the blur as well.
	 */
	public void recyleImage() {
		Drawable drawable = mPreView.getDrawable();
		if (mPreView.getDrawable() != null) {
			if (drawable instanceof ImageDrawable) {
				if (((ImageDrawable) drawable).getBitmap() != null
						&& !((ImageDrawable) drawable)
								.getBitmap().isRecycled()) {
					((ImageDrawable) drawable).getBitmap()
							.recycle();
				}
			}
		}
		// 同时回收模糊图
		recyleBlurBitmap();
	}

	/**
	 * 开始放大动画
	 */
	public void startEnlargeAnimation() {
		// Plays a 130 ms scale from 0.77 to 0.72 around the centre, held after it ends, and hands
		// the next step to PreViewBounceStartListener; the shrink flag clears at once rather than
		// when the sequence finishes.
		ScaleAnimation animation = new ScaleAnimation(0.77f, 0.72f, 0.77f,
				0.72f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(130);
		animation.setFillAfter(true);
		mPreView.startAnimation(animation);
		animation.setAnimationListener(new PreViewBounceStartListener(this));
		mIsShrinkState = false;
	}

	/**
	 * 开始缩小动画
	 */
	public void startShrinkAnimation() {
		// Cancels any running animation, then grows the preview from 1.0 to 1.06 over 130 ms
		// without holding the end; PreViewShrinkStartListener takes over, and the flag is set
		// immediately.
		Animation animation = mPreView.getAnimation();
		if (animation != null) {
			animation.cancel();
		}
		animation = new ScaleAnimation(1.0f, 1.06f, 1.0f, 1.06f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animation.setDuration(130);
		mPreView.startAnimation(animation);
		animation.setAnimationListener(new PreViewShrinkStartListener(this));
		mIsShrinkState = true;
	}

	private Runnable mRetryRunnable;

	@Override
	public void onImageLoaded(AsyncImage image) {

	}

	/**
	 * Requests garbage collection and then reposts the retry; removing the pending one first keeps
	 * at most one retry queued.
	 */
	@Override
	public void onImageFailed(AsyncImage image) {
		System.gc();
		// 重试的时候通知太快，延迟500毫秒
		TaskRunner.getHandler().removeCallbacks(mRetryRunnable);
		TaskRunner.getHandler().postDelayed(mRetryRunnable, 500);

	}

    @Override
    public void onImageStarted(AsyncImage image) {

    }

    @Override
    public void onImageProgress(AsyncImage image, float progress) {

    }

    public boolean isShrinkState() {
		return mIsShrinkState;
	}

	/**
	 * 回收模糊位图
	 */
	public void recyleBlurBitmap() {
		// Removing pending blur work first keeps it from running after the bitmap has been freed.
		mBlurHandler.removeCallbacks(mCreateBlurImgRunnable);
		if (mBlurView.getDrawable() != null) {
			if (mBlurView.getDrawable() instanceof BitmapDrawable) {
				if (((BitmapDrawable) mBlurView.getDrawable()).getBitmap() != null) {
					((BitmapDrawable) mBlurView.getDrawable()).getBitmap()
							.recycle();
				}
			}
		}
		mBlurView.setImageBitmap(null);
		mDrawingCache = null;
	}

	/**
	 * 开始创建缓存图
	 */
	public void startBuildBlurImg() {
        // Enables the preview's drawing cache, keeps the snapshot in mDrawingCache and queues blur
        // creation on the blur handler.
        mPreView.setDrawingCacheEnabled(true);
        mDrawingCache = mPreView.getDrawingCache();
        mBlurHandler.post(mCreateBlurImgRunnable);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * 模糊渐隐
	 */
	final void updateBlur() {
		// Sets the blur drawable's alpha to 20 on the 0 to 255 scale; nothing happens when no blur
		// is set.
		Drawable drawable = mBlurView.getDrawable();
		if (drawable != null) {
			drawable.setAlpha(20);
		}
	}
}
