/*
 * Polls a condition while draining the Robolectric main looper, and fails the test once 20 s of
 * wall time pass. loads() builds on it: the app counts as settled only after the AsyncTask pool
 * and the main looper have stayed quiet for eight polls in a row.
 */
package com.velnodor;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/** Lets the app's background loads finish under Robolectric. */
public class Wait {
	public static void until(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("condition not met in 20 s");
			}
			sleep();
		}
	}

	public static void loads() {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		int[] quiet = {0};
		// The counter rises on each quiet poll and drops to 0 on any busy one. It needs eight
		// consecutive quiet polls about 20 ms apart, roughly 160 ms, so a task queued just after
		// one quiet check is still caught.
		until(() -> (quiet[0] = pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
				&& shadowOf(Looper.getMainLooper()).isIdle() ? quiet[0] + 1 : 0) >= 8);
	}

	private static void sleep() {
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			// Restores the interrupt flag rather than dropping it; the loop then keeps polling
			// until the deadline.
			Thread.currentThread().interrupt();
		}
	}
}
