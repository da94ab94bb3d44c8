/*
 * Keeps the wallpaper list: it requests the list from the server, converts and stores the returned
 * groups, and tells the UI through the event dispatcher. requestPictureList sends a request with
 * this object as listener. On success, saveGroups carries review data over from the store,
 * replaces stored rows on page 1 and updates the in-memory list. The next refresh deadline is then
 * saved under a settings key that isRefreshDue reads back, and getGroupedPictures reads stored
 * rows for display.
 */
package com.tencent.tms.picture.business.image;

import Image.CmdWallPaperListRsp;
import Image.WallPaperGroupInfo;

import android.os.Message;

import com.tencent.component.db.EntityManager;
import com.tencent.component.db.query.Order;
import com.tencent.component.protocol.ProtocolRequest;
import com.tencent.component.protocol.ProtocolRequestListener;
import com.tencent.component.protocol.ProtocolResponse;
import com.tencent.tms.picture.app.AstApp;
import com.tencent.tms.picture.app.EventDispatcherEnum;
import com.tencent.tms.picture.business.config.AppSettings;
import com.tencent.tms.picture.cache.EntityManagerCache;
import com.tencent.tms.picture.model.picture.PictureBean;
import com.tencent.tms.picture.protocol.ImageProtocolManager;
import com.tencent.tms.picture.protocol.request.WallPaperListRequest;

import java.util.ArrayList;
import java.util.List;

public class PictureListManager implements ProtocolRequestListener {
	public static PictureListManager instance = null;
	
	/**
	 * Double-checked creation guarded by the class lock.
	 */
	public static PictureListManager getInstance() {
		if (instance == null) {
			synchronized (PictureListManager.class) {
				
				if (instance == null) {
					instance = new PictureListManager();
				}
			}
		}
		return instance;
	}
	
    private ArrayList<PictureBean> pictures;
    private EntityManager<PictureBean> pictureDao;
    private long nextRefreshTime;
    
	private PictureListManager() {
		pictures = new ArrayList<PictureBean>();
		
		// Uses the cached "wallpaper" entity store, the same one ReviewListLoader writes reviews
		// into.
		pictureDao = EntityManagerCache.getInstance(AstApp.getInstance())
                .entityManager(PictureBean.class, "wallpaper");
		
		// Starts at 0 when the key is unset, so a refresh is due on first use.
		nextRefreshTime = AppSettings.getInstance().getLong("key_next_refresh_time_2", 0);
	}
	
	public PictureBean findPictureById(long pictureId) {
		return pictureDao.findById(pictureId);
	}
	
	/**
	 * Sorted by show_id ascending (the order the server gave), then cut into at most 7 runs of adjacent equal group ids.
	 */
	public ArrayList<ArrayList<PictureBean>> getGroupedPictures() {
		
		Order order = Order.create();
		order.orderBy("show_id", false);
		List<PictureBean> pictures = pictureDao.findAll(order);
		
		return PictureConverter.groupByGroupId(pictures);
	}
	
	public void replaceAll(ArrayList<PictureBean> pictures) {
		// Delete comes first, so the store holds exactly the given list afterwards.
		pictureDao.deleteAll();
		pictureDao.saveAll(pictures);
	}
	
	public void saveGroups(ArrayList<WallPaperGroupInfo> group, boolean isRebuild) {
        if (group != null && group.size() > 0) {  
            ArrayList<PictureBean> latestPictures = PictureConverter
                    .convertGroups(group);
            
            List<PictureBean> dbPictures = pictureDao
                    .findAll();
            // convertPicture sets no review list or praised-review ids, so each new bean copies
            // them from the stored bean with the same id. The first match wins.
            if (dbPictures != null && dbPictures.size() > 0) {
                for (PictureBean latestPicture : latestPictures) {
                    for (PictureBean dbPic : dbPictures) {
                        if (dbPic.mId == latestPicture.mId) {
                            // reserve review list and praisereviewidlist
                            latestPicture.mReviewList = dbPic.mReviewList;
                            latestPicture.mPraiseReviewIdList = dbPic.mPraiseReviewIdList;
                            
                            break;
                        }
                    }
                }
            }
            	
            // A rebuild replaces the stored rows and the in-memory list; other pages only append
            // in memory and are not written to the store.
            if (isRebuild) {
                replaceAll(latestPictures);
            }
            
            if(isRebuild) {
            	// reload
                pictures.clear();
                pictures.addAll(latestPictures);
            }
            else {
                pictures.addAll(latestPictures);
            }
        }
	}
	
	/**
	 * 判断是否需要刷新
	 */
	public boolean isRefreshDue() {
		// Re-read from settings on each call, so a deadline saved after construction is seen.
		nextRefreshTime = AppSettings.getInstance().getLong("key_next_refresh_time_2", 0);
		long now = System.currentTimeMillis();
		// A deadline of 0 is always due.
		return nextRefreshTime <= now;
	}
	
	/**
	 * 请求图片列表数据
	 * @return 请求发送结果
	 */
	public int requestPictureList() {


		WallPaperListRequest request = new WallPaperListRequest(null);
		request.setProtocolRequestListener(this);

		// Returns the protocol manager's send result; the answer arrives later through the two
		// callbacks.
		return ImageProtocolManager.getInstance().send(request);
	}
	
	/**
	 * 处理图片列表请求成功的返回
	 * @param rsp 返回的报文对象
	 */
	@Override
	public void onRequestSucessed(int seqNo, ProtocolRequest oriRequest,
			ProtocolResponse rsp) {
		WallPaperListRequest request = (WallPaperListRequest)oriRequest;
		
		if(rsp.getResultCode() == 0) {
			CmdWallPaperListRsp responseData = (CmdWallPaperListRsp)rsp.getBusiResponse();
			// Page 1 means a rebuild; any other page appends.
			boolean isRebuild = (request.getPageNo() == 1) ? true : false;
			// A null business response sends no event at all.
			if(responseData != null) {
				if (responseData.picGroupList != null && responseData.picGroupList.size() > 0) {
					saveGroups(responseData.picGroupList, isRebuild);
				}
				
				// Deadline is the first picture's publish time plus 24*60*60*1000 = 86,400,000 ms.
				// With no picture yet, the refresh stays due.
				if (pictures.size() > 0) {
					// E.g. a publish time of 1,000,000,000,000 gives a deadline of
					// 1,000,086,400,000.
					nextRefreshTime = pictures.get(0).mPublishTime + 24 * 60 * 60 * 1000;
					AppSettings.getInstance().putValue("key_next_refresh_time_2", nextRefreshTime);
				}

				Message msg = AstApp.getInstance().getEventDispatcher().obtainMessage();
				// The message carries this manager's live list object, not a copy.
				msg.obj = pictures;
				msg.what = EventDispatcherEnum.UI_EVENT_REFRESH_WALLPAPERLIST_SUCCESS;
				AstApp.getInstance().getEventDispatcher().sendMessage(msg);
			}
		}
		else {
			Message msg = new Message();
			msg.what = EventDispatcherEnum.UI_EVENT_REFRESH_WALLPAPERLIST_FAIL;
			// The nonzero result code travels in arg1; onRequestFailed sends the same event.
			msg.arg1 = rsp.getResultCode();
			AstApp.getInstance().getEventDispatcher().sendMessage(msg);
		}
	}
	
	/**
	 * 处理图片列表请求失败的返回
	 * @param rsp 返回的报文对象
	 */
	@Override
	public void onRequestFailed(int seqNo, ProtocolRequest oriRequest,
			ProtocolResponse rsp) {
		Message msg = new Message();
		msg.what = EventDispatcherEnum.UI_EVENT_REFRESH_WALLPAPERLIST_FAIL;
		msg.arg1 = rsp.getResultCode();
		AstApp.getInstance().getEventDispatcher().sendMessage(msg);
	}
	
}
