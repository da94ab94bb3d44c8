/*
 * Outcome of an image load, where state 1 is succeeded, 2 failed and 3 cancelled.
 */
package com.tencent.component.image;

public final class Result {
	private int state;
	private Throwable exception;
	private String message;

	Result() {
		// A new Result reads as failed until markSucceeded is called.
		this.state = 2;
	}

	final void markSucceeded() {
		this.state = 1;
	}

	public boolean isSucceed() {
		return this.state == 1;
	}

	final void markFailed() {
		this.state = 2;
	}

	/**
	 * Recording an exception also forces the failed state.
	 */
	final void setException(Throwable e) {
		markFailed();
		this.exception = e;
	}

	public boolean isFailed() {
		return this.state == 2;
	}

	public Throwable getException() {
		return this.exception;
	}

	public boolean isCancelled() {
		return this.state == 3;
	}

	public String getMessage() {
		return this.message;
	}
}
