package com.tencent.tms.picture.ui.picturedetail;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;

import com.tencent.tms.picture.format.DisplayUtil;
import com.tencent.tms.picture.ui.widget.animation.SBezierTranslateAnimation;

/**
 * Builds and attaches the praise flight animation for heartView. The click type chooses the path, the
 * fade timing and the scale range.
 */
class PraiseStartRunnable implements Runnable{
	
	/**
	 * 动画相关对象
	 */
	final ClickAnimEndListener animHelper;

	PraiseStartRunnable(ClickAnimEndListener animHelper) {
		super();
		this.animHelper = animHelper;
	}

	@Override
	public void run() {
		//花和气泡飞动画属性
		float toXValue = 0 ;
		float toYValue = 0 ;
		float controlX = 0; 
		float controlY = 0;
		long alphaStartOffset = 0;
		long alphaDuration = 0;
		long duration = 1200;
		float scaleX = 0; // 获取缩放值
		float scaleY = 0;
		float toScaleX = 0;// 获取缩放值
		float toScaleY = 0;
		// THREE, FOUR and FIVE clicks share one path that rises by two-thirds of the screen
		// height. For example, a height of 1920 px gives a toY of -1267.2 px. More clicks give a
		// shorter flight and an earlier fade.
		if(animHelper.type.equals(DetailListRootView.ClickType.THREE_CLICK)) {
			toXValue = DisplayUtil.dipToPx(animHelper.view.getContext(), 50);
			toYValue = -(animHelper.view.sceenHeight * 0.66f);
			controlX = DisplayUtil.dipToPx(animHelper.view.getContext(), 60);//控制点x轴偏移量
			controlY = DisplayUtil.dipToPx(animHelper.view.getContext(), 180);//控制点y轴偏移量
			alphaStartOffset = 900;
			alphaDuration = 300;
			duration = 1200;
			scaleX = 0.25f; // 获取缩放值
			scaleY = 0.25f;
			toScaleX = 1f;// 获取缩放值
			toScaleY = 1f;
		}else if(animHelper.type.equals(DetailListRootView.ClickType.FOUR_CLICK)) {
			toXValue = DisplayUtil.dipToPx(animHelper.view.getContext(), 50);
			toYValue = -(animHelper.view.sceenHeight * 0.66f);
			controlX = DisplayUtil.dipToPx(animHelper.view.getContext(), 60);//控制点x轴偏移量
			controlY = DisplayUtil.dipToPx(animHelper.view.getContext(), 180);//控制点y轴偏移量
			// The fade covers 500–800 ms of the 1000 ms flight, so the view is gone before the
			// path ends.
			alphaStartOffset = 500;
			alphaDuration = 300;
			duration = 1000;
			scaleX = 0.25f; // 获取缩放值
			scaleY = 0.25f;
			toScaleX = 0.99f;// 获取缩放值
			toScaleY = 0.99f;
		}else if(animHelper.type.equals(DetailListRootView.ClickType.FIVE_CLICK)) {
			toXValue = DisplayUtil.dipToPx(animHelper.view.getContext(), 50);
			toYValue = -(animHelper.view.sceenHeight * 0.66f);
			controlX = DisplayUtil.dipToPx(animHelper.view.getContext(), 60);//控制点x轴偏移量
			controlY = DisplayUtil.dipToPx(animHelper.view.getContext(), 180);//控制点y轴偏移量
			alphaStartOffset = 300;
			alphaDuration = 300;
			duration = 800;
			scaleX = 0.25f; // 获取缩放值
			scaleY = 0.25f;
			toScaleX = 0.98f;// 获取缩放值
			toScaleY = 0.98f;
		}else{
			// The default path rises only 45dp and grows the view instead of starting it small.
			toYValue = -DisplayUtil.dipToPx(animHelper.view.getContext(), 45);
			controlX = DisplayUtil.dipToPx(animHelper.view.getContext(), 10);//控制点x轴偏移量
			controlY = DisplayUtil.dipToPx(animHelper.view.getContext(), 50);//控制点y轴偏移量
			alphaStartOffset = 250;
			alphaDuration = 80;
			duration = 600;
			scaleX = 1f; // 获取缩放值
			scaleY = 1f;
			toScaleX = 2.5f;// 获取缩放值
			toScaleY = 2.5f;
		}

		// The set shares its interpolator, so the one DecelerateInterpolator set below drives
		// every child.
		AnimationSet animationSet = new AnimationSet(true);

		// 气泡飞动画
		SBezierTranslateAnimation flightAnimation = new SBezierTranslateAnimation(
				0, toXValue, 0, toYValue, controlX, controlY);
		flightAnimation.setDuration(duration);
		flightAnimation.setFillAfter(true);
		animationSet.addAnimation(flightAnimation);
		
		// 花朵渐隐动画

		if (!animHelper.type.equals(DetailListRootView.ClickType.THREE_CLICK)) {
			AlphaAnimation aa = new AlphaAnimation(1, 0);
			aa.setDuration(alphaDuration);
			aa.setStartOffset(alphaStartOffset);
			aa.setFillAfter(true);
			animationSet.addAnimation(aa);

		}

		// 动画缩放
		ScaleAnimation scale = new ScaleAnimation(scaleX, toScaleX, scaleY, toScaleY,
				Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF,
				.5f);
		// Scale runs from scaleX to toScaleX and from scaleY to toScaleY, around the view centre. For
		// example, it goes from 0.25 to 1.0 for three clicks and from 1.0 to 2.5 by default.
		scale.setFillAfter(true);
		scale.setDuration(duration);
		animationSet.addAnimation(scale);

		// Drops any pending animation on heartView so a new praise does not overlap an earlier one.
		animHelper.heartView.clearAnimation();
		animHelper.heartView.setAnimation(animationSet);
		animationSet.setInterpolator(new DecelerateInterpolator());
		// The whole set waits animHelper.time ms before it starts.
		animationSet.setStartOffset(animHelper.time);
		animationSet.setAnimationListener(new PraiseAnimationEndListener(this));

	}
	
}
