/*
 * Shows one list row that cross-fades through a list of pictures using two stacked async image
 * views. setData fills the first image, date, picture count and review/praise numbers, and
 * preloads the next picture into the second image. checkRunAnimation posts a delayed message
 * through PreviewItemMessageHandler; handling that message calls startAnimationInner, which fades
 * one image out and the other in, then advances mCurrentIndex. afterAnimationEnd hides the image
 * that faded out and loads the following picture into it. clearAnimation or stopAnimation cancels
 * pending and running fades.
 */
package com.tencent.tms.picture.ui.picturethumbnail;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.component.ui.widget.image.AsyncImageListener;
import com.tencent.component.ui.widget.image.AsyncImage;
import com.tencent.component.ui.widget.image.AsyncImageView;
import com.tencent.component.utils.StringUtils;
import com.tencent.tms.picture.R;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.format.DateUtil;
import com.tencent.tms.picture.format.DisplayUtil;
import com.tencent.tms.picture.format.FormatUtil;
import com.tencent.tms.picture.model.picture.PictureBean;
import com.tencent.tms.picture.st.UserActionManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreviewListItemView extends RelativeLayout implements
		Animation.AnimationListener, AsyncImageListener {
	/**
	 * Delay in milliseconds between checkRunAnimation and the fade attempt it schedules.
	 */
	static final int START_ANIMATION_DELAY_TIME = 2000;
	static final int MSG_START_ANIMATION = 1;
	private AsyncImageView mFirstImg;
	private AsyncImageView mSecondImg;
	private TextView mDate;
	private TextView mNum;
	private TextView mWeek;
	private int mItemPosition;
	private View mIndicatorLeft;
	private View mIndicatorRight;
	private View mImgContainer;
	private View mTitle;
	Handler mHandler;
	/**
	 * Set by checkRunAnimation and cleared by stopAnimation; showNextPicture does nothing while it
	 * is false, so a message already queued has no effect after a stop.
	 */
	private boolean mCanRunAnimation;
	/**
	 * True from the start of a fade, and showNextPicture refuses to start another while it is set;
	 * in this file only stopAnimation clears it.
	 */
	boolean mRunningAnimation;
	private TextView mReviewNum, mPraiseNum;

	private Animation mFirstAnimation;
	private Animation mSecondAnimation;

	private Context mContext;

	/**
	 * Shared by both images: any image starting or failing to load sets it false, and the next
	 * finished load sets it true, so a fade is skipped while either image is still loading.
	 */
	private boolean mImgLoadedSuccess = true;
	private List<PictureBean> mData;
	private long mShowPictureId;

	/**
	 * Index into mData of the picture in view. mPlayIndex counts fades, so its parity tells which
	 * view holds that picture: even means the first image, odd means the second.
	 */
	private int mCurrentIndex = 0;
	private int mPlayIndex = 0;
	/**
	 * Only while this is true does setData fill the images and labels. It starts true and is reset
	 * only when no list has been set yet.
	 */
	private boolean isFirstData = true;

	public PreviewListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public PreviewListItemView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	private void init() {
		mHandler = new PreviewItemMessageHandler(this);

		// Both fades last 3000 ms. The listener is attached only to the fade-in, which is shared
		// by whichever image is appearing.
		mFirstAnimation = new AlphaAnimation(1, 0);
		mFirstAnimation.setDuration(3000);
		mSecondAnimation = new AlphaAnimation(0, 1);
		mSecondAnimation.setDuration(3000);
		mSecondAnimation.setAnimationListener(new PreviewItemAnimationListener(this));
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mFirstImg = (AsyncImageView) findViewById(R.id.first_img);
		mSecondImg = (AsyncImageView) findViewById(R.id.second_img);
		mDate = (TextView) findViewById(R.id.date);
		mNum = (TextView) findViewById(R.id.num);
		mWeek = (TextView) findViewById(R.id.week);
		mIndicatorLeft = findViewById(R.id.indicator_left);
		mIndicatorRight = findViewById(R.id.indicator_right);
		mImgContainer = findViewById(R.id.container);
		mTitle = findViewById(R.id.title);
		mReviewNum = (TextView) findViewById(R.id.review_num);
		mPraiseNum = (TextView) findViewById(R.id.praise_num);
	}

	/**
	 * The week label is hidden in both branches; only the two indicators toggle.
	 */
	public void showDateIndicator(boolean show) {
		if (show) {
			mIndicatorLeft.setVisibility(VISIBLE);
			mIndicatorRight.setVisibility(VISIBLE);
			mWeek.setVisibility(GONE);
		} else {
			mIndicatorLeft.setVisibility(GONE);
			mIndicatorRight.setVisibility(GONE);
			mWeek.setVisibility(GONE);
		}
	}

	public void setItemPosition(int position) {
		mItemPosition = position;
	}

	/**
	 * Null or empty lists are ignored. The first accepted list fills the first image, logs its
	 * exposure, sets the date, picture count and counts, and preloads the second picture. Later
	 * calls only replace mData and cancel any fade, leaving the shown images and labels as they
	 * were.
	 */
	public void setData(final List<PictureBean> data) {
		if (data == null || data.size() == 0) {
			return;
		}

		if (mData == null) {
			isFirstData = true;
			mCurrentIndex = 0;
			mPlayIndex = 0;
		}

		mData = data;
		clearAnimation();
		if (isFirstData) {
			mFirstImg.setAsyncImageUrl(mData.get(0).mThumbnailImgUrl);
			reportItemExposure(0);
			mFirstImg.setAsyncImageListener(this);
			mFirstImg.setAsyncDefaultImage(R.drawable.default_wallpaper);
			// Shows the word for today only in the row at position 0 whose first picture was
			// published today; every other case gets a formatted date.
			if (DateUtil.isToday(mData.get(0).mPublishTime)
					&& mItemPosition == 0) {
				mDate.setText("今天");
			} else {
				mDate.setText(StringUtils.formatDate(mData.get(0).mPublishTime));
			}
			mNum.setText(String.valueOf(mData.size()));

			updateReviewAndPraiseNum(0);
			mShowPictureId = mData.get(0).mId;

			// With a single picture the second image stays unloaded, and checkRunAnimation never
			// schedules a fade.
			if (mData.size() > 1) {
				mSecondImg.setAsyncImageUrl(mData
						.get(getNextPictureIndex()).mThumbnailImgUrl);
				mSecondImg.setAsyncImageListener(this);
				mSecondImg.setAsyncDefaultImage(R.drawable.default_wallpaper);
			}
			isFirstData = false;
		}
	}

	public long getShowingId() {
		return mShowPictureId;
	}

	/**
	 * Edits the existing layout params object in place; no layout request is made here.
	 */
	public void setImgHeight(int height) {
		ViewGroup.LayoutParams lp = mImgContainer.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
		}
	}

	public void setTitleHeight(int height) {
		ViewGroup.LayoutParams lp = mTitle.getLayoutParams();
		if (lp.height != height) {
			lp.height = height;
		}
	}

	public View getTitle() {
		return mTitle;
	}

	public View getImgContainer() {
		return mImgContainer;
	}

	/**
	 * Maps a vertical offset in pixels to title opacity. The value ramps from 0 to 1 across
	 * 100–275 dp, stays at 1 across 275–425 dp, and falls from 1 to 0 across 425–550 dp; the
	 * result is then squeezed into 0.2–1. Example: at 187.5 dp the ramp gives 0.5, so alpha is
	 * 0.5*0.8+0.2 = 0.6. Offsets under 100 dp or over 550 dp are not clamped and fall below 0.2.
	 */
	public void setTitleAlpha(int transY) {
		float alpha;
		if (transY > DisplayUtil.dipToPx(mContext, 425)) {
			alpha = (float) (DisplayUtil.dipToPx(mContext, 550) - transY)
					/ (DisplayUtil.dipToPx(mContext, 550) - DisplayUtil
							.dipToPx(mContext, 425));
		} else if (transY >= DisplayUtil.dipToPx(mContext, 275)) {
			alpha = 1;
		} else {
			alpha = (float) (transY - DisplayUtil.dipToPx(mContext, 100))
					/ (DisplayUtil.dipToPx(mContext, 275) - DisplayUtil
							.dipToPx(mContext, 100));
		}

		alpha = alpha * 0.8f + 0.2f;
		mTitle.setAlpha(alpha);
	}

	public void setTitleAlpha(float alpha) {
		mTitle.setAlpha(alpha);
	}

	/**
	 * Needs a list of at least two pictures. Each call posts one more delayed start message, so
	 * repeated calls can queue several.
	 */
	public void checkRunAnimation() {
		if (mHandler != null && mData != null && mData.size() > 1) {
			mHandler.sendEmptyMessageDelayed(MSG_START_ANIMATION,
					START_ANIMATION_DELAY_TIME);
			mCanRunAnimation = true;
		}
	}

	final void startAnimationInner() {
		showNextPicture();
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	/**
	 * Removes the alpha animations from both images and clears both flags. A message already in
	 * the queue still arrives, but showNextPicture then ignores it.
	 */
	public void stopAnimation() {
		mCanRunAnimation = false;
		mFirstImg.clearAnimation();
		mSecondImg.clearAnimation();
		if (mRunningAnimation) {
			mRunningAnimation = false;
		}
	}

	/**
	 * Parity is read after showNextPicture's increment, so it selects the image that just faded
	 * out. Example: after the first fade mPlayIndex is 1, so the first image is hidden and loaded
	 * with the picture after mCurrentIndex, ready to fade in next.
	 */
	final void afterAnimationEnd() {
		updateReviewAndPraiseNum(getCurrentIndex());
		reportItemExposure(getCurrentIndex());
		if (mPlayIndex % 2 == 0) {
			mSecondImg.setVisibility(INVISIBLE);
			mSecondImg.setAsyncImageUrl(mData.get(getNextPictureIndex()).mThumbnailImgUrl);
		} else {
			mFirstImg.setVisibility(INVISIBLE);
			mFirstImg.setAsyncImageUrl(mData.get(getNextPictureIndex()).mThumbnailImgUrl);
		}
	}

	/**
	 * Drops any queued start message before stopping the fades.
	 */
	@Override
	public void clearAnimation() {
		if (mHandler != null) {
			mHandler.removeMessages(MSG_START_ANIMATION);
		}

		stopAnimation();
	}

	/**
	 * Runs one fade only when fades are enabled, none is running and the last image load
	 * succeeded; a skipped call is not retried from here.
	 */
	private void showNextPicture() {
		if (mCanRunAnimation && !mRunningAnimation && mImgLoadedSuccess) {

			Map<String, String> additonDatas = new HashMap<String, String>();
			if (mData != null && mData.size() > mCurrentIndex) {
				PictureBean picItemData = mData.get(mCurrentIndex);
				additonDatas.put(
						"tma_st_extradata",
						picItemData.mId + ";"
								+ picItemData.mGroupId
								+ ";"
								+ picItemData.mWallpaperImgUrl);
			}
			// The log tag uses the one-based index of the picture being faded out, with prefix 02_
			// here against 01_ for exposures.
			String rowNo = "02_"
					+ FormatUtil.formatThreeDigits(mCurrentIndex + 1);
			if (AstApp.getCurrentActivity() != null) {
				UserActionManager.getInstance()
						.logAction(
								AstApp.getCurrentActivity().getPageTag(),
								AstApp.getCurrentActivity().getPreActivityTag(),
								rowNo,
								100,
								(byte) 1,
								additonDatas);
			}

			mRunningAnimation = true;
			// On an even play count the first image fades out and the second fades in; on an odd
			// count it is the reverse, since the two views take turns holding the visible picture.
			if (mPlayIndex % 2 == 0) {
				mFirstImg.startAnimation(mFirstAnimation);
				mSecondImg.startAnimation(mSecondAnimation);
			} else {
				mFirstImg.startAnimation(mSecondAnimation);
				mSecondImg.startAnimation(mFirstAnimation);
			}
			// Both views are made visible again because afterAnimationEnd leaves the faded-out one
			// invisible.
			mFirstImg.setVisibility(VISIBLE);
			mSecondImg.setVisibility(VISIBLE);
			mCurrentIndex = getNextPictureIndex();
			mShowPictureId = mData.get(mCurrentIndex).mId;
			mPlayIndex++;
			// Counts update one second into the three-second fade rather than at its end.
			postDelayed(new PreviewItemReviewUpdateTask(this), 1000);
		}
	}

	public int getCurrentIndex() {
		return mCurrentIndex;
	}

	/**
	 * Requires mData to be set. The index wraps past the end: with 3 pictures and mCurrentIndex 2,
	 * the result is 0.
	 */
	private int getNextPictureIndex() {
		int nextPricturePos;
		nextPricturePos = mCurrentIndex + 1;
		if (nextPricturePos >= mData.size()) {
			nextPricturePos = 0;
		}
		return nextPricturePos;
	}

	@Override
	public void onImageStarted(AsyncImage image) {
		mImgLoadedSuccess = false;
	}

	@Override
	public void onImageLoaded(AsyncImage image) {
		mImgLoadedSuccess = true;
	}

	@Override
	public void onImageProgress(AsyncImage image, float progress) {

	}

	@Override
	public void onImageFailed(AsyncImage image) {
		mImgLoadedSuccess = false;
	}

	/**
	 * Logs only when a current activity exists. The extra data, id, group id and wallpaper URL
	 * joined by semicolons, is added only when imgIndex is inside mData.
	 */
	private void reportItemExposure(int imgIndex) {
		if (AstApp.getCurrentActivity() != null) {
			Map<String, String> additonDatas = new HashMap<String, String>();
			if (mData != null && mData.size() > imgIndex) {
				PictureBean picItemData = mData.get(imgIndex);
				additonDatas.put(
						"tma_st_extradata",
						picItemData.mId + ";"
								+ picItemData.mGroupId
								+ ";"
								+ picItemData.mWallpaperImgUrl
						);
			}
			String rowNo = "01_" + FormatUtil.formatThreeDigits(imgIndex + 1);
			UserActionManager.getInstance()
					.logAction(
							AstApp.getCurrentActivity().getPageTag(),
							AstApp.getCurrentActivity().getPreActivityTag(),
							rowNo,
							100,
							(byte) 1,
							additonDatas);
		}
	}

	/**
	 * Positions past the end of the list are ignored, and a count of zero or less hides its label
	 * instead of showing 0.
	 */
	final void updateReviewAndPraiseNum(int position) {
		if (mData != null && position < mData.size()) {
			if (mData.get(position).mReviewCount > 0) {
				mReviewNum.setText(String.valueOf(mData.get(position).mReviewCount));
				mReviewNum.setVisibility(View.VISIBLE);
			} else {
				mReviewNum.setVisibility(View.GONE);
			}
			if (mData.get(position).mPraiseCount > 0) {
				mPraiseNum.setText(String.valueOf(mData.get(position).mPraiseCount));
				mPraiseNum.setVisibility(View.VISIBLE);
			} else {
				mPraiseNum.setVisibility(View.GONE);
			}
		}
	}
}
