/*
 * Loads pages of reviews for one current picture and keeps the paging cursor. setPicture selects
 * the picture and resets paging, and loadReviews or requestReviewsIfNeeded then send a request
 * with the stored cursor. On success, reviews are marked against the praised ids of the stored
 * picture and merged into the current picture, which is saved on the first page. The cursor and
 * hasMore are then updated before a UI event is sent. The picture, cursor and flag are state
 * shared by these calls, so setPicture must come before any request.
 */
package com.tencent.tms.picture.business.image;

import Image.CmdReviewListRsp;
import Image.ReviewInfo;

import android.os.Message;

import com.tencent.component.db.EntityManager;
import com.tencent.component.protocol.ProtocolRequest;
import com.tencent.component.protocol.ProtocolRequestListener;
import com.tencent.component.protocol.ProtocolResponse;
import com.tencent.component.utils.TemporaryThreadManager;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.app.EventDispatcherEnum;
import com.tencent.tms.picture.cache.EntityManagerCache;
import com.tencent.tms.picture.format.FormatUtil;
import com.tencent.tms.picture.model.picture.PictureBean;
import com.tencent.tms.picture.model.picture.ReviewBean;
import com.tencent.tms.picture.protocol.ImageProtocolManager;
import com.tencent.tms.picture.protocol.request.ReviewListRequest;

import java.util.ArrayList;

public class ReviewListLoader implements ProtocolRequestListener {

	public static ReviewListLoader instance = null;
	
	public static ReviewListLoader getInstance() {
		if(instance == null) {
			synchronized(ReviewListLoader.class) {
				if(instance == null) {
					instance = new ReviewListLoader();
				}
			}
		}
		
		return instance;
	}
	
	/** 当前图片Bean*/
	public PictureBean currentPicture;
	
	/** 加载评论列表请求后台返回的context数据*/
	public String contextData;
	
	/** 是否还有更多评论列表*/
	public boolean hasMore;

	/** 图片数据库*/
	private EntityManager<PictureBean> pictureDao = EntityManagerCache.getInstance(AstApp.getInstance()).
			entityManager(PictureBean.class, "wallpaper");
	
	/**
	 * The constructor is public, so instances besides the shared one can exist, each with its own
	 * paging state.
	 */
	public ReviewListLoader() {
		hasMore = true;
		contextData = "";
	}
	
	/**
	 * 设置当前的图片对象
	 * @param picture 当前的图片对象
	 */
	public void setPicture(PictureBean picture) {
		currentPicture = picture;
		
		// The next request is sent with an empty cursor.
		hasMore = true;
		contextData = "";

	}
	
	/**
	 * 以异步线程的方式拉取评论列表数据
	 */
	public void loadReviews() {
		
		// The request is sent from a temporary thread through ReviewListRefreshTask, not on the
		// caller's thread.
		TemporaryThreadManager.get().start(new ReviewListRefreshTask(this));
	}
	
	/**
	 * 从服务器拉取评论列表
	 */
	public int requestReviews() {
		if(currentPicture != null) {
			return requestReviewList((int)currentPicture.mId, contextData);
		}
		
		// -1 means nothing was sent because no picture is set.
		return -1;
	}
	
	/**
	 * 判断是否还有更多评论列表
	 * @return 是否还有更多评论列表
	 */
	public boolean hasMoreReviews() {
		return hasMore;
	}
	
	/**
	 * 如果需要，请求更多的评论列表
	 */
	public int requestReviewsIfNeeded() {
		// Sends only when an earlier page left a cursor; an empty cursor returns -1 and sends
		// nothing.
		if(!FormatUtil.isEmpty(contextData))
			return requestReviews();
		else
			return -1;
	}
	
	/**
	 * 请求评论列表数据
	 * @param picId 图片ID
	 * @param contextData 翻页用的context数据
	 * @return 请求发送结果
	 */
	public int requestReviewList(int picId, String contextData) {
		
		ReviewListRequest r = new ReviewListRequest(null, picId, contextData);
		
		r.setProtocolRequestListener(this);

		return ImageProtocolManager.getInstance().send(r);
	}
	
	/**
	 * 向数据库中写入图片及其评论数据
	 */
	public void saveToDb(PictureBean picture) {
		// Writes to the same "wallpaper" store that PictureListManager reads, so findPictureById
		// then sees the saved reviews.
		pictureDao.saveOrUpdate(picture);
	}
	
	/**
	 * 根据 isRebuild 的值，重建评论数据, 或者将新的评论数据追加到当前图片后。
	 * @param reviewList 新数据
	 * @param isRebuild 是否重建评论数据
	 */
	public void appendReviews(int totalRecords, ArrayList<ReviewBean> reviewList, boolean isRebuild) {
		// A null or empty page leaves the current picture untouched, even on a rebuild, so the old
		// count and list stay.
		if(reviewList != null && reviewList.size() > 0) {
			
			if(isRebuild) {
				// 每次删除旧有数据，加载新的评论数据
				currentPicture.mReviewCount = totalRecords;
				if(currentPicture.mReviewList != null) {
					currentPicture.mReviewList.clear();
					// The existing list object is refilled in place, so anyone holding that list
					// sees the new contents.
					currentPicture.mReviewList.addAll(reviewList);
				}
				else
					currentPicture.mReviewList = reviewList;
			}
			else {
				// Appending requires a list to exist already from an earlier rebuild.
				currentPicture.mReviewList.addAll(reviewList);
			}
		}
		
	}
	
	/**
	 * 处理评论列表请求成功的返回
	 * @param rsp 返回的报文对象
	 */
	@Override
	public void onRequestSucessed(int seqNo, ProtocolRequest oriRequest,
			ProtocolResponse rsp) {
		ReviewListRequest request = (ReviewListRequest)oriRequest;
		if(rsp.getResultCode() == 0) {
			CmdReviewListRsp responseData = (CmdReviewListRsp) rsp.getBusiResponse(); 
			// An empty key on the answered request marks a first-page load.
			boolean isRebuild = FormatUtil.isEmpty(request.getKey()) ? true : false;
			if(responseData != null)
			{
				if(responseData.reviewList == null || responseData.reviewList.size() == 0) {
					appendReviews(responseData.totalRecords, null, isRebuild);
				}
				else {
					ArrayList<ReviewBean> reviewList = new ArrayList<ReviewBean>(responseData.reviewList.size());
					for (ReviewInfo reviewInfo : responseData.reviewList)
					{
						ReviewBean review = new ReviewBean(reviewInfo);
						
						// The stored copy is looked up for each review; a review is marked praised
						// when its id is in that copy's praised-id list.
						PictureBean tempPicture = PictureListManager.getInstance().findPictureById(currentPicture.mId);

						if(tempPicture != null &&  tempPicture.mPraiseReviewIdList != null  && tempPicture.mPraiseReviewIdList.size() > 0) {
							for (Long praisedReviewId : tempPicture.mPraiseReviewIdList) {
								if (praisedReviewId.longValue() == reviewInfo.reviewId) {
									review.mIsPraised = true;
									break;
								}
							}
						}
						
						reviewList.add(review);
					}
						
					appendReviews(responseData.totalRecords, reviewList, isRebuild);
				}
				
				if(isRebuild) {
					// Only a first-page load is written to the store; later pages stay in memory.
					saveToDb(currentPicture);
				}
				
				// A non-empty cursor is kept for the next page. An empty one clears the cursor and
				// sets hasMore to false.
				if(!FormatUtil.isEmpty(responseData.contextData)) {
					contextData = responseData.contextData;
					hasMore = true;
				}
				else {
					contextData = "";
					hasMore = false;
				}
				
				// 发送通知,更新评论列表
				Message msg = new Message();
				msg.what = EventDispatcherEnum.UI_EVENT_REFRESH_REVIEWLIST_SUCCESS;
				msg.obj = currentPicture;
				// arg2 is 1 for a rebuild and 0 for an appended page.
				msg.arg2 = isRebuild ? 1 : 0;
				AstApp.getInstance().getEventDispatcher().sendMessage(msg);
			}
		}
		else
		{
			// 发送通知
			Message msg = new Message();
			msg.what = EventDispatcherEnum.UI_EVENT_REFRESH_REVIEWLIST_FAIL;
			msg.arg1 = rsp.getResultCode();
			msg.arg2 = (int) currentPicture.mId;
			AstApp.getInstance().getEventDispatcher().sendMessage(msg);
		}
	}
	
	/**
	 * 处理评论列表请求失败的返回
	 * @param rsp 返回的报文对象
	 */
	@Override
	public void onRequestFailed(int seqNo, ProtocolRequest oriRequest,
			ProtocolResponse rsp) {
		
		// Code 101 stops paging and clears the review list, praised ids and count on the stored
		// copy, then saves it; the in-memory current picture is not changed.
		if(rsp.getResultCode() == 101) {
			hasMore = false;
			
			PictureBean picture = PictureListManager.getInstance().findPictureById(currentPicture.mId);
			picture = PictureConverter.clearReviews(picture);
			saveToDb(picture);
		}
		
		// 发送通知
		Message msg = new Message();
		msg.what = EventDispatcherEnum.UI_EVENT_REFRESH_REVIEWLIST_FAIL;
		msg.arg1 = rsp.getResultCode();
		msg.arg2 = (int) currentPicture.mId;
		AstApp.getInstance().getEventDispatcher().sendMessage(msg);
	}
}
