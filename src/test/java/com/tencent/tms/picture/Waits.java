package com.tencent.tms.picture;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Waits for what the app's worker threads and the server do: runs the main looper and sleeps a
 * little between checks, for 20 s of real time at most (a slow or loaded machine), then fails.
 */
public final class Waits {

	private Waits() {
	}

	/** Runs the main looper's due tasks before each check (the looper's clock stands still). */
	public static void until(Callable<Boolean> condition) throws Exception {
		until(0, condition);
	}

	/** Moves the main looper's clock on by stepMillis before each check. */
	public static void until(long stepMillis, Callable<Boolean> condition) throws Exception {
		long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
		ShadowLooper.idleMainLooper(stepMillis, TimeUnit.MILLISECONDS);
		while (!condition.call()) {
			assertTrue("timed out", System.nanoTime() < end);
			Thread.sleep(50);
			ShadowLooper.idleMainLooper(stepMillis, TimeUnit.MILLISECONDS);
		}
	}
}
