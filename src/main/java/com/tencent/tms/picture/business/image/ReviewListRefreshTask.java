/*
 * Runs the owning loader's requestReviews on whatever thread executes it, as started by
 * loadReviews.
 */
package com.tencent.tms.picture.business.image;

class ReviewListRefreshTask implements Runnable {
	final ReviewListLoader owner;
	
	/**
	 * 异步执行加载评论的任务
	 * @param owner ReviewListLoader的对象的引用
	 */
	ReviewListRefreshTask(ReviewListLoader owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		owner.requestReviews();
	}
}
