package com.velvinia.news.mobile;

import static org.robolectric.Shadows.shadowOf;

import java.util.function.BooleanSupplier;

import android.os.Looper;

/**
 * Test helper: the app's HTTP answers come from a background thread and are delivered on the main looper.
 */
public final class TestUtil {

	private TestUtil() {
	}

	/**
	 * Runs the main looper until the condition holds, for at most ten seconds.
	 *
	 * @return whether the condition came to hold
	 */
	public static boolean waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return false;
	}
}
