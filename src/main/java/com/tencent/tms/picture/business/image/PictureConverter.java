/*
 * Turns server wallpaper groups into one flat list of picture beans, cuts stored beans back into
 * runs by group id, and edits a bean's review data. convertGroups walks the groups in order and
 * numbers each bean by its place in the list, using convertPicture to map each record.
 * groupByGroupId rebuilds at most seven adjacent runs. mergeReview and clearReviews work on one
 * bean's reviews.
 */
package com.tencent.tms.picture.business.image;

import Image.WallPaperGroupInfo;
import Image.WallPaperInfo;

import com.tencent.tms.picture.model.picture.PictureBean;
import com.tencent.tms.picture.model.picture.ReviewBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PictureConverter {
	
	/**
	 * convert WallPaperGroupInfo to PictureBean
	 * @param groups
	 * @return picture list
	 */
	public static ArrayList<PictureBean> convertGroups(
			ArrayList<WallPaperGroupInfo> groups) {
		ArrayList<PictureBean> pictures = new ArrayList<PictureBean>();
		
		if (groups == null || groups.size() == 0) {
			return pictures;
		}
		
		Iterator<WallPaperGroupInfo> groupIter = groups.iterator();
		while (groupIter.hasNext()) {
			WallPaperGroupInfo group = groupIter.next();
			if (null != group.picList) {
				for (WallPaperInfo wallPaper : group.picList) {
	                PictureBean picture = convertPicture(wallPaper,
	                        group.groupId, group.groupDate);
	                // mShowIndex is the list size before adding, so indexes run 0, 1, 2 and so on
	                // across all groups.
	                picture.mShowIndex = pictures.size();
	                pictures.add(picture);
				}
			}
		}
		
		return pictures;
	}

	/**
	 * convert WallPaperInfo to PictureBean
	 * @param pictureInfo
	 * @param groupId
	 * @param groupDate
	 * @return picture bean
	 */
	public static PictureBean convertPicture(WallPaperInfo pictureInfo,
			int groupId, int groupDate) {
		if (pictureInfo == null) {
			return null;
		}
		PictureBean picture = new PictureBean();
		picture.mId = pictureInfo.picId;
		picture.mGroupId = groupId;
		// The long cast comes before the multiply, so the product cannot overflow int; e.g.
		// 1,500,000,000 becomes 1,500,000,000,000.
		picture.mPublishTime = (long) groupDate * 1000L;
		picture.mSummary = pictureInfo.description;
		picture.mFullScreenImgUrl = pictureInfo.previewUrl;
		picture.mThumbnailImgUrl = pictureInfo.thumbnail;
		picture.mWallpaperImgUrl = pictureInfo.picUrl;
		// Without ugc data the praise and review counts keep the bean's defaults.
		if (pictureInfo.ugcAbsData != null) {
			picture.mPraiseCount = pictureInfo.ugcAbsData.praiseCnt;
			picture.mReviewCount = pictureInfo.ugcAbsData.reviewCnt;
		}	
		
		return picture;
	}

	/**
	 * group originPicList by group id
	 * @param originPicList
	 * @return group list
	 */
	public static ArrayList<ArrayList<PictureBean>> groupByGroupId(
			List<PictureBean> originPicList) {
		ArrayList<ArrayList<PictureBean>> groupList = new ArrayList<ArrayList<PictureBean>>();
		ArrayList<PictureBean> group = new ArrayList<PictureBean>();
		if (originPicList == null || originPicList.size() == 0) {
			return groupList;
		}

		// Runs are of adjacent equal ids, so ids 5, 5, 3, 5 give three runs [5,5], [3], [5].
		PictureBean currentPicture = originPicList.get(0);
		int i = 1;
		group.add(currentPicture);
		for (; i < originPicList.size(); i++) {
			if (originPicList.get(i).mGroupId == currentPicture.mGroupId) {
				group.add(originPicList.get(i));
			} else {
				// With seven runs already closed, an eighth id breaks out and leaves i below the
				// size, so the open run is dropped.
				if (groupList.size() >= 7) {
					break;
				} else {
					groupList.add(group);

					group = new ArrayList<PictureBean>();
					currentPicture = originPicList.get(i);
					group.add(currentPicture);
				}
			}
		}

		// Eight distinct ids in a row give exactly seven groups: the loop ends with seven closed
		// and the eighth is not added.
		if (i == originPicList.size() && groupList.size() < 7) {
			groupList.add(group);
		}

		return groupList;
	}

	/**
	 * get picture's new review list
	 * @param picture
	 * @param newReview
	 * @return picture's new review list
	 */
	public static ArrayList<ReviewBean> mergeReview(PictureBean picture, ReviewBean newReview) {
		// The new review goes first, followed by any existing ones, in a fresh list; picture must
		// not be null.
		ArrayList<ReviewBean> reviewList = new ArrayList<ReviewBean>();
		reviewList.add(newReview);
		if (picture.mReviewList != null && picture.mReviewList.size() > 0) {
			reviewList.addAll(picture.mReviewList);
		}
		
		return reviewList;
	}
	
	/**
	 * delete current picture's review list 
	 * @param picture
	 * @return the picture after delete review list
	 */
	public static PictureBean clearReviews(PictureBean picture) {
		if(picture != null) {
			if(picture.mReviewList != null)
				picture.mReviewList = null;
			
			if(picture.mPraiseReviewIdList != null)
				picture.mPraiseReviewIdList = null;
			
			// The review count is zeroed too; a null picture comes back as null.
			picture.mReviewCount = 0;
		}
		
		return picture;
	}
}
