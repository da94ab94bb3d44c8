/*
 * Supplies one PictureDetailPage per PictureBean to a ViewPager and preloads full-screen images
 * around the visible position. setData must run before the pager asks for getCount, because
 * pictures is null until then. Whenever the primary item moves, the current, previous and next
 * images are requested from ImageLoader unless a cached file already exists. Pages are inflated on
 * demand, bound to their model and load their own image; destroyed pages are removed and their
 * image released. The adapter registers itself as the load listener, but its callbacks do nothing.
 */
package com.tencent.tms.picture.ui.picturedetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.tencent.component.image.ImageLoader;
import com.tencent.component.image.ImageLoader.ImageLoadListener;
import com.tencent.component.image.ImageLoader.Options;
import com.tencent.tms.picture.R;
import com.tencent.tms.picture.model.picture.PictureBean;

import java.io.File;
import java.util.ArrayList;

public class PictureDetailPagerAdapter extends PagerAdapter implements
		ImageLoadListener {

	private Context context;

	private LayoutInflater inflater;

	private ArrayList<PictureBean> pictures;

	private OnClickListener clickListener;

	/**
	 * Page last made primary by the ViewPager; getCurrentPage returns it, and it is null until the
	 * first setPrimaryItem call.
	 */
	private PictureDetailPage currentPage;

	/**
	 * Position whose neighbours were last preloaded; setPrimaryItem compares against it so
	 * preloading only runs when the position changes.
	 */
	private int currentPosition;

	public PictureDetailPagerAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}

	public void setClickListener(OnClickListener clickListener) {
		this.clickListener = clickListener;
	}

	public void setData(ArrayList<PictureBean> pictures, int currentPosition) {
		this.pictures = pictures;
		this.currentPosition = currentPosition;

		loadImagesAround(currentPosition);

		notifyDataSetChanged();

	}

	@Override
	public void setPrimaryItem(View container, int position, Object object) {
		super.setPrimaryItem(container, position, object);
		if (currentPage != (PictureDetailPage) object) {
			currentPage = (PictureDetailPage) object;
		}
		// Example: swiping from position 3 to 4 requests positions 4, 5 and 3, and preloadImage
		// skips any that are already on disk.
		if (position != currentPosition) {
			currentPosition = position;
			loadImagesAround(currentPosition);
		}
	}

	private void loadImagesAround(int currentPosition) {
		if (pictures == null || currentPosition >= pictures.size()) {
			return;
		}
		preloadImage(pictures.get(currentPosition).mFullScreenImgUrl);
		int nextPosition = currentPosition + 1;
		int lastPosition = currentPosition - 1;
		// With three pictures and position 2, the current and position 1 are requested, and
		// position 3 fails this bound check.
		if (nextPosition < pictures.size()) {
			PictureBean nextItem = pictures.get(nextPosition);
			preloadImage(nextItem.mFullScreenImgUrl);
		}
		if (lastPosition >= 0) {
			PictureBean lastItem = pictures.get(lastPosition);
			preloadImage(lastItem.mFullScreenImgUrl);
		}
	}

	private void preloadImage(String url) {
		File file = ImageLoader.getInstance(context).getImageFile(url);
		// A missing cache file, or one not yet written, starts a load with this adapter as
		// listener.
		if (file == null || !file.exists()) {
			ImageLoader.getInstance(context).loadImage(url, this);
		}
	}

	public View getCurrentPage() {
		return currentPage;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
		((PictureDetailPage) object).recyleImage();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated with a null parent and then added at index 0, so only the addView call below
		// attaches it to the container.
		PictureDetailPage view = (PictureDetailPage) inflater.inflate(
				R.layout.picture_detail_layout, null);
		view.setOnClickListener(clickListener);
		view.setModel(pictures.get(position));
		view.loadImage();
		container.addView(view, 0);
		return view;
	}

	@Override
	public int getCount() {
		return pictures.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so the key object and the view are the
		// same instance.
		return view == object;
	}

	@Override
	public void onImageLoaded(String url, Drawable drawable, Options options) {

	}

	@Override
	public void onImageFailed(String url, Options options) {

	}

	@Override
	public void onImageCanceled(String url, Options options) {

	}

	@Override
	public void onImageProgress(String url, float progress, Options options) {

	}

}
