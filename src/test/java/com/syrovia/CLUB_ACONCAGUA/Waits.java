/*
 * A polling helper for the tests: each round runs the main looper's queued work, then checks the
 * condition, then sleeps 20 ms. It fails with an AssertionError after about 10 seconds.
 */
package com.syrovia.CLUB_ACONCAGUA;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper until a condition holds: loaders and Picasso work on real threads. */
public final class Waits {

    private Waits() {}

    public static void until(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first lets callbacks posted by background threads run before the condition is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > deadline) throw new AssertionError("condition not met in time");
            Thread.sleep(20);
        }
    }
}
